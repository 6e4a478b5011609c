/*
 * Converts a playlist to and from JSON. The Playlist constructor copies a live playlist's fields,
 * write serializes them with a fresh timestamp, and load fills the fields back from a file for
 * Playlist(PlaylistStore, Context) to rebuild. load moves through PENDING, RUNNING, DONE or ERROR
 * and checks for cancellation before starting and between reads. Every key that write emits is
 * required by load, so the two must change together.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A playlist as saved in an app-private JSON file, with the time it was written (timestamp, in ms).
 * The state may be set to CANCELLED from another thread while a load runs.
 */
final class PlaylistStore {
	/**
	 * Checked by load before reading and between buffer reads.
	 */
	volatile TaskState state = TaskState.PENDING;
	long timestamp;
	String id = "";
	String title = "";
	String audioFolder = "";
	int position = -1;
	ShuffleMode shuffleMode = ShuffleMode.SEQUENTIAL;
	RepeatMode repeatMode = RepeatMode.OFF;
	/**
	 * Built from a Playlist, this shares that playlist's unmodifiable list; load replaces it with
	 * a new list.
	 */
	List<AudioItem> tracks = new ArrayList<AudioItem>();

	PlaylistStore() {
	}

	PlaylistStore(Playlist playlist) {
		this.id = playlist.getId();
		this.title = playlist.getTitle();
		this.audioFolder = playlist.getAudioFolder();
		this.position = playlist.getPosition();
		this.shuffleMode = playlist.getShuffleMode();
		this.repeatMode = playlist.getRepeatMode();
		this.tracks = playlist.getTracks();
	}

	boolean isCancelled() {
		return state == TaskState.CANCELLED;
	}

	/**
	 * Reads the file. A missing file throws FileNotFoundException; one that is not a saved
	 * playlist sets the state to ERROR and throws IOException. A cancelled store reads nothing.
	 */
	void load(Context context, String file) throws IOException {
		// A cancelled store returns with its fields unchanged; only the state tells this apart
		// from a success.
		if (isCancelled()) {
			return;
		}
		state = TaskState.RUNNING;
		// openFileInput reads from the app's private files directory. Its FileNotFoundException is
		// thrown outside the try, so the state stays RUNNING.
		InputStream in = context.openFileInput(file);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// The cancel check runs between 4096-byte chunks, and the partial bytes are dropped
			// just below.
			while ((count = in.read(buffer)) != -1 && !isCancelled()) {
				bytes.write(buffer, 0, count);
			}
			if (isCancelled()) {
				return;
			}
			// Decoded as UTF-8, the same charset write uses.
			JSONObject json = new JSONObject(bytes.toString("UTF-8"));
			// getLong, getString and getInt throw JSONException for a missing key or a wrong type,
			// so every key write emits must be present.
			timestamp = json.getLong("timestamp");
			id = json.getString("id");
			title = json.getString("title");
			audioFolder = json.getString("folder");
			position = json.getInt("position");
			shuffleMode = ShuffleMode.valueOf(json.getString("shuffle"));
			repeatMode = RepeatMode.valueOf(json.getString("repeat"));
			JSONArray items = json.getJSONArray("tracks");
			tracks = new ArrayList<AudioItem>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				AudioItemBuilder builder = new AudioItemBuilder();
				builder.title = item.getString("title");
				builder.url = item.getString("url");
				builder.subtitle = item.getString("subtitle");
				builder.type = AudioSourceType.valueOf(item.getString("type"));
				builder.artist = item.getString("artist");
				builder.album = item.getString("album");
				builder.imageUrl = item.getString("imageUrl");
				builder.duration = item.getInt("duration");
				tracks.add(builder.build());
			}
			state = TaskState.DONE;
		} catch (JSONException e) {
			state = TaskState.ERROR;
			// The parse error is kept as the cause and stays reachable through getCause.
			throw new IOException("Not a saved playlist: " + file, e);
		} catch (IllegalArgumentException e) {
			// A mode or track type this version does not know.
			state = TaskState.ERROR;
			throw new IOException("Not a saved playlist: " + file, e);
		} finally {
			// Closes the stream on every path, including cancellation and errors.
			in.close();
		}
	}

	/**
	 * Writes the playlist as JSON, stamped with the current time.
	 */
	void write(DataOutputStream out) throws IOException {
		// The timestamp is updated even if serialization then fails.
		timestamp = System.currentTimeMillis();
		try {
			JSONArray items = new JSONArray();
			for (AudioItem track : tracks) {
				// Every field must be non-null: JSONObject.put with a null value leaves the key
				// out, and load then fails on that key.
				items.put(new JSONObject().put("title", track.title).put("url", track.url).put("subtitle", track.subtitle)
						.put("type", track.type.name()).put("artist", track.artist).put("album", track.album)
						.put("imageUrl", track.imageUrl).put("duration", track.duration));
			}
			JSONObject json = new JSONObject().put("timestamp", timestamp).put("id", id).put("title", title)
					.put("folder", audioFolder).put("position", position).put("shuffle", shuffleMode.name())
					.put("repeat", repeatMode.name()).put("tracks", items);
			// Only writes the bytes; flushing and closing out are up to the caller.
			out.write(json.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			// Only the message is carried over, not the original exception.
			throw new IOException(e.getMessage());
		}
	}
}
