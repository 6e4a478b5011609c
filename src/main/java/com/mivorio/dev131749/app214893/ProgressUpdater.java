/*
 * Updates the playback position display from the audio service. With a seek bar it sets the
 * progress and the time text; without one it refreshes playback state and sets only the time.
 * While audio is playing it posts the activity's positionRunnable again after one second, so
 * updates stop once playback stops.
 */
package com.mivorio.dev131749.app214893;

final class ProgressUpdater implements Runnable {
	final Radio10331 activity;

	ProgressUpdater(Radio10331 radio) {
		this.activity = radio;
	}

	public final void run() {
		if (activity.audioService != null) {
			if (activity.seekBar != null) {
				int position = activity.audioService
						.getCurrentPosition();
				// A position of -1 is shown as "0:00" instead of being formatted.
				if (position != -1) {
					activity.seekBar.setProgress(position);
					Radio10331.showCurrentTime(activity,
							TimeFormatter.format(position));
				} else {
					activity.seekBar.setProgress(position);
					Radio10331.showCurrentTime(activity, "0:00");
				}
				if (activity.audioService
						.isPlaying())
					activity.seekBar.postDelayed(activity.positionRunnable, 1000L);
			} else {
				Radio10331.refreshPlaybackState();
				int position = activity.audioService
						.getCurrentPosition();
				if (position != -1)
					Radio10331.showCurrentTime(
							activity,
							TimeFormatter
									.format(position));
				else
					Radio10331.showCurrentTime(activity, "0:00");
				if (activity.audioService
						.isPlaying())
							activity.currentTimeView.postDelayed(activity.positionRunnable, 1000L);
			}
		}
	}
}
