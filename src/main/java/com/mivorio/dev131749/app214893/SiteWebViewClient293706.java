/*
 * Pairs the shared page client with a new chrome client for Website293706.
 */
package com.mivorio.dev131749.app214893;

/** Website293706's page client: the shared one, showing the spinner through the screen's chrome client. */
final class SiteWebViewClient293706 extends WebSectionClient {

	SiteWebViewClient293706(Website293706 screen) {
		super(screen, new SiteChromeClient293706(screen));
	}
}
