/*
 * Maps the shared spinner calls onto Website294308: showSpinner stores the state in
 * showProgressOnCreate, then calls showRefreshProgress or hideRefreshProgress, and
 * spinnerSuppressed reads the screen's field.
 */
package com.mivorio.dev131749.app214893;

/** Website294308's chrome client: the shared one on this screen's spinner methods and flags. */
final class Website294308ChromeClient extends WebSectionChromeClient {

	private final Website294308 screen;

	Website294308ChromeClient(Website294308 screen) {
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
