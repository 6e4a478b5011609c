/*
 * Pairs the shared page client with a new chrome client for Website293707.
 */
package com.mivorio.dev131749.app214893;

/** Website293707's page client: the shared one, showing the spinner through the screen's chrome client. */
final class SiteWebViewClient293707 extends WebSectionClient {

	SiteWebViewClient293707(Website293707 screen) {
		super(screen, new SiteChromeClient293707(screen));
	}
}
