/*
 * Gives Website293704 the shared DownloadHandler behaviour unchanged.
 */
package com.mivorio.dev131749.app214893;

/** Website293704's download listener: the shared one. */
final class SiteDownloadListener293704 extends DownloadHandler {

	SiteDownloadListener293704(Website293704 screen) {
		super(screen);
	}
}
