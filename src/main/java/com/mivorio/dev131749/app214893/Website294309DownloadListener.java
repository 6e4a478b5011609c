/*
 * Passes the screen to DownloadHandler's constructor and adds no behavior.
 */
package com.mivorio.dev131749.app214893;

/** Website294309's download listener: the shared one. */
final class Website294309DownloadListener extends DownloadHandler {

	Website294309DownloadListener(Website294309 screen) {
		super(screen);
	}
}
