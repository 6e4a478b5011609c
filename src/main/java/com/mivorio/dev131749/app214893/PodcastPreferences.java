/*
 * Reports the player type for audio screens: STREAM, whatever the context holds.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;

/**
 * The settings of the app's audio screens.
 */
final class PodcastPreferences {
	/**
	 * The player the audio screens use; this app has only the stream player.
	 */
	static PlayerType getPlayerType(Context context) {
		return PlayerType.STREAM;
	}
}
