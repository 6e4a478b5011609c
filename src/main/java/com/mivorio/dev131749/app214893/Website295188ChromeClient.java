/*
 * Maps the shared spinner calls onto Website295188: showSpinner stores the state in
 * showProgressOnCreate, then calls showRefreshProgress or hideRefreshProgress, and
 * spinnerSuppressed reads the screen's field.
 */
package com.mivorio.dev131749.app214893;

/** Website295188's chrome client: the shared one on this screen's spinner methods and flags. */
final class Website295188ChromeClient extends WebSectionChromeClient {

	private final Website295188 screen;

	Website295188ChromeClient(Website295188 screen) {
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
