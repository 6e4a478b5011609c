/*
 * Routes the shared chrome client's spinner calls to Website293705. It records showProgress, shows
 * or hides the screen's indicator, and reads whether the screen suppresses the spinner.
 */
package com.mivorio.dev131749.app214893;

/** Website293705's chrome client: the shared one on this screen's spinner methods and flags. */
final class SiteChromeClient293705 extends WebSectionChromeClient {

	private final Website293705 screen;

	SiteChromeClient293705(Website293705 screen) {
		super(screen);
		this.screen = screen;
	}

	@Override
	void showSpinner(boolean shown) {
		screen.showProgress = shown;
		if (shown) {
			screen.showProgressIndicator();
		} else {
			screen.hideProgressIndicator();
		}
	}

	@Override
	boolean spinnerSuppressed() {
		return screen.spinnerSuppressed;
	}
}
