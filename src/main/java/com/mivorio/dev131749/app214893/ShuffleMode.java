/*
 * Playback orders: in list order or shuffled.
 */
package com.mivorio.dev131749.app214893;

/**
 * The order in which a playlist's tracks are played
 */
enum ShuffleMode {
	SEQUENTIAL, SHUFFLE
}
