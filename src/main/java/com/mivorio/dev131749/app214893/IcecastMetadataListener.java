/*
 * Callback for IcecastReader, called on the main thread with a new title or the empty instance.
 */
package com.mivorio.dev131749.app214893;

/**
 * Receives the metadata a stream sends while it plays.
 */
interface IcecastMetadataListener {
	void onMetadataChanged(IcecastMetadata metadata);
}
