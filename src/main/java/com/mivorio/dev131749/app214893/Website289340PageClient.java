/*
 * Creates its own Website289340ChromeClient and passes it, with the screen, to WebSectionClient;
 * nothing is overridden.
 */
package com.mivorio.dev131749.app214893;

/** Website289340's page client: the shared one, showing the spinner through the screen's chrome client. */
final class Website289340PageClient extends WebSectionClient {

	Website289340PageClient(Website289340 screen) {
		super(screen, new Website289340ChromeClient(screen));
	}
}
