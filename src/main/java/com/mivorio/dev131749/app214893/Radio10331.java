/*
 * An Android list screen that shows a radio playlist and controls playback through a bound
 * AudioService. The playlist comes either from a playlist manager service, which loads a saved
 * JSON file or expands the resource definitions and answers by broadcast, or directly from a
 * PlaylistBuilder over the asset path. onStart binds the service and registers three receivers;
 * onStop unbinds, unregisters, saves the playlist and drops cached views, so broadcast-driven
 * updates only reach the screen between those two calls. The receiver and callback classes read
 * and write this activity's package-level fields and call its static helpers, so playlist,
 * audioService, seekBar, statusText and the track info values are shared state. Track info is
 * fetched behind dialog 3 and shown in dialog 2.
 */
package com.mivorio.dev131749.app214893;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;

public class Radio10331 extends SherlockListActivity implements android.view.View.OnClickListener
{

private static boolean enabledByDefault = true;

/**
 * Static, so one loader serves every instance; onCreate asks it for the "button_grid" icon of the
 * action bar.
 */
private static ButtonGridHelper iconLoader = new ButtonGridHelper();

// The current action bar theme
int themeIndex = -1;

// The audio player type
private PlayerType playerType = PlayerType.STREAM;


/**
 * Created and registered in onStart only when null, and unregistered and nulled in onStop, so each
 * start and stop pair registers exactly one receiver.
 */
private Radio10331$PlaylistManagerReceiver playlistManagerReceiver;

// Current playlist
Playlist playlist;

// Currently showing track info in dialog?
boolean showingTrackInfo;

// The View for the Track Info dialog
private View trackInfoView;

// The scroll position of the Track Info dialog (remembered for orientation changes)
int trackInfoScrollY;

// The track info
String trackInfoTitle;
String trackInfoAlbum;
String trackInfoArtist;
String trackInfoYear;
String trackInfoShoutcast;
String trackInfoDescription;

// The currently selected audio item (for which we're getting track info)
AudioItem trackInfoItem;

// Task for getting track info
Cancelable trackInfoTask;

// Task for loading, cancelled when the activity stops
private PlaylistLoadTask loadTask;

/**
 * Cleared through clearBackgroundTask by code outside this class.
 */
BackgroundTask backgroundTask;

// Toast
private Toast toast = null;


// Are we bound to the service?
boolean serviceBound = false;
/**
 * Keeps onStart from binding a second time while a bind is in progress; onStop clears it together
 * with serviceBound.
 */
private boolean serviceStarting = false;

// Is the ringtone feature enabled?
private boolean ringtoneEnabled = false;

// Is the notification feature enabled?
private boolean notificationEnabled = false;

// Is the alarm feature enabled?
private boolean alarmEnabled = false;

// Is the share feature enabled?
private boolean shareEnabled = true;

// Is the share action button enabled?
private boolean shareActionEnabled = false;


/**
 * Chooses how onCreate builds the playlist: through the manager service when true, synchronously
 * from the asset path when false. It is saved as PlaylistIsExpandable, and onRestart and onStop
 * act only when it is true.
 */
private boolean playlistExpandable;

// Menu item for refresh button
private MenuItem refreshMenuItem;

// Whether the refresh action is shown in the menu
private boolean needRefreshAction;

// If the menu is not yet created we set this flag, which will cause the progress spinner to be set once the menu actually appears
private boolean progressPending;



boolean showTimeNext = false;

// Seekbar position, duration etc
SeekBar seekBar;
/**
 * Looked up lazily by setTimeText; stopPositionUpdater does nothing while it is null.
 */
TextView currentTimeView;

// The text shown as the track title
String statusText;


// Saved state while we're off screen
private boolean retainingInstance;
/**
 * Set by onRestoreInstanceState and onSaveInstanceState; onResume applies it to the list once and
 * then clears it.
 */
private Parcelable listState;

/**
 * Created on the thread that constructs the activity; onPrepareDialog posts its error and no-track
 * runnables here.
 */
private final Handler handler = new Handler();

/**
 * Display rotation taken at the end of onCreate; stays -1 if no display was returned.
 */
private int lastRotation = -1;

/**
 * Added to every list position to get a playlist index, in clicks and in both context menu
 * methods.
 */
private int listOffset;

/**
 * Kept so onDestroy can drop its drawable and let the bitmap go.
 */
private ImageView backgroundImage;

/**
 * The three transport buttons are looked up in onCreate; updatePlayPauseButtons looks play and
 * pause up again if they are null.
 */
private ImageButton playButton;
private ImageButton pauseButton;
private ImageButton stopButton;

// When set, the first track is played once the list has been shown
boolean syncPending;

/**
 * Formats the now playing text for a track
 */
private String buildNowPlayingText(final AudioItem track)
{
	// The text is built from the title, then the non-empty names in brackets in the order artist,
	// album artist, composer. For example title "Song", artist "A", no album artist and composer
	// "C" give "Song (A, C)", and a track whose shouldShareUrl is true adds a space and its URL. A
	// track without a title falls back to its URL, or to empty text if it has none; a null track
	// leaves the text empty. Every case ends formatted into the listening_to string.
	String text = "";

	if (track != null)
	{
		text = track.getTitle();

		if (text != null && text.length() > 0)
		{
			final String artist = track.getArtist();
			final String albumArtist = track.getAlbumArtist();
			final String composer = track.getComposer();

			boolean haveArtist = false;
			boolean haveAlbumArtist = false;
			boolean haveComposer = false;

			if ((artist != null) && (artist.length() > 0))
			{
				haveArtist = true;
			}

			if ((albumArtist != null) && (albumArtist.length() > 0))
			{
				haveAlbumArtist = true;
			}

			if ((composer != null) && (composer.length() > 0))
			{
				haveComposer = true;
			}

			if (haveArtist || haveAlbumArtist || haveComposer)
			{
				text += " (";

				// When the artist is missing the album artist leads, and when both are missing the
				// composer stands alone, so no leading ", " can appear.
				if (haveArtist)
				{
					text += artist;

					if (haveAlbumArtist)
					{
						text += ", " + albumArtist;
					}

					if (haveComposer)
					{
						text += ", " + composer;
					}
				}
				else
				{
					if (haveAlbumArtist)
					{
						text += albumArtist;

						if (haveComposer)
						{
							text += ", " + composer;
						}
					}
					else
					{
						if (haveComposer)
						{
							text += composer;
						}
					}
				}

				text += ")";
			}

			if (track.shouldShareUrl())
			{
				if (text.length() > 0)
				{
					text += " ";
				}

				text += track.getUrl();
			}
		}
		else
		{
			final String trackName = track.getUrl();

			if (trackName == null || trackName.length() <= 0)
			{
				text = "";
			}
			else
			{
				text = track.getUrl();
			}
		}
	}

	text = this.getString(R.string.listening_to, text);

	return  (text);
}



//////////////////////////////////////////////////////////////////////////////
// Start of Lifecycle Events
//////////////////////////////////////////////////////////////////////////////

// onCreate
@Override
public void onCreate(Bundle savedInstanceState)
{

	super.onCreate(savedInstanceState);

	// Must come first: every findViewById below searches the audio_list layout set here.
	setContentView(R.layout.audio_list);


	// Set up the music controls
	ViewStub controlStub = (ViewStub) findViewById(R.id.music_controls);

	if (controlStub != null)
	{
		controlStub.setLayoutResource(R.layout.radio_controls);
		// With View.NO_ID the inflated controls keep the ids from radio_controls. The
		// findViewById calls below depend on those ids.
		controlStub.setInflatedId(View.NO_ID);

		View contentView = controlStub.inflate();

		// A null inflate result hides the stub, and the title colour step is skipped.
		if (contentView == null)
		{
			controlStub.setVisibility(View.GONE);
		}
		else
		{
			TextView trackTitleTextView = (TextView) contentView.findViewById(R.id.track_title);

			if (trackTitleTextView != null)
			{
				try
				{
					// Short colour forms are widened by doubling each digit, e.g. "#abc" becomes
					// "#aabbcc" and "#8abc" becomes "#88aabbcc"; this value has seven characters
					// and passes through unchanged.
					String textColor = "#bebebe";

					if (textColor.charAt(0) == '#')
					{
						String hexCode = "";

						switch (textColor.length()) {
							// Short forms (#RGB and #ARGB)
							case 4:
							case 5:
								// Write each hex char twice to get the long form
								hexCode = "#";

								for (int i = 1; i < textColor.length(); i++)
								{
									char hexChar = textColor.charAt(i);

									hexCode += hexChar;
									hexCode += hexChar;
								}

								break;

							default:
								hexCode = textColor;
								break;
						}

						textColor = hexCode;
					}

					// Color.parseColor throws IllegalArgumentException for text it cannot read,
					// which the catch below swallows and leaves the default colour.
					trackTitleTextView.setTextColor(Color.parseColor(textColor));
				}
				catch (IllegalArgumentException e)
				{
					// Parsing can throw an IllegalArgumentException, in which case we give up
				}
			}
		}
	}

	// Each button sends its clicks to onClick, which switches on the view id.
	playButton = (ImageButton) findViewById(R.id.play);
	if (playButton != null)
	{
		playButton.setOnClickListener(this);
	}

	pauseButton = (ImageButton) findViewById(R.id.pause);
	if (pauseButton != null)
	{
		pauseButton.setOnClickListener(this);
	}

	stopButton = (ImageButton) findViewById(R.id.stop);
	if (stopButton != null)
	{
		stopButton.setOnClickListener(this);
	}


	// Set the ActionBar theme
	if (themeIndex == -1) {
		// Looked up only while still -1, so a theme already chosen for this instance is kept.
		themeIndex = ActionBarHelper.getTheme(this);
	}

	ActionBar actionBar = getSupportActionBar();

	if (actionBar != null)
	{
		// Settings are applied before the theme, and both only when the theme provides an action
		// bar.
		ActionBarHelper.applyActionBarSettings(actionBar, false, iconLoader.load(this, "button_grid"));
		ActionBarHelper.applyTheme(this, actionBar, themeIndex);
	}

	ListView listView = getListView();

	// Register for context menu
	registerForContextMenu(listView);

	// Set the background image
	backgroundImage = (ImageView) findViewById(R.id.background_image);
	if (backgroundImage != null)
	{
		Resources resources = getResources();

		// Read the bounds first so the image can be downsampled
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the image size without allocating pixels, so calculateInSampleSize
		// can choose a sampling factor against the 1024 by 1024 target before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, R.drawable.radio10331_background_image, options);
		options.inSampleSize = BitmapManager.calculateInSampleSize(options, 1024, 1024);
		options.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.radio10331_background_image, options);
		if (bitmap != null)
		{
			backgroundImage.setImageBitmap(bitmap);
		}
	}

