/*
 * Runs playback as a state machine over playbackState (Stopped, Preparing, Playing, Paused), and
 * every change goes through setPlaybackState so the playlist, the broadcasts and the notification
 * stay in step. A request ends in play or resume. play first tears everything down through
 * stopPlayback, then either opens a player at once or, for a live station, starts the station
 * checks below before startPlayback. Once the player is prepared, onFinishLoad starts the position
 * updates and, for a station, the title reads; a pause or stopPlayback ends them. Audio focus sets
 * the volume and decides pausing in configureAndStartPlayer.
 */
package com.mivorio.dev131749.app214893;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import java.io.IOException;

/**
 * The player. It plays one track of a playlist at a time through MediaPlayer, as the started
 * intents ask (play, pause, stop, skip to the next track, rewind to the previous one), and tells
 * the screens what happens with its broadcasts: STATE_CHANGED, NOW_PLAYING_TEXT_CHANGED,
 * POSITION_CHANGED, TRACK_CHANGED and ERROR. Before a live station plays, its server is asked
 * where the stream is (StreamResolveListener) and whether it is on the air (StreamLoadListener);
 * while it plays, its title is read from the stream by an IcecastReader and by IcyMetadataTask
 * polls that StreamRetryListener repeats. Screens bind it by its class (ServiceBinder); it binds
 * AudioCacheService, whose files play in place of their addresses.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AudioFocusCallback {

	/** Wait before a resolved stream is loaded, in ms, on Wi-Fi and on a mobile network */
	static final long LOAD_DELAY_WIFI = 250;
	static final long LOAD_DELAY_MOBILE = 500;
	/** Wait before the next title poll after one that read a title, in ms */
	static final long RETRY_DELAY_WIFI = 15000;
	static final long RETRY_DELAY_MOBILE = 30000;
	/** Wait before the next title poll after one that failed, in ms */
	static final long ERROR_RETRY_DELAY_WIFI = 20000;
	static final long ERROR_RETRY_DELAY_MOBILE = 30000;
	/** Failed title polls in a row after which the title is no longer polled */
	static final int MAX_RETRIES_WIFI = 5;
	static final int MAX_RETRIES_MOBILE = 3;

	/**
	 * The prefix of the actions onStartCommand accepts; for example, play is ACTION + "PLAY".
	 */
	private static final String ACTION = "com.mivorio.dev131749.app214893.audio.action.";
	private static final String BROADCAST = "com.mivorio.dev131749.app214893.broadcast.";
	private static final String EXTRA = "com.mivorio.dev131749.app214893.extra.";
	private static final String CHANNEL = "com.mivorio.dev131749.app214893.audio";
	/**
	 * One id for every update, so each startForeground call replaces the same notification.
	 */
	private static final int NOTIFICATION_ID = 10331;
	/** How long a title poll may look for the metadata interval in a stream that does not name it */
	private static final long STALL_TIMEOUT = 10000;
	/** The volume while another app speaks over this one */
	private static final float DUCK_VOLUME = 0.1f;
	/** The notification's word for each PlaybackState, by ordinal */
	private static final int[] STATE_NAMES = { R.string.audio_notification_stopped, R.string.audio_notification_preparing,
			R.string.audio_notification_playing, R.string.audio_notification_paused };

	/**
	 * Null when no track is loaded, and also during a station's checks before startPlayback runs.
	 */
	AudioPlayer player;
	PlaybackState playbackState = PlaybackState.Stopped;
	/**
	 * Starts without focus; configureAndStartPlayer plays only once focus is held or ducking is
	 * allowed.
	 */
	AudioFocusState audioFocusState = AudioFocusState.NoFocusNoDuck;
	AudioFocusHelper audioFocusHelper;
	/** The track being played; once set, never null again */
	AudioItem currentItem;
	/**
	 * Created with the service on the main thread, so posted steps run there.
	 */
	final Handler handler = new Handler();
	/**
	 * Posted on handler, so removeCallbacksAndMessages in stopPlayback drops it along with any
	 * other pending step.
	 */
	final Runnable startPlaybackRunnable = new Runnable() {
		@Override
		public void run() {
			startPlayback();
		}
	};
	/**
	 * onCreate sets its interval to 1000 ms, and it is started and stopped along with the Playing
	 * state.
	 */
	final RepeatingTask progressTask = new RepeatingTask(new ServiceRunnable(this));
	/**
	 * Set by reportError after the stop, and cleared by the next play.
	 */
	boolean hasError;
	/** Failed title polls in a row */
	int retryCount;
	/** The title poll that holds a read of the stream */
	IcyMetadataTask streamSource;
	/**
	 * Until this is set, startPlayback plays the address directly.
	 */
	AudioCacheService cacheService;
	boolean cacheServiceBound;

	private Playlist playlist;
	private String playlistKey;
	/**
	 * Set when a focus loss pauses a playing track, and cleared by every other pause.
	 */
	private boolean autoResume;
	private TrackInfoDownloadTask resolveTask;
	private TrackInfoDownloadTask loadTask;
	private IcecastReader icecastReader;
	/**
	 * The most recently posted release; cancelPendingRetry removes only this one.
	 */
	private ReleaseStreamRunnable pendingRetry;
	private WifiManager.WifiLock wifiLock;
	private final AudioCacheConnection cacheConnection = new AudioCacheConnection(this);

	@Override
	public void onCreate() {
		super.onCreate();
		// Sends one position broadcast a second while a track plays.
		progressTask.intervalMs = 1000;
		audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
		wifiLock = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE))
				.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "AudioService");
		// Not reference counted, so a single release frees the lock no matter how many times
		// onLeaveIdle acquired it.
		wifiLock.setReferenceCounted(false);
		// Notification channels exist from Android O on, and a notification there must name one;
		// low importance keeps it silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(CHANNEL, getString(R.string.audio_notification_channel), NotificationManager.IMPORTANCE_LOW));
		}
		// The cache service stays bound for this service's whole life and is unbound in onDestroy.
		bindService(new Intent("com.mivorio.dev131749.app214893.AudioCache.action.START", null, this, AudioCacheService.class),
				cacheConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		// Playback is stopped before unbinding, so the player and the foreground notification are
		// gone first.
		processStopRequest();
		unbindService(cacheConnection);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, which gives the screen this service.
		return new ServiceBinder(this);
	}

	/**
	 * The bind intent's START needs no work; unknown actions and a null intent are ignored.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (getPlayAction().equals(action))
				onPlayRequested(intent);
			else if (getPauseAction().equals(action))
				processPauseRequest(true);
			else if (getStopAction().equals(action))
				processStopRequest();
			else if (getSkipAction().equals(action))
				processSkipRequest();
			else if (getRewindAction().equals(action))
				processRewindRequest();
		}
		// Not sticky, so a killed service is not restarted with a null intent, although a null
		// intent is still handled above.
		return START_NOT_STICKY;
	}

	public String getPlayAction() {
		return ACTION + "PLAY";
	}

	public String getPauseAction() {
		return ACTION + "PAUSE";
	}

	public String getStopAction() {
		return ACTION + "STOP";
	}

	public String getSkipAction() {
		return ACTION + "SKIP";
	}

	public String getRewindAction() {
		return ACTION + "REWIND";
	}

	/** The next track: a skip */
	public final String getNextAction() {
		return getSkipAction();
	}

	/** The previous track: a rewind */
	public final String getPreviousAction() {
		return getRewindAction();
	}

	/**
	 * PLAY: plays the track at extra.TRACK_INDEX (by default the playlist's current track, else
	 * its first). The track already playing plays on, and a paused one resumes.
	 */
	void onPlayRequested(Intent data) {
		// There is nothing to play until a screen sets a playlist.
		if (playlist == null) {
			return;
		}
		// For example, with current track 3 and no extra, the index is 3; an index the playlist
		// rejects falls back to 0.
		int index = data.getIntExtra(EXTRA + "TRACK_INDEX", playlist.getCurrentTrack());
		if (!playlist.isValidIndex(index)) {
			index = 0;
		}
		AudioItem item = playlist.getItem(index);
		if (item == null) {
			return;
		}
		playlist.setCurrentTrack(index);
		// A request for the track already loaded does not restart it: Playing and Preparing carry
		// on and Paused resumes. A stopped track is played afresh.
		if (playbackState != PlaybackState.Stopped && AudioItem.isSameTrack(item, currentItem)) {
			if (playbackState == PlaybackState.Paused) {
				resume();
			}
		} else {
			play(item);
		}
	}

	/**
	 * Pauses a playing track; with toggle (the PAUSE action) a paused track resumes.
	 */
	void processPauseRequest(boolean toggle) {
		// Only a Playing track pauses; a track still preparing is left alone.
		if (playbackState == PlaybackState.Playing) {
			// A user pause must not be undone when focus returns; configureAndStartPlayer sets the
			// flag again after it calls here.
			autoResume = false;
			if (player.isPlaying()) {
				player.pause();
			}
			// Position updates and title reads stop while paused, and resume starts them again
			// through onFinishLoad.
			progressTask.stop();
			stopTitleReads();
			setPlaybackState(PlaybackState.Paused);
		} else if (toggle && playbackState == PlaybackState.Paused) {
			resume();
		}
	}

	void processPauseIfPlaying() {
		processPauseRequest(false);
	}

	void processPlayIfPaused(Intent data) {
		if (playbackState == PlaybackState.Paused) {
			onPlayRequested(data);
		}
	}

	/**
	 * Stops playback and the work for it (the station checks, the title reads, the position
	 * updates), lets go of focus and the notification, and goes idle.
	 */
	void processStopRequest() {
		stopPlayback();
		audioFocusHelper.abandonFocus();
		audioFocusState = AudioFocusState.NoFocusNoDuck;
		// The notification is removed before the Stopped state is set; updateNotification then
		// skips, so no new notification is posted.
		stopForeground(true);
		setPlaybackState(PlaybackState.Stopped);
		// stopSelf ends the service unless a screen still binds it.
		onEnterIdle();
	}

	/** The playlist's next track plays (a random one in shuffle mode) */
	void processSkipRequest() {
		if (playlist != null && playlist.size() > 0) {
			playlist.next(AdvanceMode.MANUAL);
			play(playlist.getCurrentItem());
		}
	}

	/** The playlist's previous track plays */
	void processRewindRequest() {
		if (playlist != null && playlist.size() > 0) {
			playlist.previous();
			play(playlist.getCurrentItem());
		}
	}

	/** Plays the address in the intent's data, outside the playlist */
	void processUrlRequest(Intent data) {
		if (data.getData() != null) {
			AudioItemBuilder builder = new AudioItemBuilder();
			builder.url = data.getData().toString();
			play(builder.build());
		}
	}

	private void play(AudioItem item) {
		// Everything from the previous track, including any pending station step, is cancelled
		// before the new track starts.
		stopPlayback();
		if (isActive()) {
			// Screens see a Stopped state between two tracks.
			setPlaybackState(PlaybackState.Stopped);
		}
		currentItem = item;
		hasError = false;
		// Each new track gets the full allowance of failed title polls.
		retryCount = 0;
		if (item.getTrackType().isLiveStream()) {
			resolveTask = new TrackInfoDownloadTask(new StreamResolveListener(this));
			resolveTask.execute(item.getStreamUri());
		} else {
			startPlayback();
		}
	}

	private void resume() {
		// The state must be Playing before configureAndStartPlayer runs, because if focus was
		// refused it pauses again and sets autoResume.
		onAudioFocusGained();
		setPlaybackState(PlaybackState.Playing);
		onFinishLoad();
		configureAndStartPlayer();
	}

	private void stopPlayback() {
		// A null token removes every Runnable pending on handler: station loads,
		// startPlaybackRunnable and title retries.
		handler.removeCallbacksAndMessages(null);
		if (resolveTask != null) {
			// Passing true interrupts a task whose background work is running.
			resolveTask.cancel(true);
			resolveTask = null;
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		progressTask.stop();
		stopTitleReads();
		if (player != null) {
			// The player is released rather than reset, so each track gets a fresh one.
			player.release();
			player = null;
		}
	}

	/**
	 * Opens the current track in a new player, which prepares in the background; a track that the
	 * cache holds plays from its file.
	 */
	private void startPlayback() {
		String url = currentItem.getStreamUri();
		// Only sources that are not live streams can seek.
		player = new AudioPlayer(!currentItem.getTrackType().isLiveStream());
		// Keeps the CPU awake while the player runs with the screen off.
		player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			// The cached file is used only when the cache service is bound and its isCached
			// returns true for the address.
			player.setDataSource(cacheService != null && cacheService.isCached(url) ? cacheService.getPath(url) : url);
		} catch (IOException e) {
			// reportError stops everything, so the new player is released and no prepare is
			// started.
			reportError(getString(R.string.error_accessing_audio_file));
			return;
		}
		// Focus is asked for before preparing; if it is refused, configureAndStartPlayer pauses
		// the track once onPrepared calls it.
		onAudioFocusGained();
		onLeaveIdle();
		setPlaybackState(PlaybackState.Preparing);
		// Prepares in the background; onPrepared or onError is called later.
		player.prepareAsync();
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		setPlaybackState(PlaybackState.Playing);
		onFinishLoad();
		configureAndStartPlayer();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		onPlaybackEnded();
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		reportError(getString(R.string.error_accessing_audio_file));
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	/**
	 * Sets the volume that the audio focus allows and starts the player; without focus a playing
	 * track pauses, and resumes when focus comes back.
	 */
	void configureAndStartPlayer() {
		// The player is null while a station's checks are still running, so there is nothing to
		// start yet.
		if (player == null) {
			return;
		}
		if (audioFocusState == AudioFocusState.NoFocusNoDuck) {
			if (playbackState == PlaybackState.Playing) {
				processPauseRequest(false);
				// Set after the pause, which clears it, so regaining focus resumes the track.
				autoResume = true;
			}
			return;
		}
		// For example, NoFocusCanDuck plays at 0.1 and Focused at 1.0.
		float volume = audioFocusState == AudioFocusState.NoFocusCanDuck ? DUCK_VOLUME : 1.0f;
		player.setVolume(volume, volume);
		// start is skipped on a player that is already running, so a focus change only adjusts the
		// volume.
		if (!player.isPlaying()) {
			player.start();
		}
	}

	/** Asks for audio focus before playing */
	void onAudioFocusGained() {
		// A refused request leaves the state unchanged.
		if (audioFocusState != AudioFocusState.Focused && audioFocusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN))
			audioFocusState = AudioFocusState.Focused;
	}

	@Override
	public void onFocusGained() {
		audioFocusState = AudioFocusState.Focused;
		if (playbackState == PlaybackState.Playing) {
			configureAndStartPlayer();
		} else if (playbackState == PlaybackState.Paused && autoResume) {
			resume();
		}
	}

	@Override
	public void onFocusLost(boolean canDuck) {
		// When ducking is allowed the volume drops; otherwise configureAndStartPlayer pauses the
		// track and marks it for resuming.
		audioFocusState = canDuck ? AudioFocusState.NoFocusCanDuck : AudioFocusState.NoFocusNoDuck;
		if (playbackState == PlaybackState.Playing) {
			configureAndStartPlayer();
		}
	}

	/** Playback begins: a remote stream keeps Wi-Fi awake until playback goes idle */
	protected void onLeaveIdle() {
		// Matches both http and https addresses; other addresses take no lock.
		if (currentItem.getStreamUri().startsWith("http")) {
			wifiLock.acquire();
		}
	}

	/** Playback has stopped: Wi-Fi may sleep, and the service runs on only while it is bound */
	protected void onEnterIdle() {
		if (wifiLock.isHeld()) {
			wifiLock.release();
		}
		stopSelf();
	}

	/** The track plays (again): its position updates and, for a live station, its title reads start */
	protected void onFinishLoad() {
		// Runs on the first prepare and again on every resume, because a pause stops these.
		progressTask.start();
		if (currentItem.getTrackType().isLiveStream()) {
			readIcecast();
			pollTitle(currentItem.getStreamUri());
		}
	}

	/** With repeat ONE_TRACK the track plays again, with ALL_TRACKS the next one; else playback stops */
	protected void onPlaybackEnded() {
		// Without a playlist, playback stops.
		RepeatMode mode = playlist != null ? playlist.getRepeatMode() : RepeatMode.OFF;
		if (mode == RepeatMode.ONE_TRACK) {
			play(currentItem);
		} else if (mode == RepeatMode.ALL_TRACKS) {
			// ALL_TRACKS moves on the same way a user skip does.
			processSkipRequest();
		} else {
			processStopRequest();
		}
	}

	protected void onTitleChanged(String title) {
		send(new Intent(BROADCAST + "NOW_PLAYING_TEXT_CHANGED").putExtra(EXTRA + "NOW_PLAYING_TEXT", title));
	}

	protected void onTitleProgressChanged(String title, long progress) {
		// Sends the position in ms cast to an int; the title is not sent.
		send(new Intent(BROADCAST + "POSITION_CHANGED").putExtra(EXTRA + "SEEK_POSITION", (int) progress));
	}

	/** The player type that STATE_CHANGED reports for a file */
	int getMediaKind() {
		return 2;
	}

	/** The player type that STATE_CHANGED reports for a live stream (the radio's stream player is 3) */
	int getStreamKind() {
		return 3;
	}

	void setPlaybackState(PlaybackState state) {
		playbackState = state;
		announceState();
	}

	/**
	 * Tells the playlist, the screens and the notification the state just set.
	 */
	void announceState() {
		if (playlist != null) {
			playlist.setPlaybackState(playbackState);
		}
		// Whether the track is live decides PLAYER_TYPE: 3 for a station, 2 for a file.
		boolean live = currentItem != null && currentItem.getTrackType().isLiveStream();
		send(new Intent(BROADCAST + "STATE_CHANGED").putExtra(EXTRA + "STATE", playbackState.name())
				.putExtra(EXTRA + "PLAYER_TYPE", live ? getStreamKind() : getMediaKind()));
		// The text follows the new state; for example, once Playing it is the plain title.
		onTitleChanged(getNowPlayingText());
		// The notification text comes from buildNotification, and updateNotification shows it only
		// while a track is active.
		updateNotification(buildNotification());
	}

	/**
	 * Ends with an error: playback stops and the screens get the message.
	 */
	void reportError(String message) {
		processStopRequest();
		// Set after the stop, so the Stopped broadcast goes out first; the flag stays true until
		// the next play.
		hasError = true;
		send(new Intent(BROADCAST + "ERROR").putExtra(EXTRA + "ERROR_MESSAGE", message));
	}

	/** The current item has changed (its address or its title) */
	void broadcastItemChanged() {
		send(new Intent(BROADCAST + "TRACK_CHANGED"));
		onTitleChanged(getNowPlayingText());
	}

	private void send(Intent broadcast) {
		sendBroadcast(broadcast.addCategory(Intent.CATEGORY_DEFAULT));
	}

	/**
	 * Shows the text in the notification while a track is busy (preparing, playing or paused); the
	 * service runs in the foreground meanwhile. A tap on it opens the screen that owns the playlist.
	 */
	void updateNotification(String text) {
		// A stopped service posts nothing.
		if (!isActive()) {
			return;
		}
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, CHANNEL)
				: new Notification.Builder(this);
		builder.setSmallIcon(android.R.drawable.ic_media_play).setContentTitle(getString(R.string.app_name))
				.setContentText(text).setOngoing(true);
		if (playlistKey != null) {
			// The class name is the package name, a dot and the key; for example, a key K opens
			// the package name followed by ".K".
			Intent open = new Intent().setClassName(this, getPackageName() + "." + playlistKey).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_IMMUTABLE keeps the intent fixed, and recent Android versions require a
			// mutability flag.
			builder.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
		}
		// Called on every state change; the same id updates the notification in place.
		startForeground(NOTIFICATION_ID, builder.build());
	}

	/** "Title (State)" */
	String buildNotification() {
		// The state word is looked up in STATE_NAMES by ordinal; for example, a paused track
		// titled "Jazz" gives "Jazz (" plus the paused word plus ")".
		return getTrackTitle() + " (" + getString(STATE_NAMES[playbackState.ordinal()]) + ")";
	}

	/** The current track's title, or its address when it has none */
	String getTrackTitle() {
		if (currentItem == null) {
			return "";
		}
		// An empty title falls back to the address.
		return currentItem.getTitle().length() > 0 ? currentItem.getTitle() : currentItem.getUrl();
	}

	/**
	 * The status line: the title while playing, else the title and the state; no_track without a
	 * track.
	 */
	String getNowPlayingText() {
		if (currentItem == null) {
			return getString(R.string.no_track);
		}
		return playbackState == PlaybackState.Playing ? getTrackTitle() : buildNotification();
	}

	void updateProgress() {
		// Only a playing track reports its position, so a paused one sends nothing.
		if (player != null && playbackState == PlaybackState.Playing) {
			onTitleProgressChanged(getTrackTitle(), player.getCurrentPosition());
		}
	}

	// The station checks before a live station plays

	void clearResolveTask() {
		resolveTask = null;
	}

	void postLoadStream(String url, long delay) {
		// Posted on the main handler, so stopPlayback can still cancel it during the delay.
		handler.postDelayed(new LoadStreamRunnable(this, url), delay);
	}

	/** Asks the station's server whether it is on the air; StreamLoadListener then starts playback */
	void loadStream(String url) {
		// Replaces loadTask, which stopPlayback cancels.
		loadTask = new TrackInfoDownloadTask(new StreamLoadListener(this));
		loadTask.execute(url);
	}

	// The title reads while a live station plays

	private void readIcecast() {
		icecastReader = new IcecastReader(new MetadataListener(this), getTrackTitle());
		// Runs on the thread pool because plain execute runs AsyncTasks one after another, which
		// would queue this read behind the running title poll.
		icecastReader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentItem.getStreamUri());
	}

	/** A reader that found a new title hands over to the next one; one that found none is dropped */
	void endIcecastRead() {
		IcecastReader ended = icecastReader;
		// Cleared before the check, so a reader started below becomes the only one held.
		icecastReader = null;
		// A reader that ends after a pause or a stop starts no successor.
		if (ended != null && ended.foundTitle() && playbackState == PlaybackState.Playing) {
			readIcecast();
		}
	}

	private void pollTitle(String url) {
		streamSource = new IcyMetadataTask(new StreamRetryListener(this), STALL_TIMEOUT);
		streamSource.execute(new String[] { url });
	}

	/** A poll read the title: failures count from naught again */
	void clearRetries() {
		retryCount = 0;
	}

	/** A poll has ended and holds the stream no longer */
	void endTitlePoll() {
		streamSource = null;
	}

	void postReleaseStream(String url, long delay) {
		pendingRetry = new ReleaseStreamRunnable(this, url);
		handler.postDelayed(pendingRetry, delay);
	}

	void cancelPendingRetry() {
		if (pendingRetry != null) {
			handler.removeCallbacks(pendingRetry);
			pendingRetry = null;
		}
	}

	/**
	 * Ends the held read of the stream; while the station plays, the next poll starts. The
	 * station itself plays on.
	 */
	void releaseStream(String url) {
		if (streamSource != null) {
			streamSource.cancel(true);
			streamSource = null;
		}
		// Checking the address stops a release meant for an earlier station from polling the new
		// one.
		if (playbackState == PlaybackState.Playing && url.equals(currentItem.getStreamUri())) {
			pollTitle(url);
		}
	}

	private void stopTitleReads() {
		// Removing the pending retry keeps it from starting another poll later.
		cancelPendingRetry();
		if (streamSource != null) {
			streamSource.cancel(true);
			streamSource = null;
		}
		if (icecastReader != null) {
			icecastReader.cancel(true);
			icecastReader = null;
		}
	}

	// What the screens ask of the bound service

	Playlist getPlaylist() {
		return playlist;
	}

	void setPlaylist(Playlist playlist) {
		this.playlist = playlist;
	}

	/** Hands the service's state to its playlist, which the screen saves */
	void refreshPlaylist() {
		if (playlist != null) {
			playlist.setPlaybackState(playbackState);
		}
	}

	/** A new playlist object: the track being played becomes its current track */
	void onPlaylistChanged() {
		// indexOfUrl returns -1 when the new playlist lacks the track, and the playlist then keeps
		// its own current track.
		if (playlist != null && currentItem != null && playlist.indexOfUrl(currentItem.getUrl()) != -1) {
			playlist.setCurrentTrack(playlist.indexOfUrl(currentItem.getUrl()));
		}
		refreshPlaylist();
	}

	/** The screen that owns the playlist (its class's simple name) */
	void setPlaylistKey(String key) {
		playlistKey = key;
	}

	/** Whether a track paused by a focus loss resumes when focus comes back */
	void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	void clearCurrentTrack() {
		if (playlist != null) {
			playlist.setCurrentTrack(-1);
		}
	}

	void setRepeatMode(RepeatMode mode) {
		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}
	}

	ShuffleMode getPlaylistMode() {
		// Falls back to SEQUENTIAL when there is no playlist.
		return playlist != null ? playlist.getPlaylistMode() : ShuffleMode.SEQUENTIAL;
	}

	PlaybackState getPlaybackState() {
		return playbackState;
	}

	PlaybackState getState() {
		return getPlaybackState();
	}

	boolean isActive() {
		// Preparing counts as active.
		return playbackState != PlaybackState.Stopped;
	}

	boolean isPlaying() {
		return playbackState == PlaybackState.Playing;
	}

	boolean isPaused() {
		return playbackState == PlaybackState.Paused;
	}

	boolean isStopped() {
		return playbackState == PlaybackState.Stopped;
	}

	AudioItem getCurrentItem() {
		return currentItem;
	}

	/** The position in the current track in ms, or -1 without one */
	int getCurrentPosition() {
		// Preparing and Stopped both give -1, even while a player exists.
		return player != null && (playbackState == PlaybackState.Playing || playbackState == PlaybackState.Paused)
				? player.getCurrentPosition() : -1;
	}
}
