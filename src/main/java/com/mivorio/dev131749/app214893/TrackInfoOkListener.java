/*
 * Clears showingTrackInfo, resets the saved scroll position and removes dialog id 2, the id the
 * track info callbacks show, so the next showDialog(2) builds a fresh dialog.
 */
package com.mivorio.dev131749.app214893;

import android.content.DialogInterface;

/**
 * OK of the track info dialog: closes it, and the next one starts at its top.
 */
final class TrackInfoOkListener implements DialogInterface.OnClickListener {
	final Radio10331 activity;

	TrackInfoOkListener(Radio10331 radio) {
		this.activity = radio;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showingTrackInfo = false;
		Radio10331.resetTrackInfoScrollY(activity);
		activity.removeDialog(2);
	}
}
