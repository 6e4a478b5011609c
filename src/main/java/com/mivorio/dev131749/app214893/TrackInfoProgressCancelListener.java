/*
 * Cancels trackInfoTask, if set, with interruption allowed, then clears the task and item
 * references and removes dialog id 3. The tasks shown here skip their listener once cancelled, so
 * no info dialog follows.
 */
package com.mivorio.dev131749.app214893;

import android.content.DialogInterface;

/**
 * Back while the track info is being fetched: the fetch stops and no dialog follows.
 */
final class TrackInfoProgressCancelListener implements DialogInterface.OnCancelListener {
	final Radio10331 activity;

	TrackInfoProgressCancelListener(Radio10331 radio) {
		this.activity = radio;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (activity.trackInfoTask != null) {
			activity.trackInfoTask.cancel(true);
		}
		Radio10331.clearTrackInfoTask(activity);
		Radio10331.clearTrackInfoItem(activity);
		activity.removeDialog(3);
	}
}
