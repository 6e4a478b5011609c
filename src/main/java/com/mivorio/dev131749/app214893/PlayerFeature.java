package com.mivorio.dev131749.app214893;

/**
 * What a player can do besides playing
 */
enum PlayerFeature {
	/** Moving to another position in the track; a live stream cannot */
	SEEK_TO
}
