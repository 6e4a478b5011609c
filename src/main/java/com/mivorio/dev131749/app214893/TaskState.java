/*
 * Lifecycle states of a background job, from pending to an end state.
 */
package com.mivorio.dev131749.app214893;

/**
 * The state of a background job.
 */
public enum TaskState {
  PENDING, RUNNING, DONE, ERROR, CANCELLED
}
