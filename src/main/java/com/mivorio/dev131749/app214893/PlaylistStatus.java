/*
 * Groups the statuses by step. Loading, saving and expanding each have progress, done and error
 * values, and loading and expanding also have a cancelled value.
 */
package com.mivorio.dev131749.app214893;

/**
 * The playlist manager's status. The names are stored in shared preferences and broadcast, so
 * they must not change.
 */
enum PlaylistStatus {
	UNKNOWN, LOADING, FRESH, STALE, NOT_FOUND, ERROR_LOADING, CANCELLED_LOADING, SAVING, SAVED,
	ERROR_SAVING, EXPANDING, EXPANDED, ERROR_EXPANDING, CANCELLED_EXPANDING
}
