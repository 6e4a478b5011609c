/*
 * Labels where each track's sound comes from, so the player can tell a downloadable or packaged
 * file from a live one; isLiveStream groups the two stream kinds together.
 */
package com.mivorio.dev131749.app214893;

/**
 * Where a track's sound comes from. The names are the values of the screens' track type arrays.
 */
enum AudioSourceType {
	/** A remote file, which can be downloaded */
	URI,
	/** A file packaged in the playlist's asset folder */
	ASSET,
	/** A live stream */
	STREAM,
	/** A web playlist (.pls or .m3u) that EXPAND turns into its streams */
	PLAYLIST;

	/**
	 * True for a live stream and for a web playlist, whose entries are live streams.
	 */
	boolean isLiveStream() {
		return this == STREAM || this == PLAYLIST;
	}
}
