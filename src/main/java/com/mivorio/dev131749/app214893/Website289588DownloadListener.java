/*
 * Passes the screen to DownloadHandler's constructor and adds no behavior.
 */
package com.mivorio.dev131749.app214893;

/** Website289588's download listener: the shared one. */
final class Website289588DownloadListener extends DownloadHandler {

	Website289588DownloadListener(Website289588 screen) {
		super(screen);
	}
}
