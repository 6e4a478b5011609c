package com.mivorio.dev131749.app214893;

/**
 * Wrapper interface that can be used to identify an object as cancelable
 *
 */
public interface Cancelable {

    /**
     * Attempts to cancel execution of this task.
     *
     * @param mayInterruptIfRunning whether a running task may be interrupted
     * @return whether the task was cancelled
     */
    boolean cancel(boolean mayInterruptIfRunning);
}
