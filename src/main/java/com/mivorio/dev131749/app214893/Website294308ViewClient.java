/*
 * Creates its own Website294308ChromeClient and passes it, with the screen, to WebSectionClient;
 * nothing is overridden.
 */
package com.mivorio.dev131749.app214893;

/** Website294308's page client: the shared one, showing the spinner through the screen's chrome client. */
final class Website294308ViewClient extends WebSectionClient {

	Website294308ViewClient(Website294308 screen) {
		super(screen, new Website294308ChromeClient(screen));
	}
}
