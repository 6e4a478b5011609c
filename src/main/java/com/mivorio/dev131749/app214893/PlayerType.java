/*
 * Lists the player kinds; STREAM is the only value.
 */
package com.mivorio.dev131749.app214893;

/**
 * The kind of player a screen uses
 */
enum PlayerType {
	STREAM
}
