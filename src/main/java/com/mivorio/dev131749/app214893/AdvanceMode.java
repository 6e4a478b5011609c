/*
 * Names why a playlist moves to another track; MANUAL, the only value, is what AudioService passes
 * for a skip.
 */
package com.mivorio.dev131749.app214893;

/**
 * Why a playlist moves on: MANUAL is a skip asked for by the user.
 */
enum AdvanceMode {
	MANUAL
}
