/*
 * Creates its own Website289588ChromeClient and passes it, with the screen, to WebSectionClient;
 * nothing is overridden.
 */
package com.mivorio.dev131749.app214893;

/** Website289588's page client: the shared one, showing the spinner through the screen's chrome client. */
final class Website289588PageClient extends WebSectionClient {

	Website289588PageClient(Website289588 screen) {
		super(screen, new Website289588ChromeClient(screen));
	}
}
