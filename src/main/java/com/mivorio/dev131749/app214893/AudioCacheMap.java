/*
 * Holds the download state of each audio address in two maps under the same key: an item with its
 * size, status and cached flag, and the local file path. Every update goes through edit, which
 * copies the current item or starts a new one with status NONE, and then puts the rebuilt item
 * back. Only status updates reach the listener. write and read save the map to a file and load it
 * back, and writeToParcel and the Parcel constructor do the same for parcels, each pair using its
 * own field order that must stay in step.
 */
package com.mivorio.dev131749.app214893;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The download cache in memory: a CacheItem and a file path per source address. Setting the
 * status, path, progress or cached flag of an unknown address creates its entry. Status changes
 * are reported to the listener, which is not parcelled or saved.
 */
public final class AudioCacheMap implements AudioCacheStore, Parcelable {
	/**
	 * A single empty instance shared through the class.
	 */
	static final AudioCacheMap DEFAULT = new AudioCacheMap();
	public static final Parcelable.Creator CREATOR = new AudioCacheMapCreator();

	/**
	 * Keeps insertion order, and putting an existing key again keeps its place, so write and
	 * writeToParcel list entries in the order they were first added.
	 */
	private final Map<String, CacheItem> items = new LinkedHashMap<String, CacheItem>();
	/**
	 * May lack keys that items has; getPath then returns an empty string for them.
	 */
	private final Map<String, String> paths = new HashMap<String, String>();
	private CacheListener listener;

	AudioCacheMap() {
	}

	AudioCacheMap(Parcel parcel) {
		// Reads the count, then each entry's key, path and the item's own fields, in the order
		// writeToParcel writes them.
		int count = parcel.readInt();
		for (int i = 0; i < count; i++) {
			String key = parcel.readString();
			paths.put(key, parcel.readString());
			items.put(key, new CacheItem(parcel));
		}
	}

	/**
	 * Reads a map that write() saved.
	 */
	static AudioCacheMap read(DataInputStream in) throws IOException {
		AudioCacheMap map = new AudioCacheMap();
		// The field order must mirror write: the count, then each entry's key, path, size, status
		// name and cached flag.
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			CacheItemBuilder builder = new CacheItemBuilder();
			builder.key = in.readUTF();
			map.paths.put(builder.key, in.readUTF());
			builder.size = in.readInt();
			// valueOf throws IllegalArgumentException for a name it does not know, which
			// AudioCacheLoader reports as ERROR.
			builder.status = CacheStatus.valueOf(in.readUTF());
			builder.complete = in.readBoolean();
			map.items.put(builder.key, builder.build());
		}
		return map;
	}

	void write(DataOutputStream out) throws IOException {
		out.writeInt(items.size());
		for (CacheItem item : items.values()) {
			out.writeUTF(item.key);
			// An entry without a path is written with an empty one, so after reading back it has
			// an empty path stored.
			out.writeUTF(getPath(item.key));
			out.writeInt(item.size);
			out.writeUTF(item.status.name());
			out.writeBoolean(item.complete);
		}
	}

	private CacheItemBuilder edit(String src) {
		CacheItem item = items.get(src);
		if (item != null) {
			return new CacheItemBuilder(item);
		}
		CacheItemBuilder builder = new CacheItemBuilder();
		builder.key = src;
		// A new entry starts with status NONE; its size and cached flag are whatever the builder
		// starts with.
		builder.status = CacheStatus.NONE;
		return builder;
	}

	@Override
	public void setListener(CacheListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isKnown(String src) {
		return items.containsKey(src);
	}

	@Override
	public void setCached(String src, boolean isCached) {
		CacheItemBuilder builder = edit(src);
		builder.complete = isCached;
		// The listener is not called here; only status updates are reported.
		items.put(src, builder.build());
	}

	@Override
	public boolean isCached(String src) {
		return getItem(src).complete;
	}

	@Override
	public void setStatus(String src, CacheStatus status) {
		// The stored size is kept; for example, an item at 40 stays at 40 with the new status.
		setProgressStatus(src, edit(src).size, status);
	}

	@Override
	public void setProgressStatus(String src, int ratio, CacheStatus status) {
		CacheItemBuilder builder = edit(src);
		builder.size = ratio;
		builder.status = status;
		items.put(src, builder.build());
		if (listener != null) {
			listener.onItemCached(src, status);
		}
	}

	@Override
	public void setProgress(String src, int ratio) {
		CacheItemBuilder builder = edit(src);
		builder.size = ratio;
		items.put(src, builder.build());
	}

	@Override
	public CacheItem getItem(String src) {
		CacheItem item = items.get(src);
		// An unknown address gets CacheItem.empty(), which is also what isCached and getStatus
		// read for it.
		return item != null ? item : CacheItem.empty();
	}

	@Override
	public CacheStatus getStatus(String src) {
		return getItem(src).status;
	}

	@Override
	public void setPath(String key, String path) {
		if (!items.containsKey(key)) {
			// An address given a path before anything else gets an item with status NONE, and the
			// listener is not called.
			items.put(key, edit(key).build());
		}
		paths.put(key, path);
	}

	@Override
	public String getPath(String key) {
		String path = paths.get(key);
		return path != null ? path : "";
	}

	@Override
	public String getSource(String path) {
		// Searches all paths one by one; if two addresses share a path, which one is returned
		// depends on HashMap order.
		for (Map.Entry<String, String> entry : paths.entrySet()) {
			if (entry.getValue().equals(path)) {
				return entry.getKey();
			}
		}
		return "";
	}

	/**
	 * The file a download of this address is written to, named after the address's hash.
	 */
	@Override
	public String getTempPath(String key) {
		// For example, the address "a" has hash code 97, so its file is named "61" in the cache
		// folder.
		return getCacheDirPath() + "/" + Integer.toHexString(key.hashCode());
	}

	/**
	 * The app's folder on external storage; the map has no Context to ask for it.
	 */
	@Override
	public String getCacheDirPath() {
		// The path is built from the external storage root rather than from a Context's directory.
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.mivorio.dev131749.app214893/cache/audio").getPath();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes the count, then each entry's key, path and item, the order the Parcel constructor
		// reads.
		parcel.writeInt(items.size());
		for (CacheItem item : items.values()) {
			parcel.writeString(item.key);
			parcel.writeString(getPath(item.key));
			item.writeToParcel(parcel, flags);
		}
	}
}
