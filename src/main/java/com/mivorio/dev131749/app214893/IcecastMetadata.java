/*
 * Immutable carrier for one stream title. The shared empty instance means no new title, and
 * IcecastReader.foundTitle tells it apart by identity rather than by its empty text.
 */
package com.mivorio.dev131749.app214893;

/**
 * The metadata a stream sends while it plays. empty() is one shared instance, so callers compare
 * it by reference.
 */
final class IcecastMetadata {
	private static final IcecastMetadata EMPTY = new IcecastMetadata("");

	private final String streamTitle;

	IcecastMetadata(String streamTitle) {
		this.streamTitle = streamTitle;
	}

	static IcecastMetadata empty() {
		return EMPTY;
	}

	String getStreamTitle() {
		return streamTitle;
	}
}
