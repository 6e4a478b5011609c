/*
 * Passes the screen to DownloadHandler's constructor and adds no behavior.
 */
package com.mivorio.dev131749.app214893;

/** Website291449's download listener: the shared one. */
final class Website291449DownloadListener extends DownloadHandler {

	Website291449DownloadListener(Website291449 screen) {
		super(screen);
	}
}