	// Set the background frosting
	View backgroundFrosting = findViewById(R.id.background_frosting);
	if (backgroundFrosting != null)
	{
		// Translucent dark grey
		backgroundFrosting.setBackgroundColor(0x7f333333);
	}


	boolean restoringTrackInfo = false;

	// Check for saved instance state
	if (savedInstanceState != null) {
		showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");

		trackInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
		// True when a track info fetch was under way or its dialog was open at save time; it
		// changes the manager's max age below.
		restoringTrackInfo = (trackInfoItem != null) || showingTrackInfo;

		trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
		trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
		trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
		trackInfoYear = savedInstanceState.getString("TrackInfoYear");
		trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
		trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");

		trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);

		statusText = savedInstanceState.getString("StatusText");
		if (statusText != null)
		{
			// setTrackTitle also writes statusText back, so the restored title survives the next
			// save.
			setTrackTitle(statusText);
		}

		progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");

		// This must be restored or .showRefreshProgress() will not do anything
		needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");

		// Restored so the expandable path is still known when the manager is already running and
		// the branch below does not recompute it.
		playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
	}

	// Cleared on every create, so no first-track playback is pending until something sets it
	// again.
	syncPending = false;


	// Is there already a Playlist Manager service running?
	if (Radio10331_PlaylistManager.isRunning(this) == false)
	{
		playlistExpandable = Playlist.isExpandable(this);

		// Is there a web playlist?
		if (playlistExpandable) {

			this.needRefreshAction = true;

			long maxAge = 0;

			if ((showingTrackInfo == false) && (restoringTrackInfo == false)) {
				// 1000 * 60 * 60 * 24 is 86,400,000 ms, 24 hours, sent as MAX_AGE_MILLISECS; while
				// track info is being restored the manager receives 0 instead.
				maxAge = 1000 * 60 * 60 * 24;
			}

			Intent readIntent = new Intent("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.action.LOAD", null, this,
					Radio10331_PlaylistManager.class);
			readIntent.putExtra("com.mivorio.dev131749.app214893.PlaylistManager.extra.FILENAME", "Radio10331_playlist.json");
			readIntent.putExtra("com.mivorio.dev131749.app214893.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
			// The answer arrives as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcast to the
			// receiver that onStart registers.
			startService(readIntent);
		}
		else {
			// Create the playlist from the resource definitions
			playlist = new PlaylistBuilder(this).setAssetPath("Radio10331/radio_playlist_214893_131749_10331").setActivity(this)
				.setLoadMode(PlaylistLoadMode.AUTOMATIC).setPlaylistMode(getPlaylistMode())
				.setRepeatMode(RepeatMode.OFF).setActivityClassName(getClass().getName()).build();

			// This path builds the playlist synchronously, so it can be shown at once without any
			// broadcast.
			updateListView(listView);
		}
	}
	else {
		// After a recreation the flags came from the saved state, so they are only computed on a
		// fresh start.
		if (savedInstanceState == null) {
			// Initially set the flag
			this.needRefreshAction = playlistExpandable = Playlist.isExpandable(this);
		}

		// Set the 'Loading...' progress indicator
		if (Radio10331_PlaylistManager.isExpanding(this)) {
			// Show the refresh progress spinner
			showRefreshProgress();
		}
	}


	// If the audio activity is loaded, then users can adjust the volume with the hardware volume controls
	// (side buttons)
	setVolumeControlStream(AudioManager.STREAM_MUSIC);

	LifecycleTracker.onCreate();

	AppStartup.start(this);

	// Save the display orientation
	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	// getDefaultDisplay may return null, in which case lastRotation keeps -1.
	if (display != null)
	{
		lastRotation = display.getRotation();
	}

}	// End of onCreate


// onResume
@Override
protected void onResume()
{

	super.onResume();

	// Applied here rather than in onRestoreInstanceState so the list is restored after its adapter
	// has been set up.
	if (listState != null)
	{
		ListView listView = getListView();
		listView.onRestoreInstanceState(listState);
		listState = null;
	}

	LifecycleTracker.onResume(this);

}	// End of onResume


// onRestart
@Override
protected void onRestart()
{

	super.onRestart();

	if (playlistExpandable) {
		LifecycleTracker.onRestart();
	}

}	// End of onRestart


