/*
 * Gives Website293706 the shared DownloadHandler behaviour unchanged.
 */
package com.mivorio.dev131749.app214893;

/** Website293706's download listener: the shared one. */
final class SiteDownloadListener293706 extends DownloadHandler {

	SiteDownloadListener293706(Website293706 screen) {
		super(screen);
	}
}
