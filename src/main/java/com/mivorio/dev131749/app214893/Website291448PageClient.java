/*
 * Creates its own Website291448ChromeClient and passes it, with the screen, to WebSectionClient;
 * nothing is overridden.
 */
package com.mivorio.dev131749.app214893;

/** Website291448's page client: the shared one, showing the spinner through the screen's chrome client. */
final class Website291448PageClient extends WebSectionClient {

	Website291448PageClient(Website291448 screen) {
		super(screen, new Website291448ChromeClient(screen));
	}
}