// onStart
@Override
protected void onStart()
{

	super.onStart();

	LifecycleTracker.onStart(this);

	ActionBarHelper.refreshTheme(this.getSupportActionBar(), this.themeIndex);

	// Re-read on every start, so a changed preference takes effect when the screen returns.
	this.playerType = PodcastPreferences.getPlayerType(this);


	// BIND_AUTO_CREATE creates the service if needed; serviceStarting stops a second bind from a
	// repeated onStart before onStop has run.
	if (!serviceBound && !serviceStarting) {
		serviceStarting = true;

		// Start the service the first time we start.
		Intent intent = new Intent("com.mivorio.dev131749.app214893.audio.action.START", null, this, AudioService.class);
		intent.putExtra("com.mivorio.dev131749.app214893.extra.PLAYER_TYPE", 3);
		bindService(intent, audioConnection, BIND_AUTO_CREATE);
	}


	// Each receiver is registered only if onStop has nulled it since the last registration, so
	// none is registered twice.
	if (audioServiceReceiver == null) {
		IntentFilter filter = new IntentFilter("com.mivorio.dev131749.app214893.broadcast.STATE_CHANGED");
		filter.addAction("com.mivorio.dev131749.app214893.broadcast.NOW_PLAYING_TEXT_CHANGED");
		filter.addAction("com.mivorio.dev131749.app214893.broadcast.POSITION_CHANGED");
		filter.addAction("com.mivorio.dev131749.app214893.broadcast.TRACK_CHANGED");
		filter.addAction("com.mivorio.dev131749.app214893.broadcast.ERROR");
		filter.addCategory(Intent.CATEGORY_DEFAULT);

		audioServiceReceiver = new Radio10331$AudioServiceReceiver(this);
		if (audioServiceReceiver != null) {
			registerReceiver(audioServiceReceiver, filter);
		}
	}

	if (setRingtoneReceiver == null) {
		IntentFilter filter = new IntentFilter("com.mivorio.dev131749.app214893.SetRingtoneService.RINGTONE_SET");
		filter.addAction("com.mivorio.dev131749.app214893.SetRingtoneService.ERROR");
		filter.addCategory(Intent.CATEGORY_DEFAULT);

		setRingtoneReceiver = new Radio10331$SetRingtoneReceiver(this);
		if (setRingtoneReceiver != null) {
			registerReceiver(setRingtoneReceiver, filter);
		}
	}

	if (playlistManagerReceiver == null) {
		IntentFilter filter = new IntentFilter("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.PLAYLIST_LOADED");
		filter.addAction("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
		filter.addAction("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.PLAYLIST_SAVED");
		filter.addAction("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
		filter.addAction("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.ERROR");
		filter.addCategory(Intent.CATEGORY_DEFAULT);

		playlistManagerReceiver = new Radio10331$PlaylistManagerReceiver(this);
		if (playlistManagerReceiver != null) {
			registerReceiver(playlistManagerReceiver, filter);
		}
	}

	// Shows the current position and buttons at once if the service is already bound; otherwise
	// the broadcasts fill them in later.
	updatePlaybackUi();


}	// End of onStart


// onStop
@Override
protected void onStop()
{

	super.onStop();

	// Skips the save while the manager is already saving, so two saves of the same file are not
	// queued.
	if (playlistExpandable) {
		if (Radio10331_PlaylistManager.isSaving(this) == false) {
			savePlaylist();
		}
	}

	if (loadTask != null)
	{
		loadTask.cancel(true);
		loadTask = null;
	}


	// Both flags are cleared after unbinding so the next onStart binds again.
	if (serviceBound)
	{
		unbindService(audioConnection);

		serviceBound = false;
		serviceStarting = false;
	}

	if (audioServiceReceiver != null)
	{
		unregisterReceiver(audioServiceReceiver);
		audioServiceReceiver = null;
	}


	if (setRingtoneReceiver != null)
	{
		unregisterReceiver(setRingtoneReceiver);
		setRingtoneReceiver = null;
	}

	if (playlistManagerReceiver != null)
	{
		unregisterReceiver(playlistManagerReceiver);
		playlistManagerReceiver = null;
	}


	// Dropping the cached title view makes the next updatePlaybackUi, which sets the title only
	// when this view is null, refresh the title after a restart.
	trackTitleView = null;
	seekBar = null;

	// Also clears progressPending, so a spinner request made while stopped is dropped.
	hideRefreshProgress();


	LifecycleTracker.onStop(this);

}	// End of onStop


// onPause
@Override
protected void onPause()
{

	LifecycleTracker.onPause(this);

	super.onPause();

	// Stores the list scroll position together with the playlist's playback state and current
	// track in this activity's preferences.
	saveListPosition();

	// Reset here; onRetainNonConfigurationInstance sets it again before a configuration change
	// destroys the activity.
	retainingInstance = false;

}	// End of onPause


/**
 * Called by Android before onDestroy
 */
@Override
public Object onRetainNonConfigurationInstance()
{

	retainingInstance = true;

	// Tell Android to do its stuff
	return (super.onRetainNonConfigurationInstance());
}


// onDestroy
@Override
protected void onDestroy()
{

	LifecycleTracker.onDestroy(this);

	super.onDestroy();

	// Stop from leaking the context (which leaks the view hierarchy, which leaks bitmap drawables)
	if (trackInfoTask != null)
	{
		// Cancelling the running fetch lets the task drop its reference to this activity.
		trackInfoTask.cancel(true);
		trackInfoTask = null;
	}
	trackInfoItem = null;

	this.audioService = null;

	if (backgroundImage != null)
	{
		// Clears both the image and the background drawable so the decoded bitmap is no longer
		// held by the view.
		backgroundImage.setImageDrawable(null);
		backgroundImage.setBackgroundDrawable(null);
		backgroundImage = null;
	}

}


// onUserLeaveHint
@Override
protected void onUserLeaveHint()
{

	// Nothing to do when the user leaves

}	// End of onUserLeaveHint


//////////////////////////////////////////////////////////////////////////////
// Start of Menu Events
//////////////////////////////////////////////////////////////////////////////

// createOptionsMenu
@Override
public boolean onCreateOptionsMenu(Menu menu) {

	MenuInflater inflater = this.getSupportMenuInflater();
	inflater.inflate(R.menu.radio_list_options_menu, menu);

	// The share action provider is used only when shareActionEnabled is true; otherwise the share
	// item is removed and shares go through onOptionsItemSelected or the context menu.
	if (shareActionEnabled)
	{
		MenuItem menuItem = menu.findItem(R.id.share);
		if (menuItem != null)
		{
			ShareActionProvider shareActionProvider = (ShareActionProvider) menuItem.getActionProvider();
			if (shareActionProvider != null)
			{
				shareActionProvider.setHistoryFileName("share_history.xml");
				shareActionProvider.setIntent(createShareIntent());
			}
		}
	}
	else
	{
		menu.removeItem(R.id.share);
	}

	// The default menu is added after the list menu, so its items follow the list items.
	inflater.inflate(R.menu.default_options_menu, menu);

	if (needRefreshAction)
	{
		// Kept so showRefreshProgress can swap its action view for a spinner; a spinner requested
		// before the menu existed is shown now.
		refreshMenuItem = menu.findItem(R.id.refresh);

		if (progressPending)
		{
			showRefreshProgress();
		}
	}
	else
	{
		// Without a refresh action the item is removed and the field nulled, so
		// showRefreshProgress only sets progressPending.
		refreshMenuItem = null;
		menu.removeItem(R.id.refresh);
	}

	return (super.onCreateOptionsMenu(menu));

}	// End of onCreateOptionsMenu


// onPrepareOptionsMenu
@Override
public boolean onPrepareOptionsMenu(Menu menu) {

	return (super.onPrepareOptionsMenu(menu));

}	// End of onPrepareOptionsMenu


// onOptionsItemSelected
@Override
public boolean onOptionsItemSelected(MenuItem item) {

	boolean result = false;
	switch (item.getItemId()) {


		case R.id.stop: {
			// Stop playback
			if (audioService != null) {
				// The service names its own stop action; nothing happens before it is bound.
				startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
			}
			result = true;
			break;
		}

		case R.id.share: {
			Intent shareIntent = createShareIntent();
			startActivity(shareIntent);
			result = true;
			break;
		}

		case R.id.refresh: {

			// The list position is saved first, so it can be restored when the expanded playlist
			// is shown.
			saveListPosition();

			expandPlaylist();

			result = true;
			break;
		}

		// Both shuffle cases leave result false, so the item still reaches
		// ActionBarHelper.handleMenuItem and the superclass afterwards.
		case R.id.shuffle_mode_on: {
			setPlaylistMode(ShuffleMode.SHUFFLE, null);
			break;
		}

		case R.id.shuffle_mode_off: {
			setPlaylistMode(ShuffleMode.SEQUENTIAL, null);
			break;
		}

		case R.id.repeat_mode_off: {
			// The repeat items count as handled only when a playlist exists; otherwise they fall
			// through to the handlers below.
			if (playlist != null) {
				setRepeatMode(RepeatMode.OFF, null);
				result = true;
			}
			break;
		}

		case R.id.repeat_mode_single: {
			if (playlist != null) {
				setRepeatMode(RepeatMode.ONE_TRACK, null);
				result = true;
			}
			break;
		}

		case R.id.repeat_mode_all: {
			if (playlist != null) {
				setRepeatMode(RepeatMode.ALL_TRACKS, null);
				result = true;
			}
			break;
		}

		case R.id.goto_current_track: {
			Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
			result = true;
			break;
		}

	}

	// Short-circuit order: an item handled here never reaches ActionBarHelper, and one handled
	// there never reaches the superclass.
	return (result || ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item));

}	// End of onOptionsItemSelected


// onActivityResult
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{

	super.onActivityResult(requestCode, resultCode, data);

}	// End of onActivityResult


//////////////////////////////////////////////////////////////////////////////
// Start of Context Menu Events
//////////////////////////////////////////////////////////////////////////////

// onCreateContextMenu
@Override
public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
{

	super.onCreateContextMenu(menu, v, menuInfo);

	// The cast holds because the menu is registered only for the list in onCreate.
	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

	// For example, a press on row 2 with listOffset 0 looks up playlist item 2; rows outside the
	// playlist get no menu.
	int offset = info.position + listOffset;
	if ((playlist != null) && playlist.isValidIndex(offset))
	{
		AudioItem audioItem = playlist.getItem(offset);
		if (audioItem != null) {
			menu.setHeaderTitle(audioItem.getTitle());

			// Each action is encoded as the group id (1 to 6 here) and the row position as the
			// item id; onContextItemSelected adds listOffset back to that id.
			menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
		}
		else {
			menu.setHeaderTitle(R.string.audio_context_menu_title);
		}

		// Ringtones are offered only on a device whose TelephonyManager reports a phone type other
		// than none, or that has none at all.
		if (ringtoneEnabled && canSetRingtone()) {
			menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
		}

		if (notificationEnabled) {
			menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
		}

		if (alarmEnabled) {
			menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
		}

		if (shareEnabled) {
			menu.add(4, info.position, 0, R.string.audio_context_menu_share);
		}
	}

}	// End of onCreateContextMenu


// onContextItemSelected
@Override
public boolean onContextItemSelected(android.view.MenuItem menuItem) {

	boolean result;

	// The item id carries the row position set in onCreateContextMenu; -1 means no position and
	// goes to the superclass.
	int relPosition = menuItem.getItemId();

	if (relPosition != -1) {
		int position = relPosition + listOffset;

		switch (menuItem.getGroupId()) {

			case 1: {
				// Ringtone
				if (ringtoneEnabled) {
					setRingtone(position, RingtoneManager.TYPE_RINGTONE);
				}
				break;
			}

			case 2: {
				// Notification
				if (notificationEnabled) {
					setRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
				}
				break;
			}

			case 3: {
				// Alarm
				if (alarmEnabled) {
					setRingtone(position, RingtoneManager.TYPE_ALARM);
				}
				break;
			}

			case 4: {
				// Share
				if (shareEnabled) {
					Intent shareIntent = null;

					if (playlist != null) {

						AudioItem selectedAudioItem = playlist.getItem(position);
						if (selectedAudioItem != null) {
							String text = buildNowPlayingText(selectedAudioItem);
							// With no text the share falls back to listening_to with the screen's
							// title.
							if (text.length() == 0) {
								text = this.getString(R.string.listening_to, ActionBarHelper.getTitle(this, themeIndex));
							}

							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("text/plain");
							shareIntent.putExtra(Intent.EXTRA_TEXT, text);
						}
						else {
							Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
						}
					}
					else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}

					if (shareIntent != null)
					{
						startActivity(shareIntent);
					}
				}
				break;
			}

			case 6: {
				// Track Info
				if (playlist != null)
				{
					final AudioItem audioItem = playlist.getItem(position);
					if (audioItem != null)
					{
						audioItem.getTrackType().isLiveStream();
						trackInfoItem = audioItem;

						// onPrepareDialog for dialog 3 starts the fetch for trackInfoItem, which
						// must be set first.
						showDialog(3);
					}
				}
				break;
			}

			case 11: {
				// Download and play
				if (playlist != null) {
					AudioItem audioItem = playlist.getItem(position);
					// Only downloadable tracks that are not live streams are cached.
					if ((audioItem != null) && audioItem.isDownloadable() && !audioItem.getTrackType().isLiveStream()) {

						// If the cache service is already running
						if (audioCacheService != null) {
							// A bound cache service is called directly; otherwise the same request
							// goes as a DOWNLOAD intent. The last argument and the AUTOPLAY extra
							// are true here and false in group 12.
							audioCacheService.download(audioItem.getUrl(), false, true);
						}
						else {
							final Intent cacheIntent = new Intent("com.mivorio.dev131749.app214893.AudioCache.action.DOWNLOAD", null,
									getApplicationContext(), AudioCacheService.class);
							cacheIntent.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", audioItem.getUrl());
							cacheIntent.putExtra("com.mivorio.dev131749.app214893.extra.AUTOPLAY", true);
							startService(cacheIntent);
						}
					}
				}
				break;
			}

			case 12: {
				// Download without playing
				if (playlist != null) {
					AudioItem audioItem = playlist.getItem(position);
					if ((audioItem != null) && audioItem.isDownloadable() && !audioItem.getTrackType().isLiveStream()) {

						// If the cache service is already running
						if (audioCacheService != null) {
							audioCacheService.download(audioItem.getUrl(), false, false);
						}
						else {
							final Intent cacheIntent = new Intent("com.mivorio.dev131749.app214893.AudioCache.action.DOWNLOAD", null,
									getApplicationContext(), AudioCacheService.class);
							cacheIntent.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", audioItem.getUrl());
							cacheIntent.putExtra("com.mivorio.dev131749.app214893.extra.AUTOPLAY", false);
							startService(cacheIntent);
						}
					}
				}
				break;
			}

			case 13: {
				// Cancel download
				if ((playlist != null) && (audioCacheService != null)) {
					AudioItem audioItem = playlist.getItem(position);
					if (audioItem != null) {
						audioCacheService.cancelDownload(audioItem.getUrl());
					}
				}
				break;
			}

			case 14: {
				// Start playing the selected track
				playTrack(position);
				break;
			}

			case 15:
				// Start playing the selected track
				playTrack(position);
				break;

			case 16: {
				// Pause playback
				if ((audioService != null) && (playlist != null)
						&& playlist.matches(audioService.getPlaylist()) && playlist.isCurrentTrack(position)) {
					// Pause acts only on the service's current track of a matching playlist; auto
					// resume is turned off before the pause is sent.
					audioService.refreshPlaylist();
					audioService.setAutoResume(false);
					startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
				}
				break;
			}

			case 17: {
				// Stop playback
				if ((audioService != null) && (playlist != null)
						&& playlist.matches(audioService.getPlaylist()) && playlist.isCurrentTrack(position)) {
					audioService.refreshPlaylist();
					audioService.setAutoResume(false);
					startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
				}
				break;
			}

			case 18: {
				// Reset the play position of the track
				if ((audioService != null) && (playlist != null)) {
					boolean ok;
					// The playing track is first cleared from the service; in both branches the
					// saved play position of its URL is set to 0 when the cache service is bound.
					// ok stays false only when nothing could be reset.
					if (playlist.matches(audioService.getPlaylist()) && playlist.isCurrentTrack(position)) {
						audioService.refreshPlaylist();
						audioService.setAutoResume(false);
						audioService.clearCurrentTrack();
						if (audioCacheService != null) {
							audioCacheService.setPlayPosition(playlist.getUrl(position), 0);
						}
						ok = true;
					}
					else if (audioCacheService != null) {
						audioCacheService.setPlayPosition(playlist.getUrl(position), 0);
						ok = true;
					}
					else {
						ok = false;
					}

					if (ok == true) {
						BaseAdapter listAdapter = (BaseAdapter) this.getListAdapter();
						if (listAdapter != null) {
							// Redraws the rows so any shown position for the track updates.
							listAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}

			case 19: {
				// Delete download
				if (playlist != null) {
					AudioItem audioItem = playlist.getItem(position);
					if (audioItem != null) {

						if (audioCacheService != null) {
							// Without a bound cache service the deletion goes as a DELETE intent
							// carrying the track's URL.
							audioCacheService.deleteDownload(audioItem.getUrl());
						}
						else {
							// Start the cache service for the first time
							final Intent cacheIntent = new Intent("com.mivorio.dev131749.app214893.AudioCache.action.DELETE", null,
									getApplicationContext(), AudioCacheService.class);
							cacheIntent.putExtra("com.mivorio.dev131749.app214893.extra.FROM_URI", audioItem.getUrl());
							startService(cacheIntent);
						}
					}
				}
				break;
			}

			default: {
				// Unknown groups return straight away, so result is set to true only for the
				// groups handled above.
				return super.onContextItemSelected(menuItem);
			}
		}

		result = true;
	}
	else {
		result = super.onContextItemSelected(menuItem);
	}

	return (result);

}	// End of onContextItemSelected


//////////////////////////////////////////////////////////////////////////////
// Start of Click Events
//////////////////////////////////////////////////////////////////////////////

// onClick
@Override
public void onClick(View view)
{
	if (view != null)
	{
		switch (view.getId()) {
			case R.id.play: {
				if (audioService != null)
				{
					// Hands this screen's playlist and key to the service before the play command,
					// so the service plays this list.
					audioService.setPlaylist(playlist);
					audioService.setPlaylistKey(getPlaylistKey());
					audioService.refreshPlaylist();

					Intent intent = new Intent(audioService.getPlayAction(), null, this,
							audioService.getClass());

					int selectedPosition = 0;
					if (playlist != null) {
						// The play command carries the playlist's selected track index, or 0 when
						// there is no playlist.
						selectedPosition = playlist.getCurrentTrack();
					}

					intent.putExtra("com.mivorio.dev131749.app214893.extra.TRACK_INDEX", selectedPosition);
					intent.putExtra("com.mivorio.dev131749.app214893.extra.PLAYER_TYPE", 3);

					startService(intent);
				}
				break;
			}

			case R.id.pause: {
				// Pause playback
				if (audioService != null)
				{
					startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
				}
				break;
			}

			case R.id.stop: {
				// Stop playback
				if (audioService != null)
				{
					startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
				}
				break;
			}

			case R.id.prev: {

				// When the service is playing this playlist it moves to the previous track;
				// otherwise only the playlist's selection moves and the rows are redrawn.
				if (isPlayingThisPlaylist())
				{
					startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));
				}
				else
				{
					if (playlist != null)
					{
						playlist.previous();

						BaseAdapter listAdapter = (BaseAdapter) this.getListAdapter();
						if (listAdapter != null)
						{
							listAdapter.notifyDataSetChanged();
						}
					}
					else
					{
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
				}
				break;
			}


			case R.id.next: {

				if (isPlayingThisPlaylist())
				{
					startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
				}
				else
				{
					if (playlist != null)
					{
						playlist.next(AdvanceMode.MANUAL);

						BaseAdapter listAdapter = (BaseAdapter) this
								.getListAdapter();
						if (listAdapter != null)
						{
							listAdapter.notifyDataSetChanged();
						}
					}
					else
					{
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
				}
				break;
			}

			case R.id.indicator_shuffle_box: {
				ShuffleMode mode = getPlaylistMode();
				// Any mode other than SEQUENTIAL counts as on, so the toggle turns it off.
				if (mode == ShuffleMode.SEQUENTIAL) {
					this.setPlaylistMode(ShuffleMode.SHUFFLE,
							getString(R.string.audio_shuffle_is_on));
				}
				else {
					this.setPlaylistMode(ShuffleMode.SEQUENTIAL,
							this.getString(R.string.audio_shuffle_is_off));
				}

				break;
			}

			case R.id.indicator_repeat_box: {
				// The playlist holds the mode that setRepeatMode set last.
				RepeatMode repeatMode = playlist != null ? playlist.getRepeatMode() : RepeatMode.OFF;

				// Each click moves one step round the cycle OFF, ONE_TRACK, ALL_TRACKS, OFF, with
				// a toast for the new mode.
				switch (repeatMode) {
					case OFF: {
						this.setRepeatMode(RepeatMode.ONE_TRACK,
								getString(R.string.repeating_current_song));
						break;
					}

					case ONE_TRACK: {
						this.setRepeatMode(RepeatMode.ALL_TRACKS,
								getString(R.string.repeating_all_songs));
						break;
					}

					case ALL_TRACKS: {
						this.setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
						break;
					}

					default:
						break;
				}
				break;
			}

		}
	}


}	// End of onClick


//////////////////////////////////////////////////////////////////////////////
// Start of List Activity Events
//////////////////////////////////////////////////////////////////////////////

// onListItemClick
@Override
protected void onListItemClick(ListView l, View v, int position, long id) {

	// The list may not start at the first track of the playlist
	int trackIndex = position + listOffset;

	// Negative indexes are ignored; only the click reaches the superclass then.
	if (trackIndex >= 0)
	{
		playTrack(trackIndex);
	}


	// Tell Android to do its stuff
	super.onListItemClick(l, v, position, id);

}


//////////////////////////////////////////////////////////////////////////////
// Start of Dialog Events
//////////////////////////////////////////////////////////////////////////////

// onCreateDialog
@Override
protected Dialog onCreateDialog(final int id) {

	Dialog dialog = null;

	switch (id) {

		case 0: {
			dialog = DialogFactory.create(this);
			break;
		}


		case 2: {
			// Track Info
			LayoutInflater inflater = LayoutInflater.from(this);
			// The inflated view is kept so onPrepareDialog can fill it and onSaveInstanceState can
			// read its scroll position.
			trackInfoView = inflater.inflate(R.layout.audio_track_info, null);

			String trackInfoDialogTitle = getString(R.string.track_info_dialog_title);

			dialog = new AlertDialog.Builder(this)
					.setTitle(trackInfoDialogTitle).setView(trackInfoView)
					.setPositiveButton(android.R.string.ok, new TrackInfoOkListener(this))
					.setOnCancelListener(new TrackInfoCancelListener(this))
					.create();
			break;
		}

		case 3: {
			// Getting Track Info
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;

			String message = getString(R.string.getting_track_info);
			progressDialog.setMessage(message);
			// The fetch started in onPrepareDialog has no progress of its own, so the dialog only
			// spins until it is cancelled or dismissed.
			progressDialog.setIndeterminate(true);

			progressDialog.setOnCancelListener(new TrackInfoProgressCancelListener(this));
			break;
		}

		default: {
			dialog = super.onCreateDialog(id);
			break;
		}
	}

	return (dialog);

}	// End of onCreateDialog


// onPrepareDialog
@Override
protected void onPrepareDialog(int dialogId, Dialog dialog) {

	super.onPrepareDialog(dialogId, dialog);

	switch (dialogId) {

		case 2: {
			// Track Info
			if (showingTrackInfo) {
				if (trackInfoView != null) {
					TextView textView;

					textView = (TextView) trackInfoView.findViewById(R.id.title_text);
					if (textView != null) {
						if ((trackInfoTitle != null) && (trackInfoTitle.length() > 0)) {
							textView.setText(trackInfoTitle);
						}
						else {
							textView.setText(getString(R.string.track_has_no_title));
						}
					}

					// Each optional field has a heading, a divider line and a text; all three are
					// shown when the value is non-empty and all three are hidden otherwise, so no
					// empty heading remains.
					View heading = trackInfoView.findViewById(R.id.artist_heading);
					View line = trackInfoView.findViewById(R.id.artist_line);
					textView = (TextView) trackInfoView.findViewById(R.id.artist_text);
					if ((trackInfoArtist != null) && (trackInfoArtist.length() > 0)) {
						if (heading != null) {
							heading.setVisibility(View.VISIBLE);
						}
						if (line != null) {
							line.setVisibility(View.VISIBLE);
						}
						if (textView != null) {
							textView.setText(trackInfoArtist);
							textView.setVisibility(View.VISIBLE);
						}
					}
					else {
						if (heading != null) {
							heading.setVisibility(View.GONE);
						}
						if (line != null) {
							line.setVisibility(View.GONE);
						}
						if (textView != null) {
							textView.setVisibility(View.GONE);
						}
					}

					heading = trackInfoView.findViewById(R.id.album_heading);
					line = trackInfoView.findViewById(R.id.album_line);
					textView = (TextView) trackInfoView.findViewById(R.id.album_text);
					if ((trackInfoAlbum != null) && (trackInfoAlbum.length() > 0)) {
						if (heading != null) {
							heading.setVisibility(View.VISIBLE);
						}
						if (line != null) {
							line.setVisibility(View.VISIBLE);
						}
						if (textView != null) {
							textView.setText(trackInfoAlbum);
							textView.setVisibility(View.VISIBLE);
						}
					}
					else {
						if (heading != null) {
							heading.setVisibility(View.GONE);
						}
						if (line != null) {
							line.setVisibility(View.GONE);
						}
						if (textView != null) {
							textView.setVisibility(View.GONE);
						}
					}


					heading = trackInfoView.findViewById(R.id.year_heading);
					line = trackInfoView.findViewById(R.id.year_line);
					textView = (TextView) trackInfoView.findViewById(R.id.year_text);
					if ((trackInfoYear != null) && (trackInfoYear.length() > 0)) {
						if (heading != null) {
							heading.setVisibility(View.VISIBLE);
						}
						if (line != null) {
							line.setVisibility(View.VISIBLE);
						}
						if (textView != null) {
							textView.setText(trackInfoYear);
							textView.setVisibility(View.VISIBLE);
						}
					}
					else {
						if (heading != null) {
							heading.setVisibility(View.GONE);
						}
						if (line != null) {
							line.setVisibility(View.GONE);
						}
						if (textView != null) {
							textView.setVisibility(View.GONE);
						}
					}


					heading = trackInfoView.findViewById(R.id.shoutcast_heading);
					line = trackInfoView.findViewById(R.id.shoutcast_line);
					textView = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
					if ((trackInfoShoutcast != null) && (trackInfoShoutcast.length() > 0)) {
						if (heading != null) {
							heading.setVisibility(View.VISIBLE);
						}
						if (line != null) {
							line.setVisibility(View.VISIBLE);
						}
						if (textView != null) {
							textView.setText(trackInfoShoutcast);
							textView.setVisibility(View.VISIBLE);
						}
					}
					else {
						if (heading != null) {
							heading.setVisibility(View.GONE);
						}
						if (line != null) {
							line.setVisibility(View.GONE);
						}
						if (textView != null) {
							textView.setVisibility(View.GONE);
						}
					}


					heading = trackInfoView.findViewById(R.id.description_heading);
					line = trackInfoView.findViewById(R.id.description_line);
					textView = (TextView) trackInfoView.findViewById(R.id.description_text);
					if ((trackInfoDescription != null) && (trackInfoDescription.length() > 0)) {
						if (heading != null) {
							heading.setVisibility(View.VISIBLE);
						}
						if (line != null) {
							line.setVisibility(View.VISIBLE);
						}
						if (textView != null) {
							textView.setText(trackInfoDescription);
							textView.setVisibility(View.VISIBLE);

							ScrollView trackInfoScrollView = (ScrollView) trackInfoView
									.findViewById(R.id.scrollview);
							if (trackInfoScrollView != null) {
								// Posted so the scroll runs later on the UI thread, after this
								// method has made the views visible.
								trackInfoScrollView.post(new ScrollToTextRunnable(this, trackInfoScrollView));
							}
						}
					}
					else {
						if (heading != null) {
							heading.setVisibility(View.GONE);
						}
						if (line != null) {
							line.setVisibility(View.GONE);
						}
						if (textView != null) {
							textView.setVisibility(View.GONE);
						}
					}
				}
			}
			break;
		}

		case 3: {
			// Getting Track Info
			final AudioItem audioItem = trackInfoItem;

			if (audioItem != null) {

				// A new fetch starts every time dialog 3 is prepared: live streams go through
				// TrackInfoDownloadTask on the stream URL, assets through MetadataTask on an asset
				// file descriptor, and other tracks through UrlInfoTask on their URL.
				if (audioItem.getTrackType().isLiveStream()) {
					// Live stream
					trackInfoItem = audioItem;

					TrackInfoServerCallback trackCallback = new TrackInfoServerCallback(this, audioItem);

					TrackInfoDownloadTask downloadTask = new TrackInfoDownloadTask(trackCallback);

					trackInfoTask = downloadTask;
					downloadTask.execute(audioItem.getUrl());
				}
				else {
					trackInfoItem = audioItem;

					TrackInfoTagsCallback trackCallback = new TrackInfoTagsCallback(this, audioItem);

					if (audioItem.isAsset()) {
						MetadataTask metadataTask = new MetadataTask(trackCallback);
						trackInfoTask = metadataTask;

						try {
							String assetPath = audioItem.getUrl();

							// The asset path is prefixed with the playlist's audio folder when
							// there is one, e.g. folder "audio" and URL "a.mp3" give
							// "audio/a.mp3".
							String audioFolder = playlist.getAudioFolder();
							if ((audioFolder != null) && (audioFolder.equals("") == false)) {
								assetPath = audioFolder + "/" + assetPath;
							}

							AssetFileDescriptor assetFD = getAssets().openFd(assetPath);
							metadataTask.execute(assetFD);
						}
						catch (IOException e) {
							// If the asset cannot be opened, both trackInfo fields are cleared and
							// the error is shown through a posted runnable rather than from inside
							// this method.
							e.printStackTrace();

							trackInfoTask = null;
							trackInfoItem = null;

							if (handler != null) {
								handler.post(new TrackInfoErrorRunnable(this, audioItem));
							}
						}
					}
					else {
						UrlInfoTask trackTask = new UrlInfoTask(trackCallback);
						trackInfoTask = trackTask;
						trackTask.execute(audioItem.getUrl());
					}
				}
			}
			else {
				// No track to get the info for
				if (handler != null) {
					// Without a selected item the no-track runnable is posted instead of starting
					// a fetch.
					handler.post(new NoTrackRunnable(this));
				}
			}
			break;
		}
	}

}	// End of onPrepareDialog


//////////////////////////////////////////////////////////////////////////////
// Start of Application Events
//////////////////////////////////////////////////////////////////////////////

/**
 * Called when the back button is pressed
 */
@Override
public void onBackPressed()
{
	// Log this event
	LifecycleTracker.onBackPressed(this);

	// Tell Android to do its stuff
	super.onBackPressed();

}	// End of onBackPressed


@Override
protected void onRestoreInstanceState(Bundle inState) {

	super.onRestoreInstanceState(inState);
	// Held until onResume, which applies it to the list.
	listState = inState.getParcelable("listState");

}


@Override
public void onSaveInstanceState(Bundle outState) {

	super.onSaveInstanceState(outState);

	// The list state is also kept in the field, so onResume can apply it if the activity resumes
	// without being recreated.
	listState = getListView().onSaveInstanceState();
	outState.putParcelable("listState", listState);

	// If getting ID3 info
	if (trackInfoItem != null) {
		// Only written while a fetch is pending; onCreate reads its absence as null.
		outState.putParcelable("GettingTrackInfo", trackInfoItem);
	}

	outState.putBoolean("ShowingTrackInfo", showingTrackInfo);

	// If showing ID3 info
	if ((showingTrackInfo) && (trackInfoView != null)) {
		View view = trackInfoView.findViewById(R.id.scrollview);

		// If the view exists
		if (view != null) {
			trackInfoScrollY = view.getScrollY();

			// Save the scroll position as a class member
			outState.putInt("TrackInfoScrollY", trackInfoScrollY);
		}
	}

	// Track info
	outState.putString("TrackInfoTitle", trackInfoTitle);
	outState.putString("TrackInfoAlbum", trackInfoAlbum);
	outState.putString("TrackInfoArtist", trackInfoArtist);
	outState.putString("TrackInfoYear", trackInfoYear);
	outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
	outState.putString("TrackInfoDescription", trackInfoDescription);

	// Restored in onCreate so a spinner requested before the menu was built is still shown after
	// recreation.
	outState.putBoolean("StartProgressWhenActionReady", this.progressPending);

	outState.putBoolean("NeedRefreshAction", this.needRefreshAction);

	outState.putBoolean("PlaylistIsExpandable", this.playlistExpandable);

	outState.putString("StatusText", statusText);

}


//////////////////////////////////////////////////////////////////////////////
// Start of Create Broadcast Receivers
//////////////////////////////////////////////////////////////////////////////

AudioService audioService;

/**
 * Gives the connection this activity, so a bind started in onStart or playTrack reports back here.
 */
private ServiceConnection audioConnection = new AudioServiceConnection(this);

AudioCacheService audioCacheService;

boolean audioCacheServiceBound;

private ServiceConnection audioCacheConnection = new AudioCacheServiceConnection(this);

private Radio10331$AudioServiceReceiver audioServiceReceiver;

private Radio10331$SetRingtoneReceiver setRingtoneReceiver;



//////////////////////////////////////////////////////////////////////////////
// Start of Utility Methods
//////////////////////////////////////////////////////////////////////////////

// Updates the playback position periodically
PeriodicUpdater positionUpdater = new PeriodicUpdater(new BlinkRunnable(this));

/**
 * Posted once, one second later, by updatePlaybackUi while the service is playing.
 */
Runnable positionRunnable = new ProgressUpdater(this);

static void stopPositionUpdater(Radio10331 radio) {

	// Does nothing while currentTimeView is null, in which case running keeps its value; otherwise
	// the callbacks are removed and the time view is left visible.
	if ((radio.positionUpdater != null) && (radio.currentTimeView != null)) {
		PeriodicUpdater updater = radio.positionUpdater;
		updater.handler.removeCallbacks(updater.runnable);
		updater.running = false;
		radio.currentTimeView.setVisibility(View.VISIBLE);
	}

}	// End of stopPositionUpdater

static void startPositionUpdater(Radio10331 radio) {

	if (radio.positionUpdater != null) {
		PeriodicUpdater updater = radio.positionUpdater;
		// The running flag prevents a second post of the same runnable; the first run comes one
		// interval after this call.
		if (!updater.running) {
			updater.handler.postDelayed(updater.runnable, updater.interval);
			updater.running = true;
		}
	}

}	// End of startPositionUpdater

/**
 * These thin wrappers give the receivers and callback classes access to private methods of the
 * activity.
 */
static void displayPlaylist(Radio10331 radio, ListView listView) {
	radio.updateListView(listView);
}

static void showPlayingState(Radio10331 radio, boolean playing) {
	radio.updatePlayPauseButtons(playing);
}

static void showStatusText(Radio10331 radio, String text) {
	radio.setTrackTitle(text);
}

static void showCurrentTime(Radio10331 radio, String timeText) {
	radio.setTimeText(timeText);
}

static void playFirstTrack(Radio10331 radio) {
	radio.playTrack(0);
}

/**
 * Each clear helper resets one field and returns the value it stored, false, null or 0.
 */
static boolean clearSyncPending(Radio10331 radio) {
	radio.syncPending = false;
	return false;
}

static BackgroundTask clearBackgroundTask(Radio10331 radio) {
	radio.backgroundTask = null;
	return null;
}

static AudioItem clearTrackInfoItem(Radio10331 radio) {
	radio.trackInfoItem = null;
	return null;
}

static int resetTrackInfoScrollY(Radio10331 radio) {
	radio.trackInfoScrollY = 0;
	return 0;
}

static Cancelable clearTrackInfoTask(Radio10331 radio) {
	radio.trackInfoTask = null;
	return null;
}

/**
 * The track info has arrived: its fetch is over (the progress dialog is already gone).
 */
static void hideMetadataProgress(Radio10331 radio) {
	clearTrackInfoTask(radio);
}

/**
 * The track info fields hold the new values, which dialog 2 shows when it is prepared; the item
 * is no longer waited for, so a recreation does not fetch it again.
 */
static void updateTrackInfoViews(Radio10331 radio) {
	clearTrackInfoItem(radio);
}

/**
 * A new track info dialog starts at its top.
 */
static void refreshTrackInfoUi(Radio10331 radio) {
	resetTrackInfoScrollY(radio);
}

/**
 * The key under which the player keeps this screen's playlist: the screen's name.
 */
static String getPlaylistKey() {
	return "Radio10331";
}

/**
 * Nothing to do without a screen: the state comes with the service's broadcasts.
 */
static void refreshPlaybackState() {
}

/**
 * The player is paused on this playlist: the time blinks, as after a Paused broadcast.
 */
static void resumeAudio(Radio10331 radio) {
	startPositionUpdater(radio);
}

/**
 * Selects the track saved by saveListPosition.
 */
static void applySavedPlaylist(Radio10331 radio) {
	// getInt returns -1 when saveListPosition has never run, which is passed on to
	// setCurrentTrack; radio.playlist must not be null here.
	radio.playlist.setCurrentTrack(radio.getPreferences(MODE_PRIVATE).getInt("currentTrack", -1));
}

/**
 * Applies the shuffle and repeat modes saved by setPlaylistMode and setRepeatMode.
 */
static void applySavedSettings(Radio10331 radio) {
	// Same preferences file that setPlaylistMode and setRepeatMode write, with the current shuffle
	// mode and OFF as defaults; valueOf throws if a stored name is not a constant, and the setters
	// write both values back.
	SharedPreferences sharedPreferences = radio.getSharedPreferences("com.mivorio.dev131749.app214893.AudioActivity", MODE_PRIVATE);
	radio.setPlaylistMode(ShuffleMode.valueOf(sharedPreferences.getString("PLAYLIST_MODE", radio.getPlaylistMode().name())), null);
	radio.setRepeatMode(RepeatMode.valueOf(sharedPreferences.getString("REPEAT_MODE", RepeatMode.OFF.name())), null);
}

static void clearCacheState(Radio10331 radio) {
	radio.audioCacheService = null;
}

// Whether the track at the given URL has been downloaded to the cache
static boolean isDownloaded(Radio10331 radio, String url) {
	// The short-circuit order makes sure getCachedFilePath is called only with a bound cache
	// service and a non-empty URL.
	return (radio.audioCacheService != null) && (url != null) && (url.length() > 0)
			&& new File(radio.audioCacheService.getCachedFilePath(url)).exists();
}

private boolean canSetRingtone() {

	TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
	// A missing TelephonyManager also counts as able, so only a device reporting PHONE_TYPE_NONE
	// is refused.
	return ((telephonyManager == null) || (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE));

}	// End of canSetRingtone

final boolean isPlayingThisPlaylist() {

	// The screen counts as playing only when both sides exist and the service's playlist matches
	// this one; the receivers and buttons rely on this check.
	return ((audioService != null) && (playlist != null) && (playlist.matches(audioService.getPlaylist())));

}	// End of isPlayingThisPlaylist

private void updatePlayPauseButtons(boolean playing) {

	// Pause is shown and play hidden only while the service is playing this playlist; every other
	// case shows play.
	boolean ourTrackPlaying = playing && isPlayingThisPlaylist();

	// Play button
	if (playButton == null) {
		playButton = (ImageButton) findViewById(R.id.play);
	}
	if (playButton != null) {
		if (ourTrackPlaying) {
			playButton.setVisibility(View.GONE);
		}
		else {
			playButton.setVisibility(View.VISIBLE);
		}
	}

	// Pause button
	if (pauseButton == null) {
		pauseButton = (ImageButton) findViewById(R.id.pause);
	}
	if (pauseButton != null) {
		if (ourTrackPlaying) {
			pauseButton.setVisibility(View.VISIBLE);
		}
		else {
			pauseButton.setVisibility(View.GONE);
		}
	}

}	// End of updatePlayPauseButtons

private void updateListView(ListView listView) {

	if (listView != null) {
		// The adapter is created once and afterwards only given the current playlist, so the list
		// keeps its adapter across reloads.
		if (getListAdapter() == null) {
			setListAdapter(new PlaylistAdapter(this, playlist));
		}
		else {
			PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
			if (adapter != null) {
				adapter.setPlaylist(playlist);
			}
		}


		int index = 0;
		int top = 0;

		// Restore the saved list position
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		if (sharedPreferences != null)
		{
			String listIndexKey = "listIndex";
			// Reads the position saved by saveListPosition; for example index 5 and top -20 put
			// item 5 twenty pixels above the list's top edge.
			index = sharedPreferences.getInt(listIndexKey, 0);

			String listTopKey = "listTop";
			top = sharedPreferences.getInt(listTopKey, 0);

			getListView().setSelectionFromTop(index, top);
		}

		if (syncPending && (playlist != null) && (audioService != null))
		{
			boolean samePlaylist = this.playlist.matches(audioService.getPlaylist());
			// A pending sync starts track 0 only when the service is stopped, or paused on another
			// playlist; the flag is cleared in every case once service and playlist exist.
			if (this.audioService.isStopped() || (this.audioService.isPaused() && (samePlaylist == false)))
			{
				playTrack(0);
			}

			syncPending = false;
		}

	}

}	// End of updateListView

// Sync the playlist with the one held by the service
static void syncPlaylist(Radio10331 radio, Playlist syncPlaylist) {

	// Works only with a bound service and a playlist; callers pass radio.playlist itself.
	if ((radio.audioService != null) && (syncPlaylist != null)) {
		Playlist backendPlaylist = radio.audioService.getPlaylist();
		if (backendPlaylist != null) {

			Playlist.getPlaybackType();

			// When the service still holds a different instance, the new list takes its state only
			// if the two match; a non-matching list returns here and the service keeps its own
			// playlist.
			if ((backendPlaylist.isSameInstance(radio.playlist) == false)) {

				if (backendPlaylist.matches(syncPlaylist) == false) {
					return;
				}

				// Identify the selected track in the playlist
				int newCurrentTrack = backendPlaylist.getCurrentTrack();

				// If no track is selected or the selected track is not the one being played
				if ((newCurrentTrack == -1) ||
						(AudioItem.isSameTrack(backendPlaylist.getItem(newCurrentTrack), radio.audioService.getCurrentItem()) == false)) {
					// If the service's own index is unset or points at another item, the service's
					// current item is looked up in the new list, first with indexOf and then by
					// URL; for example, a track that moved from index 3 to 5 ends as 5.
					AudioItem currentTrack = radio.audioService.getCurrentItem();
					if (currentTrack != null) {
						newCurrentTrack = syncPlaylist.indexOf(currentTrack);
						if (newCurrentTrack == -1) {
							newCurrentTrack = syncPlaylist.indexOfUrl(currentTrack.getUrl());
						}
					}
					else {
						newCurrentTrack = -1;
					}
				}

				// An index of -1 or one out of range leaves the new list's selection as it was.
				if (syncPlaylist.isValidIndex(newCurrentTrack)) {
					syncPlaylist.setCurrentTrack(newCurrentTrack);
				}
			}

			syncPlaylist.setPlaybackState(radio.audioService.getPlaybackState());
		}

		// Reached also when the service had no playlist, so the new list becomes the service's
		// playlist.
		radio.audioService.setPlaylist(syncPlaylist);
		radio.audioService.refreshPlaylist();
	}

}	// End of syncPlaylist

/**
 * Tells the player to start playing the selected track (by index) from the associated Playlist instance.
 *
 * @param trackIndex
 */
private void playTrack(final int trackIndex)
{

	if (playlist != null) {
		// The selection is stored before the service is told, so the playlist the service receives
		// already points at the track.
		playlist.setCurrentTrack(trackIndex);
	}

	final AudioItem audioItem = (AudioItem) this.getListAdapter().getItem(trackIndex);
	if (audioItem != null) {
		if (audioService != null) {
			audioService.setPlaylist(playlist);
			audioService.setPlaylistKey(getPlaylistKey());
			audioService.refreshPlaylist();
			// Auto resume is turned off before a track is played by hand.
			audioService.setAutoResume(false);

			final Intent audioServiceIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());

			audioServiceIntent.putExtra("com.mivorio.dev131749.app214893.extra.TRACK_INDEX", trackIndex);

			startService(audioServiceIntent);

			// Nulling the cached title view lets the next updatePlaybackUi set the title for the
			// new track.
			trackTitleView = null;

			// If the service is not bound yet it is bound with the same intent; otherwise the UI
			// is refreshed from it at once.
			if (!serviceBound) {
				serviceStarting = true;
				bindService(audioServiceIntent, audioConnection, BIND_AUTO_CREATE);
			}
			else {
				updatePlaybackUi();
			}
		}
	}

}	// End of playTrack

private void setTimeText(String timeText) {

	if (currentTimeView == null) {
		currentTimeView = (TextView) findViewById(R.id.time_current);
	}
	if (currentTimeView != null) {
		currentTimeView.setText(timeText);

	}

}	// End of setTimeText


//////////////////////////////////////////////////////////////////////////////
// Start of Ringtone Methods
//////////////////////////////////////////////////////////////////////////////

private String getTypeLabel(int type) {

	String label = null;

	switch (type) {
		case RingtoneManager.TYPE_RINGTONE: {
			label = getString(R.string.ringtone);
			break;
		}

		case RingtoneManager.TYPE_NOTIFICATION: {
			label = getString(R.string.notification_sound);
			break;
		}

		case RingtoneManager.TYPE_ALARM: {
			label = getString(R.string.alarm_sound);
			break;
		}

		default: {
			// Only the three RingtoneManager types have labels; any other type throws.
			throw new IllegalArgumentException("Invalid type: " + type);
		}
	}

	return (label);

}	// End of getTypeLabel

/**
 * Sets the Ringtone, Notification or Alarm sound for the selected track
 */
private void setRingtone(int selectedTrack,
						 final int type) {

	// Needs mounted external storage, a playlist and a valid index; each missing condition shows
	// its own toast.
	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

		if (playlist != null) {

			AudioItem selectedAudioItem = null;
			if (playlist.isValidIndex(selectedTrack)) {
				selectedAudioItem = playlist.getItem(selectedTrack);
			}

			if (selectedAudioItem != null) {

				// Live streams cannot be set, and the ringtone type, but not notification or
				// alarm, is refused where canSetRingtone is false.
				if (selectedAudioItem.getTrackType().isLiveStream()) {
					String message = getString(R.string.unable_to_set_live_stream, this.getTypeLabel(type));
					Toast.makeText(this, message, Toast.LENGTH_LONG).show();
				}
				else if ((canSetRingtone() == false) && (type == RingtoneManager.TYPE_RINGTONE)) {
					Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
				}
				else {

					final Intent intent = new Intent(this, SetRingtoneService.class);
					intent.putExtra("com.mivorio.dev131749.app214893.SetRingtoneService.AUDIO_ITEM", selectedAudioItem);
					intent.putExtra("com.mivorio.dev131749.app214893.SetRingtoneService.AUDIO_FOLDER", playlist.getAudioFolder());
					intent.putExtra("com.mivorio.dev131749.app214893.SetRingtoneService.RINGTONE_TYPE", type);
					// The service gets the item, the playlist's audio folder and the type in one
					// intent.
					startService(intent);
				}
			}
			else {
				Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
			}
		}
		else {
			Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
		}
	}
	else {
		Toast.makeText(this, this.getString(R.string.unable_to_set_no_external_storage, this.getTypeLabel(type)),
				Toast.LENGTH_LONG).show();
	}

}	// End of setRingtone

private void setPlaylistMode(ShuffleMode mode, String showToastMessage) {

	if (playlist != null) {
		// The mode goes to both this screen's playlist and the one held by the service, which may
		// be a different instance.
		playlist.setPlaylistMode(mode);
	}

	// Also update the playlist held by the service
	Playlist activePlaylist = null;
	if (audioService != null) {
		activePlaylist = audioService.getPlaylist();
	}
	if (activePlaylist != null) {
		activePlaylist.setPlaylistMode(mode);
	}

	SharedPreferences sharedPreferences = getSharedPreferences("com.mivorio.dev131749.app214893.AudioActivity", MODE_PRIVATE);
	if (sharedPreferences != null) {
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		if (editor != null) {
			final String key = "PLAYLIST_MODE";
			editor.putString(key, mode.name());
			// Stored under PLAYLIST_MODE so applySavedSettings can apply it later; commit writes
			// synchronously.
			editor.commit();
		}
	}

	// The menu passes null, so only the on-screen toggle shows a toast.
	if ((showToastMessage != null) && (showToastMessage.length() > 0)) {
		showToast(showToastMessage);
	}

}	// End of setPlaylistMode

private void setRepeatMode(RepeatMode repeatMode, String showToastMessage) {

	if (audioService != null) {
		// Repeat goes to the service itself and to this playlist, and is saved under REPEAT_MODE
		// for applySavedSettings.
		audioService.setRepeatMode(repeatMode);
	}

	if (playlist != null) {
		playlist.setRepeatMode(repeatMode);
	}

	SharedPreferences sharedPreferences = getSharedPreferences("com.mivorio.dev131749.app214893.AudioActivity", MODE_PRIVATE);
	if (sharedPreferences != null) {
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		if (editor != null) {
			final String key = "REPEAT_MODE";
			editor.putString(key, repeatMode.name());
			editor.commit();
		}
	}

	if ((showToastMessage != null) && (showToastMessage.length() > 0)) {
		showToast(showToastMessage);
	}

}	// End of setRepeatMode

private void showToast(String message) {

	if ((message != null) && (message.length() > 0)) {

		// A single Toast is reused, so a new message replaces the one on screen instead of
		// queueing behind it.
		if (toast == null) {
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		if (toast != null) {
			toast.setText(message);
			toast.show();
		}
	}

}	// End of showToast

private void saveListPosition() {

	// Get the index of the top visible list item
	int currentVisibleIndex = getListView().getFirstVisiblePosition();

	View listItem = getListView().getChildAt(0);

	// Top of first visible item
	int listTop = (listItem == null ? 0 : listItem.getTop());

	SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
	if (sharedPreferences != null)
	{
		// Create an Editor object
		SharedPreferences.Editor editor = sharedPreferences.edit();

		if (editor != null)
		{
			// Save the index
			editor.putInt("listIndex", currentVisibleIndex);

			// Save the offset
			editor.putInt("listTop", listTop);

			if (playlist != null)
			{
				// The current track is saved alongside the position so applySavedPlaylist can
				// select it again.
				editor.putString("playerState", playlist.getPlaybackState().name());
				editor.putInt("currentTrack", playlist.getCurrentTrack());
			}

			// Commit the changes
			editor.commit();
		}
	}


}	// End of saveListPosition

/**
 * Asks the playlist manager to expand the playlist from the resource definitions.
 */
final void expandPlaylist()
{
	Intent managerIntent = new Intent("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.action.EXPAND", null,
			getApplicationContext(), Radio10331_PlaylistManager.class);

	// Create the playlist from the resource definitions
	Playlist playlist = new PlaylistBuilder(this).setAssetPath("Radio10331/radio_playlist_214893_131749_10331").setLoadMode(PlaylistLoadMode.AUTOMATIC).setPlaylistMode(getPlaylistMode()).
			setRepeatMode(RepeatMode.OFF).setActivityClassName(getClass().getName()).build();
	if (playlist != null)
	{
		Radio10331_PlaylistManager.setPlaylist(playlist);

		// The manager gets the resource array ids of the track files, titles, descriptions and
		// types, and saves to the JSON file once expanded.
		managerIntent.putExtra("com.mivorio.dev131749.app214893.PlaylistManager.extra.FILES_RES_ID", R.array.Radio10331_track_files);
		managerIntent.putExtra("com.mivorio.dev131749.app214893.PlaylistManager.extra.TITLES_RES_ID", R.array.Radio10331_track_titles);
		managerIntent.putExtra("com.mivorio.dev131749.app214893.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Radio10331_track_descriptions);
		managerIntent.putExtra("com.mivorio.dev131749.app214893.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Radio10331_track_types);
		managerIntent.putExtra("com.mivorio.dev131749.app214893.PlaylistManager.extra.FILENAME", "Radio10331_playlist.json");

		managerIntent.putExtra("com.mivorio.dev131749.app214893.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);

		startService(managerIntent);

		showRefreshProgress();
	}
	else
	{
		// When no playlist could be built, the current one is shown again.
		Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();

		updateListView(getListView());
	}

}	// End of expandPlaylist

final void savePlaylist() {

	// Start and create the manager in the process
	Intent managerIntent = new Intent("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.action.SAVE", null, this,
			Radio10331_PlaylistManager.class);
	managerIntent.putExtra("com.mivorio.dev131749.app214893.PlaylistManager.extra.FILENAME", "Radio10331_playlist.json");
	// The manager takes the playlist from this static setter, not from the intent, so the setter
	// must run before startService.
	Radio10331_PlaylistManager.setPlaylist(playlist);
	startService(managerIntent);

}	// End of savePlaylist

final ShuffleMode getPlaylistMode() {

	// The playlist's mode, else the player's; SEQUENTIAL when there is neither
	ShuffleMode mode = null;

	if (mode == null) {
		if (playlist != null) {
			mode = playlist.getPlaylistMode();
		}
		else if (audioService != null) {
			mode = audioService.getPlaylistMode();
		}
		else {
			mode = ShuffleMode.SEQUENTIAL;
		}
	}

	return (mode);

}	// End of getPlaylistMode

private Intent createShareIntent() {

	Intent intent;

	String text = "";

	// If we're playing a track
	if ((audioService != null) && audioService.isActive()) {
		// If the track has a name use that
		String trackTitle = audioService.getNowPlayingText();
		// The service's text is used only when it is non-empty and not the no_track message.
		if ((trackTitle != null) && (trackTitle.length() > 0) &&
				(trackTitle.equals(getString(R.string.no_track)) == false)) {
			text = this.getString(R.string.listening_to, trackTitle);
		}

		AudioItem audioItem = audioService.getCurrentItem();
		if (audioItem != null) {
			// If there's a URL we'll add it on the end
			if (audioItem.shouldShareUrl()) {

				if (text.length() > 0) {
					text += " ";
				}

				text += audioItem.getUrl();
			}
		}
	}
	// If we have the playlist
	else if ((playlist != null) && (playlist.getCurrentTrack() != -1)) {
		// Without an active service the playlist's selected item is described, if one is selected.
		text = buildNowPlayingText(playlist.getCurrentItem());
	}

	// With nothing else to share, the text names the screen's title.
	if (text.length() == 0) {
		text = this.getString(R.string.listening_to, ActionBarHelper.getTitle(this, themeIndex));
	}


	intent = new Intent(Intent.ACTION_SEND);
	intent.setType("text/plain");
	intent.putExtra(Intent.EXTRA_TEXT, text);

	return (intent);

}	// End of createShareIntent


private void showRefreshProgress()
{
	// The spinner replaces the refresh item's view; before the menu exists the request waits in
	// progressPending for onCreateOptionsMenu.
	if (refreshMenuItem != null)
	{
		int actionLayoutId = R.layout.actionbar_indeterminate_progress;
		refreshMenuItem.setActionView(actionLayoutId);
		progressPending = false;
	}
	else
	{
		progressPending = true;
	}
}

static void resetSeekBar(Radio10331 radio) {

	if (radio.seekBar == null) {
		radio.seekBar = (SeekBar) radio.findViewById(R.id.seekbar);
	}
	if (radio.seekBar != null) {
		radio.seekBar.setProgress(0);
	}

	// Resets both the bar and the time text, looking the bar up again if onStop dropped it.
	radio.setTimeText("0:00");

}

final void hideRefreshProgress() {

	if (refreshMenuItem != null) {
		refreshMenuItem.setActionView(null);
	}
	// Cleared even without a menu item, so a pending spinner is not shown later.
	progressPending = false;

}

final void updatePlaybackUi()
{
	// Acts only while the service plays this playlist; other states leave the views untouched.
	if (audioService != null)
	{
		if (isPlayingThisPlaylist())
		{
			int position = -1;

			if (audioService.isActive())
			{
				// Only set the title if the title view has not been looked up yet
				if (trackTitleView == null)
				{
					setTrackTitle(audioService.getNowPlayingText());
				}

				position = audioService.getCurrentPosition();
				// A position of -1 shows "0:00".
				if (position != -1)
				{
					setTimeText(TimeFormatter.format(position));
				}
				else {
					setTimeText("0:00");
				}

				if (audioService.isPlaying()) {
					if (currentTimeView != null) {
						// The position refresh is posted on the time view and needs that view to
						// be non-null.
						currentTimeView.postDelayed(positionRunnable, 1000);
					}
				}
			}
			else {
				setTimeText("0:00");
			}

			boolean playing = audioService.isPlaying();
			updatePlayPauseButtons(playing);
		}
	}

}	// End of updatePlaybackUi

private void setTrackTitle(String title)
{

	// statusText is updated even when the view cannot be found, so the text is saved and compared
	// against no_track regardless.
	statusText = title;

	if (trackTitleView == null)
	{
		trackTitleView = (TextView) findViewById(R.id.track_title);
	}
	if (trackTitleView != null) {
		trackTitleView.setText(title);
	}

}	// End of setTrackTitle

/**
 * Cached lookup; onStop and playTrack null it so the next updatePlaybackUi sets the title again.
 */
private TextView trackTitleView;

}
// End of Activity
