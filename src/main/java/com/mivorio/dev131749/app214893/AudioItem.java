/*
 * Describes one playable track: its title, address, subtitle, source type, artist, album, image
 * address and duration. An instance is built from an AudioItemBuilder or read back from a Parcel,
 * and all its fields are final from then on. Checks on the AudioSourceType decide whether the
 * track is a packaged file, whether it can be downloaded, and whether its address may be shared.
 */
package com.mivorio.dev131749.app214893;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of a playlist: a station, a remote file or a packaged file. Built by
 * AudioItemBuilder; it travels in intents and saved state as a Parcelable.
 */
public final class AudioItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new AudioItemCreator();

	final String title;
	final String url;
	/** The description shown with the track info */
	final String subtitle;
	final AudioSourceType type;
	final String artist;
	final String album;
	final String imageUrl;
	final int duration;

	/**
	 * Copies the builder's values, so later changes to the builder do not reach this item.
	 */
	AudioItem(AudioItemBuilder builder) {
		this.title = builder.title;
		this.url = builder.url;
		this.subtitle = builder.subtitle;
		this.type = builder.type;
		this.artist = builder.artist;
		this.album = builder.album;
		this.imageUrl = builder.imageUrl;
		this.duration = builder.duration;
	}

	/**
	 * Reads in exactly the order writeToParcel writes; the type travels as its enum name.
	 */
	AudioItem(Parcel parcel) {
		this.title = parcel.readString();
		this.url = parcel.readString();
		this.subtitle = parcel.readString();
		// valueOf throws IllegalArgumentException for a name the enum does not have.
		this.type = AudioSourceType.valueOf(parcel.readString());
		this.artist = parcel.readString();
		this.album = parcel.readString();
		this.imageUrl = parcel.readString();
		this.duration = parcel.readInt();
	}

	/**
	 * True when both are null, or both have the same address.
	 */
	static boolean isSameTrack(AudioItem first, AudioItem second) {
		if (first == null || second == null) {
			return first == second;
		}
		// Two tracks count as the same when their addresses are equal; titles and other fields are
		// not compared.
		return first.url.equals(second.url);
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The address the player opens.
	 */
	public String getStreamUri() {
		return url;
	}

	public String getArtist() {
		return artist;
	}

	/** Tracks hold no album artist */
	public String getAlbumArtist() {
		return "";
	}

	/** Tracks hold no composer */
	public String getComposer() {
		return "";
	}

	public String getDetails() {
		return subtitle;
	}

	public AudioSourceType getTrackType() {
		return type;
	}

	public boolean isAsset() {
		return type == AudioSourceType.ASSET;
	}

	public boolean isDownloadable() {
		// Only the URI type counts as downloadable.
		return type == AudioSourceType.URI;
	}

	/**
	 * A packaged file's name means nothing outside the app, so only other tracks share their
	 * address.
	 */
	public boolean shouldShareUrl() {
		return !isAsset();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(title);
		parcel.writeString(url);
		parcel.writeString(subtitle);
		// Stored by name rather than ordinal, so reordering the enum does not break parcels.
		parcel.writeString(type.name());
		parcel.writeString(artist);
		parcel.writeString(album);
		parcel.writeString(imageUrl);
		parcel.writeInt(duration);
	}
}
