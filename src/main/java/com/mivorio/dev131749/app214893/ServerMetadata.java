/*
 * Immutable status of a station server. The EMPTY instance stands for "not read": it has status 0
 * and empty strings, so isOnline is false for it.
 */
package com.mivorio.dev131749.app214893;

/**
 * A station's server status: the seven values of its status page (listeners, stream status,
 * peak, max, unique listeners, bitrate and song title) and the stream they describe. empty() and
 * getEmpty() return one shared instance, which callers compare by reference.
 */
final class ServerMetadata {
	/**
	 * Both factory methods return this one object, so reference comparison finds it.
	 */
	private static final ServerMetadata EMPTY = new ServerMetadata("", 0, 0, 0, 0, 0, 0, "");

	private final String streamUrl;
	private final int currentListeners;
	private final int status;
	private final int peakListeners;
	private final int maxListeners;
	private final int uniqueListeners;
	private final int bitrate;
	private final String title;

	ServerMetadata(String streamUrl, int currentListeners, int status, int peakListeners,
			int maxListeners, int uniqueListeners, int bitrate, String title) {
		this.streamUrl = streamUrl;
		this.currentListeners = currentListeners;
		this.status = status;
		this.peakListeners = peakListeners;
		this.maxListeners = maxListeners;
		this.uniqueListeners = uniqueListeners;
		this.bitrate = bitrate;
		this.title = title;
	}

	static ServerMetadata empty() {
		return EMPTY;
	}

	static ServerMetadata getEmpty() {
		return EMPTY;
	}

	/**
	 * A stream status of 0 means the station sends nothing.
	 */
	boolean isOnline() {
		// Any nonzero status counts as online.
		return status != 0;
	}

	String getStreamUrl() {
		return streamUrl;
	}

	String getTitle() {
		return title;
	}

	int getStatus() {
		return status;
	}

	int getCurrentListeners() {
		return currentListeners;
	}

	int getUniqueListeners() {
		return uniqueListeners;
	}

	int getPeakListeners() {
		return peakListeners;
	}

	int getMaxListeners() {
		return maxListeners;
	}

	int getBitrate() {
		return bitrate;
	}
}
