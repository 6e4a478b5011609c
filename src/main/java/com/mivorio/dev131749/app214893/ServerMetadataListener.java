/*
 * Listener that receives a station's server status.
 */
package com.mivorio.dev131749.app214893;

/**
 * Receives a station's server status on the main thread; ServerMetadata.empty() when it could
 * not be read.
 */
interface ServerMetadataListener {
	void onServerMetadata(ServerMetadata metadata);
}
