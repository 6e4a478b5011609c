/*
 * Pairs the shared page client with a new chrome client for Website293704.
 */
package com.mivorio.dev131749.app214893;

/** Website293704's page client: the shared one, showing the spinner through the screen's chrome client. */
final class SiteWebViewClient293704 extends WebSectionClient {

	SiteWebViewClient293704(Website293704 screen) {
		super(screen, new SiteChromeClient293704(screen));
	}
}
