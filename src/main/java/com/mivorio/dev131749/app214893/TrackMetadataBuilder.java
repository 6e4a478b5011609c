/*
 * Each setter stores its value and returns the same builder, so calls chain. build() copies the
 * current values into a new TrackMetadata, and the builder may be changed or reused afterward
 * without affecting it.
 */
package com.mivorio.dev131749.app214893;

/**
 * Utility class for constructing TrackMetadata objects. Every value may be null.
 */
final class TrackMetadataBuilder {
	String title;
	String artist;
	String album;
	String year;
	String duration;
	String genre;

	TrackMetadataBuilder title(String title) {
		this.title = title;
		return this;
	}

	TrackMetadataBuilder artist(String artist) {
		this.artist = artist;
		return this;
	}

	TrackMetadataBuilder album(String album) {
		this.album = album;
		return this;
	}

	TrackMetadataBuilder year(String year) {
		this.year = year;
		return this;
	}

	TrackMetadataBuilder duration(String duration) {
		this.duration = duration;
		return this;
	}

	TrackMetadataBuilder genre(String genre) {
		this.genre = genre;
		return this;
	}

	TrackMetadata build() {
		return new TrackMetadata(this);
	}
}
