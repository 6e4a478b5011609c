/*
 * Maps the shared spinner calls onto Website293708: showSpinner stores the state in
 * showProgressOnCreate, then calls showRefreshProgress or hideRefreshProgress, and
 * spinnerSuppressed reads the screen's field.
 */
package com.mivorio.dev131749.app214893;

/** Website293708's chrome client: the shared one on this screen's spinner methods and flags. */
final class Website293708ChromeClient extends WebSectionChromeClient {

	private final Website293708 screen;

	Website293708ChromeClient(Website293708 screen) {
		super(screen);
		this.screen = screen;
	}

	@Override
	void showSpinner(boolean shown) {
		screen.showProgressOnCreate = shown;
		if (shown) {
			screen.showRefreshProgress();
		} else {
			screen.hideRefreshProgress();
		}
	}

	@Override
	boolean spinnerSuppressed() {
		return screen.spinnerSuppressed;
	}
}
