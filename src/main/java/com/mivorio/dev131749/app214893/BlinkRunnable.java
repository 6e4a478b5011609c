package com.mivorio.dev131749.app214893;

import android.view.View;

final class BlinkRunnable implements Runnable {
	final Radio10331 activity;

	BlinkRunnable(Radio10331 radio) {
		this.activity = radio;
	}

	/**
	 * Each run flips the visibility once and does not repost itself, so blinking needs repeated
	 * scheduling. showTimeNext holds the current phase.
	 */
	public final void run() {
		if (activity.currentTimeView != null) {
			if (activity.showTimeNext)
				activity.currentTimeView.setVisibility(View.VISIBLE);
			else
				activity.currentTimeView.setVisibility(View.INVISIBLE);
			activity.showTimeNext = !activity.showTimeNext;
		}
	}
}
