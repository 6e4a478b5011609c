/*
 * Passes the screen to DownloadHandler's constructor and adds no behavior.
 */
package com.mivorio.dev131749.app214893;

/** Website289340's download listener: the shared one. */
final class Website289340DownloadListener extends DownloadHandler {

	Website289340DownloadListener(Website289340 screen) {
		super(screen);
	}
}
