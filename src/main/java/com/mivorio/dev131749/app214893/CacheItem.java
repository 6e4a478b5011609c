/*
 * Carries one immutable cache entry between components. An entry is built once from a
 * CacheItemBuilder or rebuilt from a Parcel, and written back in the same field order.
 */
package com.mivorio.dev131749.app214893;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the download cache: its key (the source address), its status, whether its file is
 * complete, and its size (the progress a download reported, in percent).
 */
public final class CacheItem implements Parcelable {
	public static final Parcelable.Creator CREATOR = new CacheItemCreator();
	/**
	 * One shared instance is returned for every unknown key, so callers get the same object each
	 * time.
	 */
	private static final CacheItem EMPTY;

	static {
		CacheItemBuilder builder = new CacheItemBuilder();
		builder.status = CacheStatus.NONE;
		EMPTY = builder.build();
	}

	final int size;
	final CacheStatus status;
	final boolean complete;
	final String key;

	CacheItem(CacheItemBuilder builder) {
		this.size = builder.size;
		this.status = builder.status;
		this.complete = builder.complete;
		this.key = builder.key;
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them: size, status name,
	 * complete flag, key. A mismatch scrambles the entry.
	 */
	CacheItem(Parcel parcel) {
		this.size = parcel.readInt();
		// valueOf throws IllegalArgumentException for a name that is not a CacheStatus constant.
		this.status = CacheStatus.valueOf(parcel.readString());
		this.complete = parcel.readInt() != 0;
		this.key = parcel.readString();
	}

	/**
	 * The entry of an unknown key: status NONE, not complete.
	 */
	static CacheItem empty() {
		return EMPTY;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(size);
		parcel.writeString(status.name());
		// The flag is written as 1 or 0, and the reader turns any nonzero int back into true.
		parcel.writeInt(complete ? 1 : 0);
		parcel.writeString(key);
	}
}
