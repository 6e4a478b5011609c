/*
 * Gives Website293707 the shared DownloadHandler behaviour unchanged.
 */
package com.mivorio.dev131749.app214893;

/** Website293707's download listener: the shared one. */
final class SiteDownloadListener293707 extends DownloadHandler {

	SiteDownloadListener293707(Website293707 screen) {
		super(screen);
	}
}
