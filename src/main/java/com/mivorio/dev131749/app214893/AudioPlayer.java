/*
 * Extends MediaPlayer with a flag saying whether the source can seek; every other feature is
 * reported as unsupported.
 */
package com.mivorio.dev131749.app214893;

import android.media.MediaPlayer;

/**
 * AudioService's MediaPlayer, which knows what its source allows: a file can seek, a live stream
 * cannot.
 */
final class AudioPlayer extends MediaPlayer {
	private final boolean seekable;

	AudioPlayer(boolean seekable) {
		this.seekable = seekable;
	}

	boolean supports(PlayerFeature feature) {
		return feature == PlayerFeature.SEEK_TO && seekable;
	}
}
