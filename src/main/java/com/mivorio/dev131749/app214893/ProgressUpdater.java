package com.mivorio.dev131749.app214893;

final class ProgressUpdater implements Runnable {
	final Radio10331 activity;

	ProgressUpdater(Radio10331 radio) {
		this.activity = radio;
	}

	/**
	 * This reposts itself every 1000 ms only while playing, so the updates stop once playback
	 * stops.
	 */
	public final void run() {
		if (activity.audioService != null) {
			if (activity.seekBar != null) {
				int i = activity.audioService
						.getCurrentPosition();
				// A position of -1 shows "0:00". The seek bar clamps a progress of -1 to its
				// minimum.
				if (i != -1) {
					activity.seekBar.setProgress(i);
					Radio10331.showCurrentTime(activity,
							TimeFormatter.format(i));
				} else {
					activity.seekBar.setProgress(i);
					Radio10331.showCurrentTime(activity, "0:00");
				}
				if (activity.audioService
						.isPlaying())
					activity.seekBar.postDelayed(activity.positionRunnable, 1000L);
			} else {
				// Without a seek bar, only the time text is updated.
				Radio10331.refreshPlaybackState();
				int j = activity.audioService
						.getCurrentPosition();
				if (j != -1)
					Radio10331.showCurrentTime(
							activity,
							TimeFormatter
									.format(j));
				else
					Radio10331.showCurrentTime(activity, "0:00");
				if (activity.audioService
						.isPlaying())
							activity.currentTimeView.postDelayed(activity.positionRunnable, 1000L);
			}
		}
	}
}
