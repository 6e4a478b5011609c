/*
 * Passes the screen to DownloadHandler's constructor and adds no behavior.
 */
package com.mivorio.dev131749.app214893;

/** Website295188's download listener: the shared one. */
final class Website295188DownloadListener extends DownloadHandler {

	Website295188DownloadListener(Website295188 screen) {
		super(screen);
	}
}
