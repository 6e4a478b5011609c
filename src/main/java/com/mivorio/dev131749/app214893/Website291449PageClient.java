/*
 * Creates its own Website291449ChromeClient and passes it, with the screen, to WebSectionClient;
 * nothing is overridden.
 */
package com.mivorio.dev131749.app214893;

/** Website291449's page client: the shared one, showing the spinner through the screen's chrome client. */
final class Website291449PageClient extends WebSectionClient {

	Website291449PageClient(Website291449 screen) {
		super(screen, new Website291449ChromeClient(screen));
	}
}
