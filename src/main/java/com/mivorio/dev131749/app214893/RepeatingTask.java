package com.mivorio.dev131749.app214893;

import android.os.Handler;

/**
 * Provides an easy mechanism for a task to be repeated on the thread that
 * created it at a fixed interval
 * 
 */

public final class RepeatingTask {
	/**
	 * The task to run at the specified interval
	 */
	Runnable task;

	/**
	 * The interval to wait between executions in milliseconds
	 */
	int intervalMs = 500;

	/**
	 * The tasks internal use only runnable
	 */
	Runnable runner;

	/**
	 * The internal handler that executes the task
	 */
	Handler handler;

	/**
	 * The state of the task
	 */
	boolean active;

	/**
	 * Constructor that initializes a RepeatingTask object
	 * 
	 * @param task
	 *            - The task that will be repeatedly run by the RepeatingTask
	 */
	public RepeatingTask(Runnable task) {

		// With a null task, task and runner both stay null, so nothing is ever posted.
		if (task != null) {
			this.task = task;
			this.runner = new RepeatingTaskRunner(this);
		}

		// The Handler binds to the constructing thread's Looper. Without one, construction throws
		// a RuntimeException.
		this.handler = new Handler();
	}

	/**
	 * Runs the task now and then every intervalMs until stop(). A task already running is left as
	 * it is.
	 */
	public final void start() {
		if (!active && runner != null) {
			active = true;
			handler.post(runner);
		}
	}

	/**
	 * Stops the repetition; a run already under way finishes.
	 */
	public final void stop() {
		active = false;
		if (runner != null) {
			handler.removeCallbacks(runner);
		}
	}
}
