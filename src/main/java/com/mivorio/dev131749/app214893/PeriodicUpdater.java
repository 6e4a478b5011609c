/*
 * Re-posts a wrapped callback every 500 ms through a Handler while the running flag stays set.
 */
package com.mivorio.dev131749.app214893;

import android.os.Handler;

/**
 * Runs a callback every interval ms on the thread that created it, while running is set, as
 * RepeatingTask does for the services. The radio screen posts runnable to start it (and sets
 * running), and removes it to stop it.
 */
final class PeriodicUpdater {
	/**
	 * new Handler() binds to the Looper of the creating thread, so the object must be created on a
	 * thread that has one.
	 */
	final Handler handler = new Handler();
	final long interval = 500;
	final Runnable runnable;
	boolean running;

	PeriodicUpdater(final Runnable callback) {
		this.runnable = new Runnable() {
			@Override
			public void run() {
				if (running) {
					callback.run();
					// The next run is posted after the callback returns, so a callback that takes
					// 100 ms gives runs about 600 ms apart.
					handler.postDelayed(this, interval);
				}
			}
		};
	}
}
