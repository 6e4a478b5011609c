/*
 * Defines the load modes; AUTOMATIC is the only value and the builder's default.
 */
package com.mivorio.dev131749.app214893;

/**
 * How a playlist gets its tracks: AUTOMATIC fills them from the screen's resource arrays.
 */
enum PlaylistLoadMode {
	AUTOMATIC
}
