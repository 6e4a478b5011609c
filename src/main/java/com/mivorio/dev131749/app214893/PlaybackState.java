package com.mivorio.dev131749.app214893;

/**
 * Lists the various playback states possible
 */
enum PlaybackState {
	/**
	 * Stopped is also set after a stream loads and before playback starts.
	 */
	Stopped, Preparing, Playing, Paused
}
