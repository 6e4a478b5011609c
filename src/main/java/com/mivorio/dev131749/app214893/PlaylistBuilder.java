/*
 * Collects settings through chained setters and turns them into a Playlist in build. When an
 * activity is set and the load mode is AUTOMATIC, build first loads the screen's arrays. It then
 * appends the given tracks and one item per array entry, expanding web playlists inline through
 * expand, which downloads and parses their text. A volatile state moves from PENDING to RUNNING to
 * DONE or ERROR. cancel can set CANCELLED from another thread; build checks for it before starting
 * and after each entry, and returns null once it is set.
 */
package com.mivorio.dev131749.app214893;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Builds a Playlist. A screen builds its playlist with PlaylistBuilder(Context): given the
 * activity, the tracks come from the four arrays "<screen>_track_files", "_titles",
 * "_descriptions" and "_types"; without it the playlist is an empty shell for the playlist
 * manager to fill. The manager builds with PlaylistBuilder(id, title) and addTracks(), where each
 * web playlist (type PLAYLIST, a .pls or .m3u address) is fetched and replaced by its streams;
 * that build runs on a worker thread and can be cancelled from another.
 */
final class PlaylistBuilder {
	/**
	 * Set only by the Context constructor and read by the automatic load and arrayId, so building
	 * with an activity needs that constructor.
	 */
	private Context context;
	private Activity activity;
	private String id = "";
	private String title = "";
	private String audioFolder = "";
	private PlaylistLoadMode loadMode = PlaylistLoadMode.AUTOMATIC;
	private ShuffleMode shuffleMode = ShuffleMode.SEQUENTIAL;
	private RepeatMode repeatMode = RepeatMode.OFF;
	private int position = -1;
	private final List<AudioItem> tracks = new ArrayList<AudioItem>();
	/**
	 * Starts empty, so build adds no array tracks until addTracks is called.
	 */
	private String[] files = new String[0];
	private String[] titles;
	private String[] descriptions;
	private String[] types;
	private volatile TaskState state = TaskState.PENDING;

	PlaylistBuilder(Context context) {
		this.context = context;
	}

	PlaylistBuilder(String id, String title) {
		this.id = id;
		this.title = title;
	}

	PlaylistBuilder setAssetPath(String audioFolder) {
		this.audioFolder = audioFolder;
		return this;
	}

	PlaylistBuilder setActivity(Activity activity) {
		this.activity = activity;
		return this;
	}

	PlaylistBuilder setLoadMode(PlaylistLoadMode loadMode) {
		this.loadMode = loadMode;
		return this;
	}

	PlaylistBuilder setPlaylistMode(ShuffleMode mode) {
		this.shuffleMode = mode;
		return this;
	}

	PlaylistBuilder setRepeatMode(RepeatMode mode) {
		this.repeatMode = mode;
		return this;
	}

	/**
	 * The screen's class; its simple name is the playlist's id and title, and names its arrays.
	 */
	PlaylistBuilder setActivityClassName(String className) {
		// Keeps the text after the last dot: "a.b.Radio10331" gives "Radio10331". A name without a
		// dot is kept whole, because lastIndexOf returns -1.
		this.id = className.substring(className.lastIndexOf('.') + 1);
		this.title = id;
		return this;
	}

	PlaylistBuilder withPosition(int position) {
		this.position = position;
		return this;
	}

	PlaylistBuilder withRepeatMode(RepeatMode mode) {
		this.repeatMode = mode;
		return this;
	}

	PlaylistBuilder withShuffleMode(ShuffleMode mode) {
		this.shuffleMode = mode;
		return this;
	}

	PlaylistBuilder withTracks(List<AudioItem> tracks) {
		// Appends, so repeated calls add up.
		this.tracks.addAll(tracks);
		return this;
	}

	/**
	 * Adds tracks after those already given: entry i of each array describes track i, and its
	 * type is an AudioSourceType name.
	 */
	PlaylistBuilder addTracks(String[] files, String[] titles, String[] descriptions, String[] types) {
		// Replaces arrays passed earlier instead of adding to them. All four arrays need at least
		// files.length entries, or build throws ArrayIndexOutOfBoundsException.
		this.files = files;
		this.titles = titles;
		this.descriptions = descriptions;
		this.types = types;
		return this;
	}

	boolean isPending() {
		return state == TaskState.PENDING;
	}

	boolean isRunning() {
		return state == TaskState.RUNNING;
	}

	boolean isCancelled() {
		return state == TaskState.CANCELLED;
	}

	/**
	 * Only sets a flag: a download already running in expand finishes before build sees it.
	 */
	void cancel() {
		state = TaskState.CANCELLED;
	}

