package com.mivorio.dev131749.app214893;

/**
 * Internal use only runnable for executing the RepeatingTask at a set
 * interval
 * 
 */
final class RepeatingTaskRunner implements Runnable {

	/**
	 * A reference to the RepeatingTask that owns this object
	 */
	final RepeatingTask repeatingTask;

	/**
	 * Constructor that creates an instance of a RepeatingTaskRunner
	 * 
	 * @param task
	 *            Instance of the RepeatingTask object that this object is to
	 *            manage
	 */
	RepeatingTaskRunner(RepeatingTask task) {
		this.repeatingTask = task;
	}

	@Override
	public final void run() {
		// The runner reposts itself after each run, and intervalMs is read each time. If the task
		// throws, the repost is skipped.
		if (repeatingTask.task != null) {
			repeatingTask.task.run();
			repeatingTask.handler.postDelayed(
					repeatingTask.runner,
					repeatingTask.intervalMs);
		}
	}
}
