/*
 * UrlInfoTask passes TrackMetadata.empty() when the address cannot be read.
 */
package com.mivorio.dev131749.app214893;

/**
 * Receives the tags that MetadataTask or UrlInfoTask read, on the main thread.
 */
interface TrackMetadataListener {
	void onMetadataLoaded(TrackMetadata metadata);
}
