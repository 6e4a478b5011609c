/*
 * Holds the activity and item so it can be posted as a Runnable. run() removes dialog id 3, the
 * progress id the other track info classes also remove, and formats the item's title into the
 * toast text.
 */
package com.mivorio.dev131749.app214893;

import android.widget.Toast;

/**
 * Ends a track info fetch whose file could not be opened: the progress dialog closes and a toast
 * names the track.
 */
final class TrackInfoErrorRunnable implements Runnable {
	final Radio10331 activity;
	final AudioItem item;

	TrackInfoErrorRunnable(Radio10331 radio, AudioItem item) {
		this.activity = radio;
		this.item = item;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		Toast.makeText(activity, activity.getString(R.string.unable_to_read_track_info, item.getTitle()), Toast.LENGTH_LONG).show();
	}
}
