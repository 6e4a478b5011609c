/*
 * Pairs the shared page client with a new chrome client for Website293705.
 */
package com.mivorio.dev131749.app214893;

/** Website293705's page client: the shared one, showing the spinner through the screen's chrome client. */
final class SiteWebViewClient293705 extends WebSectionClient {

	SiteWebViewClient293705(Website293705 screen) {
		super(screen, new SiteChromeClient293705(screen));
	}
}
