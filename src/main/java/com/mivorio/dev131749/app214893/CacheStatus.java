/*
 * Because the names are broadcast, renaming a constant changes what receivers see.
 */
package com.mivorio.dev131749.app214893;

/**
 * The state of a cache entry. The names are broadcast with STATUS_CHANGE.
 */
enum CacheStatus {
	NONE, QUEUED, DOWNLOADING, DOWNLOADED, CANCELLED, ERROR, READY
}
