/*
 * Creates its own Website295188ChromeClient and passes it, with the screen, to WebSectionClient;
 * nothing is overridden.
 */
package com.mivorio.dev131749.app214893;

/** Website295188's page client: the shared one, showing the spinner through the screen's chrome client. */
final class Website295188ViewClient extends WebSectionClient {

	Website295188ViewClient(Website295188 screen) {
		super(screen, new Website295188ChromeClient(screen));
	}
}
