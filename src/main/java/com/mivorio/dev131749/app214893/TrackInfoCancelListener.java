/*
 * Handles Back on the track info dialog exactly as the OK button does.
 */
package com.mivorio.dev131749.app214893;

import android.content.DialogInterface;

/**
 * Back on the track info dialog: closes it as OK does.
 */
final class TrackInfoCancelListener implements DialogInterface.OnCancelListener {
	final Radio10331 activity;

	TrackInfoCancelListener(Radio10331 radio) {
		this.activity = radio;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.showingTrackInfo = false;
		Radio10331.resetTrackInfoScrollY(activity);
		// removeDialog drops the cached dialog, so the next showDialog builds it anew.
		activity.removeDialog(2);
	}
}
