/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread,
 * keeps the result in a process-wide static playlist, and announces each outcome with a broadcast.
 * Each request records its status in a field and, synchronously, in shared preferences, so the
 * static query methods can report progress to other components. The error broadcast reads that
 * field, so a status must be persisted before broadcasting. A CANCEL request acts in
 * onStartCommand on the main thread: it flags the service and cancels the store or builder that
 * the worker holds in fields.
 */
package com.mivorio.dev131749.app214893;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Radio10331_PlaylistManager extends IntentService {

	/**
	 * Mirrors the last persisted status. It is volatile because the worker thread writes it and
	 * onDestroy reads it on the main thread.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * The store and builder in use are kept in fields so that onStartCommand and onDestroy, on the
	 * main thread, can cancel work the worker thread is doing.
	 */
	private volatile PlaylistStore playlistStore;
	private volatile PlaylistBuilder expander;
	/**
	 * Set by a CANCEL request on the main thread and read by the worker after a load or before an
	 * expand.
	 */
	private volatile boolean cancelled;
	/**
	 * Shared by every instance in the process: LOAD and EXPAND replace it, and EXPAND and SAVE
	 * read it.
	 */
	private static Playlist currentPlaylist;
	/**
	 * True while a manager exists in this process, so a status left in the preferences by a
	 * process that died does not count as running.
	 */
	private static volatile boolean created;
	
	public static final String ACTION_LOAD = "com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.action.LOAD";
	public static final String ACTION_SAVE = "com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.action.SAVE";
	public static final String ACTION_EXPAND = "com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.action.EXPAND";
	public static final String ACTION_CANCEL = "com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.action.CANCEL";
	public static final String ACTION_PLAYLIST_SAVED = "com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.PLAYLIST_SAVED";
	public static final String ACTION_PLAYLIST_LOADED = "com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.PLAYLIST_LOADED";
	public static final String ACTION_PLAYLIST_NOT_LOADED = "com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	public static final String ACTION_PLAYLIST_EXPANDED = "com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	public static final String ACTION_ERROR = "com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.ERROR";
	public static final String EXTRA_FILENAME = "com.mivorio.dev131749.app214893.PlaylistManager.extra.FILENAME";
	public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev131749.app214893.PlaylistManager.extra.MAX_AGE_MILLISECS";
	public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev131749.app214893.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev131749.app214893.PlaylistManager.extra.FILES_RES_ID";
	public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev131749.app214893.PlaylistManager.extra.TITLES_RES_ID";
	public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev131749.app214893.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev131749.app214893.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	public static final String EXTRA_STATUS = "com.mivorio.dev131749.app214893.PlaylistManager.extra.STATUS";
	public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev131749.app214893.PlaylistManager.extra.PLAYLIST_ID";
	public static final String PLAYLIST_MANAGER_PREFERENCE = "com.mivorio.dev131749.app214893.Radio10331.PlaylistManager";
	public static final String PREF_STATUS = "STATUS";
	public static final long SECONDS_PER_DAY = 24 * 60 * 60;
	/**
	 * 1000 ms times 86,400 s is 86,400,000 ms, one day; LOAD uses it when the intent has no
	 * max-age extra.
	 */
	public static final long DEFAULT_MAX_AGE = 1000L * SECONDS_PER_DAY;

	public Radio10331_PlaylistManager() {
		super("Radio10331_PlaylistManager");
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	// Returns null when the stored playlist is cancelled, failed, missing or older than maxAgeMillis
	private Playlist loadPlaylist(String inputFileName, final long maxAgeMillis) {
		Playlist loadedPlaylist = null;
		playlistStore = new PlaylistStore();
		if (playlistStore != null) {
			try {
				// The time is taken before loading, so the time the load takes does not add to the
				// file's age.
				long currentTime = System.currentTimeMillis();
				playlistStore.load(this, inputFileName);
				// A cancelled or failed load returns null without persisting a status, so LOADING
				// stays stored; onHandleIntent then checks for cancellation itself.
				if (playlistStore.isCancelled() || playlistStore.state == TaskState.ERROR) {
					loadedPlaylist = null;
				} else {
					long fileAge = (currentTime - playlistStore.timestamp);
					// A max age of zero or less turns the age check off.
					if (maxAgeMillis > 0) {
						// A timestamp in the future gives a negative age, which also counts as
						// stale. With the one-day default, a file written two days ago has an age
						// of 172,800,000 ms, which exceeds 86,400,000, so the result is STALE and
						// null.
						if ((fileAge < 0) || (fileAge > maxAgeMillis)) {
							persistStatus(PlaylistStatus.STALE);
						} else {
							loadedPlaylist = new Playlist(playlistStore, this);
							persistStatus(PlaylistStatus.FRESH);
						}
					} else {
						loadedPlaylist = new Playlist(playlistStore, this);
						persistStatus(PlaylistStatus.FRESH);
					}
				}
			} catch (FileNotFoundException e) {
				// Both catch branches return null; only the stored status tells a missing file
				// apart from a read error.
				persistStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				persistStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return loadedPlaylist;
	}
	
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	static void setPlaylist(Playlist playlist) { setCurrentPlaylist(playlist); }
	static Playlist getPlaylist() { return getCurrentPlaylist(); }
	
	/**
	 * Writes the playlist through a buffered data stream to private app storage. On success it
	 * persists SAVED and broadcasts the file name. A null or empty argument, or any IOException,
	 * ends in ERROR_SAVING and an error broadcast.
	 */
	private void savePlaylist(Playlist playlist, String outputFileName) {
		if ((playlist != null) && (outputFileName != null) && !("".equals(outputFileName))) {
			DataOutputStream dos = null;
			persistStatus(PlaylistStatus.SAVING);
			playlistStore = new PlaylistStore(playlist);
			try {
				if (playlistStore != null) {
					try {
						playlistStore.state = TaskState.RUNNING;
						// MODE_PRIVATE replaces any existing file with this name.
						dos = new DataOutputStream(new BufferedOutputStream(openFileOutput(outputFileName, MODE_PRIVATE)));
						playlistStore.write(dos);
						playlistStore.state = TaskState.DONE;
					} catch (IOException e) {
						playlistStore.state = TaskState.ERROR;
						throw e;
					} finally {
						// Flush runs in finally, and close runs in a nested finally, so the stream
						// is closed even when the write or the flush throws; the exception then
						// reaches the outer catch.
						if (dos != null) {
							try {
								dos.flush();
							} catch (IOException e) {
								throw e;
							} finally {
								dos.close();
							}
						}
					}
					// Reached only when the write and the flush both succeeded.
					persistStatus(PlaylistStatus.SAVED);
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction(ACTION_PLAYLIST_SAVED);
					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
					broadcastIntent.putExtra(EXTRA_FILENAME, outputFileName);
					sendBroadcast(broadcastIntent);
					return;
				}
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached for a null playlist, a null or empty file name, or any IOException during the
		// save.
		persistStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(outputFileName, null);
	}
	
	/**
	 * commit writes synchronously, so the stored status is current before the caller broadcasts or
	 * moves on.
	 */
	private void persistStatus(PlaylistStatus status) {
		this.status = status;
		SharedPreferences sharedPreferences = getSharedPreferences(PLAYLIST_MANAGER_PREFERENCE, MODE_PRIVATE);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor != null) {
				editor.putString(PREF_STATUS, status.name());
				editor.commit();
			}
		}
	}
	
	/**
	 * The status extra comes from the field, so callers persist the failure status first.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(ACTION_ERROR);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(broadcastIntent);
	}
	
	static boolean isExpanding(ContextWrapper context) {
		return readStatus(context) == PlaylistStatus.EXPANDING;
	}
	
	/**
	 * EXPANDING counts as loading here and as saving below, because an expand can save its result
	 * afterwards.
	 */
	static boolean isLoading(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isSaving(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	/**
	 * True only while this process's manager runs a LOAD or an EXPAND; a SAVE does not count.
	 */
	static boolean isRunning(ContextWrapper context) {
		return created && isLoading(context);
	}

	/**
	 * Returns UNKNOWN when no status has been stored yet.
	 */
	private static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences sharedPreferences = context.getSharedPreferences(PLAYLIST_MANAGER_PREFERENCE, MODE_PRIVATE);
		if ((sharedPreferences != null) && sharedPreferences.contains(PREF_STATUS)) {
			status = PlaylistStatus.valueOf(sharedPreferences.getString(PREF_STATUS, PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		created = true;
	}
	
	/**
	 * A store that is saving is left alone, so a write in progress is not marked cancelled;
	 * pending or running loads and builds are cancelled.
	 */
	@Override
	public void onDestroy() {
		if (status != PlaylistStatus.SAVING) {
			if (playlistStore != null) {
				if (playlistStore.state == TaskState.PENDING || playlistStore.state == TaskState.RUNNING) {
					playlistStore.state = TaskState.CANCELLED;
				}
			}
		}
		if (expander != null) {
			if (expander.isPending() || expander.isRunning()) {
				expander.cancel();
			}
		}
		created = false;
		super.onDestroy();
	}
	
    /**
     * Each action persists an in-progress status first and then ends in exactly one broadcast. The
     * exception is an expand that also saves: it broadcasts EXPANDED and then the save's own
     * result.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    	if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
        		// Persisted before the file name is checked, so isLoading is true for the whole
        		// request.
        		persistStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE);
                if ((filename != null) && !("".equals(filename))) {
                	Playlist newPlaylist = loadPlaylist(filename, maxAge);
                	// Cancellation can come from the service flag, the store or the builder, and
                	// it takes precedence over any playlist that was loaded.
                	if (cancelled || (playlistStore != null && playlistStore.isCancelled()) || (expander != null && expander.isCancelled())) {
                		persistStatus(PlaylistStatus.CANCELLED_LOADING);
                		broadcastError(filename, null);
                	} else if (newPlaylist != null) {
                		if (newPlaylist != null) {
                    		Intent broadcastIntent = new Intent();
                    		broadcastIntent.setAction(ACTION_PLAYLIST_LOADED);
                    		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    		// The static playlist is replaced before the broadcast, so receivers
                    		// that call getCurrentPlaylist see the new one.
                    		Radio10331_PlaylistManager.setCurrentPlaylist(newPlaylist);
                    		broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                    		sendBroadcast(broadcastIntent);
                    	}
                	} else {
                		// The status extra gives the reason, for example STALE or NOT_FOUND.
                		Intent broadcastIntent = new Intent();
                		broadcastIntent.setAction(ACTION_PLAYLIST_NOT_LOADED);
                		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                		broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                		broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                		sendBroadcast(broadcastIntent);
                	}
                } else {
            		persistStatus(PlaylistStatus.ERROR_LOADING);
            		broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {
            	persistStatus(PlaylistStatus.EXPANDING);
            	
            	Playlist newPlaylist = null;
            	String playlistId = null;
                // This local copy shadows the static field for the rest of the expand branch.
                Playlist currentPlaylist = Radio10331_PlaylistManager.getCurrentPlaylist();
                if (currentPlaylist != null) {
                	playlistId = currentPlaylist.getId(); 
                	int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                	int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                	int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                	int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                	String filename = intent.getStringExtra(EXTRA_FILENAME);
                	// A null file name passes the empty check, so the save still runs and then
                	// reports ERROR_SAVING.
                	boolean saveAfter = (!("".equals(filename)) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));
                	if (cancelled) {
                		persistStatus(PlaylistStatus.CANCELLED_EXPANDING);
                		broadcastError(null, currentPlaylist.getId());
                	} else if (currentPlaylist != null) {
                    	Resources res = getResources();
                    	if (res != null) {
                        	// The builder is stored in a field before building, so a CANCEL
                        	// arriving mid-build can reach it.
                        	expander = new PlaylistBuilder(currentPlaylist.getId(), currentPlaylist.getTitle());
                        	if (expander != null) {
                            	String [] songFiles = res.getStringArray(filesResId);
                            	String [] songTitles = res.getStringArray(titlesResId);
                            	String [] songDescriptions = res.getStringArray(descriptionsResId);
                            	String [] songTrackTypes = res.getStringArray(trackTypesResId);
                            	// The new playlist keeps the current position, repeat mode,
                            	// shuffle mode and tracks, and the four resource arrays are passed
                            	// to addTracks.
                            	newPlaylist = expander
                            	.withPosition(currentPlaylist.getPosition())
                            	.withRepeatMode(currentPlaylist.getRepeatMode())
                            	.withShuffleMode(currentPlaylist.getShuffleMode())
                            	.withTracks(currentPlaylist.getTracks())
                            	.addTracks(songFiles, songTitles, songDescriptions, songTrackTypes)
                            	.build();
                        	}
                    	}
                	}
                	// A builder that was cancelled wins even if build returned a playlist.
                	if ((expander != null) && expander.isCancelled()) {
                		persistStatus(PlaylistStatus.CANCELLED_EXPANDING);
                		broadcastError(null, playlistId);
                	} else if (newPlaylist != null) {
                		persistStatus(PlaylistStatus.EXPANDED);
                    	if (newPlaylist != null) {
                    		Intent broadcastIntent = new Intent();
                    		broadcastIntent.setAction(ACTION_PLAYLIST_EXPANDED);
                    		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    		Radio10331_PlaylistManager.setCurrentPlaylist(newPlaylist);
                    		broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, newPlaylist.getId());
                    		sendBroadcast(broadcastIntent);
                    	}
                    	// The save runs after the EXPANDED broadcast, so a failed save sends a
                    	// separate ERROR broadcast after it.
                    	if (saveAfter) {
                    		savePlaylist(newPlaylist, filename);
                    	}
                	} else {
                		persistStatus(PlaylistStatus.ERROR_EXPANDING);
                    	broadcastError(null, playlistId);
                	}
                } else {
            		persistStatus(PlaylistStatus.ERROR_EXPANDING);
                	broadcastError(null, playlistId);
                }
            } else if (ACTION_SAVE.equals(action)) {
        		persistStatus(PlaylistStatus.SAVING);
        		final String filename = intent.getStringExtra(EXTRA_FILENAME);
        		// Saves the static playlist as it is; a null playlist ends in ERROR_SAVING.
        		savePlaylist(currentPlaylist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
            }
    	}
    }

	/**
	 * This runs on the main thread when the intent is delivered, not when the worker reaches it,
	 * so a CANCEL can stop work already in progress.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (ACTION_CANCEL.equals(intent.getAction())) {
				cancelled = true;
				if (playlistStore != null) {
					playlistStore.state = TaskState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}
				stopSelf();
			}
		}
		// super still queues the intent; the CANCEL branch of onHandleIntent does nothing with it.
		return super.onStartCommand(intent, flags, startId);
	}

}
