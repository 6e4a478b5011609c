package com.mivorio.dev131749.app214893;

/**
 * Lists the various audio focus states possible
 */
enum AudioFocusState {
	/**
	 * Runs from no focus, through lowered-volume ducking, to full focus.
	 */
	NoFocusNoDuck, NoFocusCanDuck, Focused
}
