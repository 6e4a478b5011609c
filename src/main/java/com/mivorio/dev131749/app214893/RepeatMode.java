/*
 * Repeat choices: none, the current track, or the whole list.
 */
package com.mivorio.dev131749.app214893;

/**
 * Lists what is repeated when a track ends
 */
enum RepeatMode {
	OFF, ONE_TRACK, ALL_TRACKS
}
