/*
 * Immutable holder of six tag strings, copied from a TrackMetadataBuilder when constructed, so
 * later changes to the builder do not reach it.
 */
package com.mivorio.dev131749.app214893;

/**
 * A track's tags as read from its file. A value the file lacks is null. empty() is one shared
 * instance, returned when nothing could be read.
 */
final class TrackMetadata {
	/**
	 * Built from an untouched builder, so every field is null. empty() always returns this one
	 * instance, which lets callers test for it by reference.
	 */
	private static final TrackMetadata EMPTY = new TrackMetadataBuilder().build();

	final String title;
	final String artist;
	final String album;
	final String year;
	final String duration;
	final String genre;

	TrackMetadata(TrackMetadataBuilder builder) {
		this.title = builder.title;
		this.artist = builder.artist;
		this.album = builder.album;
		this.year = builder.year;
		this.duration = builder.duration;
		this.genre = builder.genre;
	}

	static TrackMetadata empty() {
		return EMPTY;
	}

	String getTitle() {
		return title;
	}

	String getArtist() {
		return artist;
	}

	String getAlbum() {
		return album;
	}

	String getYear() {
		return year;
	}
}