	/**
	 * @return the playlist, or null when it was cancelled or a web playlist could not be read
	 */
	Playlist build() {
		if (activity != null && loadMode == PlaylistLoadMode.AUTOMATIC) {
			// Each arrayId call resolves "<id><suffix>"; a missing array gives id 0, and
			// getStringArray then throws Resources.NotFoundException.
			Resources res = context.getResources();
			addTracks(res.getStringArray(arrayId("_track_files")), res.getStringArray(arrayId("_track_titles")),
					res.getStringArray(arrayId("_track_descriptions")), res.getStringArray(arrayId("_track_types")));
		}
		// A cancel that comes before build starts skips all the work, including the switch to
		// RUNNING.
		if (isCancelled()) {
			return null;
		}
		state = TaskState.RUNNING;
		// Tracks given through withTracks come first, ahead of the array entries.
		List<AudioItem> all = new ArrayList<AudioItem>(tracks);
		for (int i = 0; i < files.length; i++) {
			AudioItemBuilder builder = new AudioItemBuilder();
			builder.url = files[i];
			builder.title = titles[i];
			builder.subtitle = descriptions[i];
			// valueOf throws IllegalArgumentException for a name that is not in AudioSourceType,
			// and build does not catch it.
			builder.type = AudioSourceType.valueOf(types[i]);
			if (builder.type == AudioSourceType.PLAYLIST) {
				try {
					all.addAll(expand(builder));
				} catch (IOException e) {
					e.printStackTrace();
					// One unreadable web playlist fails the whole build and leaves the state
					// ERROR.
					state = TaskState.ERROR;
					return null;
				}
			} else {
				all.add(builder.build());
			}
			// Checked after each entry, so a cancel takes effect at the next entry boundary and
			// the items built so far are discarded.
			if (isCancelled()) {
				return null;
			}
		}
		state = TaskState.DONE;
		// The Playlist constructor checks the position: an out-of-range value becomes -1.
		return new Playlist(id, title, audioFolder, all, position, shuffleMode, repeatMode);
	}

	private int arrayId(String suffix) {
		return context.getResources().getIdentifier(id + suffix, "array", context.getPackageName());
	}

	/**
	 * Fetches a web playlist and returns its entries as streams, with their addresses resolved
	 * against the playlist's. A .pls gives FileN= and TitleN= lines; an .m3u gives its lines that
	 * are not comments, each titled by the #EXTINF line before it. An entry without a title keeps
	 * the playlist's own; every entry keeps its description.
	 */
	private static List<AudioItem> expand(AudioItemBuilder entry) throws IOException {
		// Parsed first, so a malformed address fails with MalformedURLException, an IOException,
		// before any download; it is also the base for relative entries.
		URL base = new URL(entry.url);
		String text = HttpDownloader.readText(HttpDownloader.openConnection(entry.url, null, null, 30000, 60000));
		// TreeMaps keep entries in ascending number order, so File2 comes before File10 whatever
		// their order in the file.
		TreeMap<Integer, String> urls = new TreeMap<Integer, String>();
		TreeMap<Integer, String> names = new TreeMap<Integer, String>();
		// The format is chosen by content: text that starts with [playlist], ignoring case and
		// leading space, is parsed as .pls, and anything else as .m3u.
		boolean pls = text.trim().toLowerCase(Locale.US).startsWith("[playlist]");
		for (String line : text.split("\r?\n")) {
			line = line.trim();
			if (pls) {
				String key = line.toLowerCase(Locale.US);
				int equals = line.indexOf('=');
				// The match runs on the lowercased line, so File1= and FILE1= both count:
				// "File3=a.mp3" stores "a.mp3" under 3.
				if (key.matches("(file|title)\\d+=.*")) {
					// The number lies between the 4- or 5-letter key and the '='. A number too
					// large for int throws NumberFormatException, which is not an IOException.
					int number = Integer.parseInt(key.substring(key.startsWith("file") ? 4 : 5, equals));
					(key.startsWith("file") ? urls : names).put(number, line.substring(equals + 1).trim());
				}
			} else if (line.toUpperCase(Locale.US).startsWith("#EXTINF:") && line.indexOf(',') > 0) {
				// The title is keyed by how many URLs have been seen so far, so it attaches to the
				// next URL line: after two URLs, "#EXTINF:-1,News" names entry 2.
				names.put(urls.size(), line.substring(line.indexOf(',') + 1).trim());
			} else if (line.length() > 0 && !line.startsWith("#")) {
				// Blank lines and other # lines, such as #EXTM3U, are skipped.
				urls.put(urls.size(), line);
			}
		}
		// An empty expansion counts as a read failure, so build returns null with the state ERROR.
		if (urls.isEmpty()) {
			throw new IOException("No streams in " + entry.url);
		}
		List<AudioItem> streams = new ArrayList<AudioItem>();
		for (Integer number : urls.keySet()) {
			AudioItemBuilder stream = new AudioItemBuilder();
			// A relative entry such as live.mp3 resolves against the playlist address's directory;
			// an absolute address is kept as it is.
			stream.url = new URL(base, urls.get(number)).toString();
			String name = names.get(number);
			// A missing or empty title falls back to the web playlist's own title.
			stream.title = name != null && name.length() > 0 ? name : entry.title;
			stream.subtitle = entry.subtitle;
			stream.type = AudioSourceType.STREAM;
			streams.add(stream.build());
		}
		return streams;
	}
}
