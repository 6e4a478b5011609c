package com.mivorio.dev131749.app214893;

/**
 * Utility class for constructing AudioItem objects.
 */
public final class AudioItemBuilder {
	/** Internal field for storing the title */
	String title = "";
	/** Internal field for storing the url */
	String url = "";
	/** Internal field for storing the subtitle */
	String subtitle = "";
	/** Internal field for storing the source type */
	AudioSourceType type = AudioSourceType.URI;
	/** Internal field for storing the artist */
	String artist = "";
	/** Internal field for storing the album name */
	String album = "";
	/** Internal field for storing the URL of the album art image */
	String imageUrl = "";
	/** Internal field for storing the duration of the audio */
	int duration = 0;

	/**
	 * Explicit default constructor
	 */
	public AudioItemBuilder() {
	}

	/**
	 * Copy constructor that creates a builder for an already existing AudioItem
	 *
	 * @param item
	 *            the AudioItem that will be used to initialized the builder
	 */
	public AudioItemBuilder(AudioItem item) {
		// The item must not be null. All eight fields are copied, so a caller can change one
		// field, such as url, and build a replacement item.
		this.title = item.title;
		this.url = item.url;
		this.subtitle = item.subtitle;
		this.type = item.type;
		this.artist = item.artist;
		this.album = item.album;
		this.imageUrl = item.imageUrl;
		this.duration = item.duration;
	}

	/**
	 * Instance method to create a new AudioItem instance
	 *
	 * @return the newly created AudioItem instance
	 */
	public final AudioItem build() {
		// Each call builds a new AudioItem from the builder's current fields. The same builder can
		// be changed and built again.
		return new AudioItem(this);
	}
}
