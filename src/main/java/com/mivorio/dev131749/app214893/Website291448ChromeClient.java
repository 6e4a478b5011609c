/*
 * Maps the shared spinner calls onto Website291448: showSpinner stores the state in
 * progressRequested, then calls showProgress or hideProgress, and spinnerSuppressed reads the
 * screen's field.
 */
package com.mivorio.dev131749.app214893;

/** Website291448's chrome client: the shared one on this screen's spinner methods and flags. */
final class Website291448ChromeClient extends WebSectionChromeClient {

	private final Website291448 screen;

	Website291448ChromeClient(Website291448 screen) {
		super(screen);
		this.screen = screen;
	}

	@Override
	void showSpinner(boolean shown) {
		screen.progressRequested = shown;
		if (shown) {
			screen.showProgress();
		} else {
			screen.hideProgress();
		}
	}

	@Override
	boolean spinnerSuppressed() {
		return screen.spinnerSuppressed;
	}
}
