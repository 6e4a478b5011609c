/*
 * Creates its own Website294309ChromeClient and passes it, with the screen, to WebSectionClient;
 * nothing is overridden.
 */
package com.mivorio.dev131749.app214893;

/** Website294309's page client: the shared one, showing the spinner through the screen's chrome client. */
final class Website294309ViewClient extends WebSectionClient {

	Website294309ViewClient(Website294309 screen) {
		super(screen, new Website294309ChromeClient(screen));
	}
}
