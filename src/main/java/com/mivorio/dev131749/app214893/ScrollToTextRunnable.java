/*
 * Restores the track info dialog's scroll position. The scroll is vertical only, to the offset
 * kept in the activity's trackInfoScrollY.
 */
package com.mivorio.dev131749.app214893;

import android.widget.ScrollView;

/**
 * Scrolls the track info dialog back to where it was before the screen was recreated.
 */
final class ScrollToTextRunnable implements Runnable {
	final Radio10331 activity;
	final ScrollView scrollView;

	ScrollToTextRunnable(Radio10331 radio, ScrollView scrollView) {
		this.activity = radio;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		scrollView.scrollTo(0, activity.trackInfoScrollY);
	}
}
