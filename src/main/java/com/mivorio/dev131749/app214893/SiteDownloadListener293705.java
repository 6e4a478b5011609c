/*
 * Gives Website293705 the shared DownloadHandler behaviour unchanged.
 */
package com.mivorio.dev131749.app214893;

/** Website293705's download listener: the shared one. */
final class SiteDownloadListener293705 extends DownloadHandler {

	SiteDownloadListener293705(Website293705 screen) {
		super(screen);
	}
}
