/*
 * Holds the radio screen and, when run, removes that screen's dialog with id 3, then shows a long
 * toast with the error string.
 */
package com.mivorio.dev131749.app214893;

import android.widget.Toast;

/**
 * Ends a track info request that has no track: the progress dialog closes with a toast.
 */
final class NoTrackRunnable implements Runnable {
	final Radio10331 activity;

	NoTrackRunnable(Radio10331 radio) {
		this.activity = radio;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		Toast.makeText(activity, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
	}
}
