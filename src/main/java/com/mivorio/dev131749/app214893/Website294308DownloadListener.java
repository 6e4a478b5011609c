/*
 * Passes the screen to DownloadHandler's constructor and adds no behavior.
 */
package com.mivorio.dev131749.app214893;

/** Website294308's download listener: the shared one. */
final class Website294308DownloadListener extends DownloadHandler {

	Website294308DownloadListener(Website294308 screen) {
		super(screen);
	}
}
