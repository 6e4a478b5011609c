/*
 * Creates its own Website293708ChromeClient and passes it, with the screen, to WebSectionClient;
 * nothing is overridden.
 */
package com.mivorio.dev131749.app214893;

/** Website293708's page client: the shared one, showing the spinner through the screen's chrome client. */
final class Website293708ViewClient extends WebSectionClient {

	Website293708ViewClient(Website293708 screen) {
		super(screen, new Website293708ChromeClient(screen));
	}
}
