/*
 * Passes the screen to DownloadHandler's constructor and adds no behavior.
 */
package com.mivorio.dev131749.app214893;

/** Website291448's download listener: the shared one. */
final class Website291448DownloadListener extends DownloadHandler {

	Website291448DownloadListener(Website291448 screen) {
		super(screen);
	}
}
