/*
 * Passes the screen to DownloadHandler's constructor and adds no behavior.
 */
package com.mivorio.dev131749.app214893;

/** Website293708's download listener: the shared one. */
final class Website293708DownloadListener extends DownloadHandler {

	Website293708DownloadListener(Website293708 screen) {
		super(screen);
	}
}
