/*
 * Holds an unmodifiable copy of a track list plus volatile playback settings: the current index,
 * the shuffle and repeat modes and the playback state. The constructor and setCurrentTrack keep
 * the index in range or at -1, and lookups return null for bad indices instead of throwing.
 * previous and next move the index with wrap-around; in shuffle mode, next never picks the current
 * track again. matches compares only ids, while isSameAs also compares the tracks in order.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A screen's list of tracks with its current track, its shuffle and repeat modes and its playback
 * state. The tracks do not change after construction; a new list is a new Playlist.
 */
final class Playlist {
	/**
	 * One generator shared by every playlist for shuffle picks.
	 */
	private static final Random random = new Random();

	private final String id;
	private final String title;
	private final String audioFolder;
	private final List<AudioItem> tracks;
	/**
	 * volatile makes each write visible to other threads, but read-then-write steps such as next
	 * and previous are not atomic.
	 */
	private volatile int currentTrack;
	private volatile ShuffleMode playlistMode;
	private volatile RepeatMode repeatMode;
	private volatile PlaybackState playbackState = PlaybackState.Stopped;

	Playlist(String id, String title, String audioFolder, List<AudioItem> tracks, int currentTrack,
			ShuffleMode playlistMode, RepeatMode repeatMode) {
		this.id = id;
		this.title = title;
		this.audioFolder = audioFolder;
		// The list is copied before it is wrapped, so later changes to the caller's list do not
		// reach the playlist, and getTracks cannot be used to change it.
		this.tracks = Collections.unmodifiableList(new ArrayList<AudioItem>(tracks));
		// An out-of-range start, such as 5 in a 3-track list, becomes -1, meaning no current
		// track.
		this.currentTrack = isValidIndex(currentTrack) ? currentTrack : -1;
		this.playlistMode = playlistMode;
		this.repeatMode = repeatMode;
	}

	/**
	 * Rebuilds a playlist that PlaylistStore has read.
	 */
	Playlist(PlaylistStore store, Context context) {
		this(store.id, store.title, store.audioFolder, store.tracks, store.position, store.shuffleMode, store.repeatMode);
	}

	/**
	 * True when a track type of the screen is a web playlist, which the playlist manager has to
	 * expand. The types are the array "<screen class>_track_types".
	 */
	static boolean isExpandable(Context context) {
		// The name comes from the runtime class of the context, so this must be called with the
		// screen activity itself; getIdentifier returns 0 when no such array exists.
		int typesId = context.getResources().getIdentifier(context.getClass().getSimpleName() + "_track_types", "array",
				context.getPackageName());
		if (typesId != 0) {
			for (String type : context.getResources().getStringArray(typesId)) {
				if (AudioSourceType.PLAYLIST.name().equals(type)) {
					return true;
				}
			}
		}
		return false;
	}

	static PlayerType getPlaybackType() {
		return PlayerType.STREAM;
	}

	int size() {
		return tracks.size();
	}

	boolean isValidIndex(int index) {
		return index >= 0 && index < tracks.size();
	}

	/**
	 * @return the track, or null for an index out of range
	 */
	AudioItem getItem(int index) {
		return isValidIndex(index) ? tracks.get(index) : null;
	}

	String getUrl(int index) {
		return isValidIndex(index) ? tracks.get(index).getUrl() : null;
	}

	/**
	 * @return the current track's index, or -1 when there is none
	 */
	int getCurrentTrack() {
		return currentTrack;
	}

	int getPosition() {
		return currentTrack;
	}

	void setCurrentTrack(int index) {
		currentTrack = isValidIndex(index) ? index : -1;
	}

	boolean isCurrentTrack(int index) {
		// The -1 check keeps index -1 from matching when there is no current track.
		return index != -1 && index == currentTrack;
	}

	AudioItem getCurrentItem() {
		return getItem(currentTrack);
	}

	int indexOf(AudioItem item) {
		return tracks.indexOf(item);
	}

	int indexOfUrl(String url) {
		for (int i = 0; i < tracks.size(); i++) {
			// The first match wins when a URL appears more than once.
			if (tracks.get(i).getUrl().equals(url)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Goes to the track before the current one; before the first comes the last.
	 */
	void previous() {
		if (!tracks.isEmpty()) {
			// Index 0 or -1 wraps to the last track (with 3 tracks, 0 goes to 2); any other index
			// decrements.
			currentTrack = (currentTrack <= 0 ? tracks.size() : currentTrack) - 1;
		}
	}

	/**
	 * Goes to the next track: in shuffle mode another one at random, else the one after the
	 * current; after the last comes the first.
	 */
	void next(AdvanceMode mode) {
		if (tracks.isEmpty()) {
			return;
		}
		if (playlistMode == ShuffleMode.SHUFFLE && tracks.size() > 1) {
			// Draws from size-1 values and steps over the current index, so the current track is
			// never chosen. With 4 tracks and current 1, draws 0, 1 and 2 map to 0, 2 and 3. With
			// current -1, every draw shifts up, so index 0 is not chosen.
			int next = random.nextInt(tracks.size() - 1);
			currentTrack = next >= currentTrack ? next + 1 : next;
		} else {
			// Wraps from the last track to 0, and from -1 to 0.
			currentTrack = (currentTrack + 1) % tracks.size();
		}
	}

	ShuffleMode getPlaylistMode() {
		return playlistMode;
	}

	ShuffleMode getShuffleMode() {
		return playlistMode;
	}

	void setPlaylistMode(ShuffleMode mode) {
		playlistMode = mode;
	}

	RepeatMode getRepeatMode() {
		return repeatMode;
	}

	void setRepeatMode(RepeatMode mode) {
		repeatMode = mode;
	}

	PlaybackState getPlaybackState() {
		return playbackState;
	}

	void setPlaybackState(PlaybackState state) {
		playbackState = state;
	}

	/**
	 * True for a playlist of the same screen, whatever its tracks.
	 */
	boolean matches(Playlist other) {
		// Ids are compared with equals on this side, so this playlist's id must not be null.
		return other != null && id.equals(other.id);
	}

	/**
	 * True for a playlist of the same screen with the same addresses in the same order.
	 */
	boolean isSameAs(Playlist other) {
		if (!matches(other) || other.size() != size()) {
			return false;
		}
		for (int i = 0; i < tracks.size(); i++) {
			// Compares track by track with AudioItem.isSameTrack and stops at the first
			// difference.
			if (!AudioItem.isSameTrack(tracks.get(i), other.tracks.get(i))) {
				return false;
			}
		}
		return true;
	}

	boolean isSameInstance(Object other) {
		return this == other;
	}

	String getId() {
		return id;
	}

	String getTitle() {
		return title;
	}

	List<AudioItem> getTracks() {
		// Returns the unmodifiable list itself, which PlaylistStore keeps without copying.
		return tracks;
	}

	/**
	 * The asset folder that holds the playlist's packaged files
	 */
	String getAudioFolder() {
		return audioFolder;
	}
}
