/*
 * Drives the Radio10331 screen and the AudioService it binds, much as a user would, against
 * StandIn's station. Robolectric neither runs started services nor advances time by itself. settle
 * does both in a loop: it sleeps for background threads, moves the looper's clock, and delivers
 * every started service. PlaylistManager intents go to a fresh instance, AudioService intents to
 * the instance the screen has bound. station rewrites the station's title and audio file, and
 * setUp and tearDown restore the original. The tests then read the screen's views, dialogs, menus,
 * preferences, broadcasts and the foreground notification.
 */
package com.mivorio.dev131749.app214893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The radio screen and its player as a user meets them: the screen binds the real AudioService,
 * the stand-in plays the station, and Robolectric's MediaPlayer takes the stream (it plays
 * nothing, and prepares in a second).
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    /**
     * The station's stream address as the playlist holds it. AudioServiceTest reuses it and TITLE.
     */
    static final String STREAM = "http://localhost:8089/stream";
    static final String TITLE = "Stand-in Artist - First Song";
    private static final String BROADCAST = "com.mivorio.dev131749.app214893.broadcast.";

    private Application app;
    private ActivityController<Radio10331> controller;
    private Radio10331 radio;

    @Before
    public void setUp() throws Exception {
        // Real binding lets the screen's bindService hand back the actual AudioService, which the
        // tests reach through radio.audioService.
        System.setProperty("robolectric.bindRealServices", "true");
        StandIn.start();
        station(TITLE, "files/clip.mp3");
        app = RuntimeEnvironment.getApplication();
        // A one-hour duration and a 1000 ms preparation delay, so the Preparing state stays
        // visible for a second of clock before Playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(3600000, 1000));
    }

    @After
    public void tearDown() throws Exception {
        if (radio != null && radio.audioService != null) {
            // Ends the title reads on the stand-in's stream
            radio.audioService.processStopRequest();
        }
        // Puts the station back on the air with the usual title for the next test.
        station(TITLE, "files/clip.mp3");
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * Sets what the stand-in station plays: its title and its audio file (a missing one is off the air).
     */
    static void station(String title, String audio) throws Exception {
        Path file = new File(StandIn.FOLDER, "station.properties").toPath();
        // Each call starts from the copy in stubs/data, so the replace calls always find the
        // original title and audio lines even after earlier changes.
        String data = new String(Files.readAllBytes(new File("stubs/data/station.properties").toPath()), StandardCharsets.UTF_8);
        Files.write(file, data.replace("title=" + TITLE, "title=" + title).replace("audio=files/clip.mp3", "audio=" + audio)
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Lets the app run until the condition holds: its clock, its background tasks, and the services
     * it started (as Android would: the player is the instance the screen has bound).
     */
    private void settle(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drains every started service each round. Intents for services other than these two
            // are dropped, and so are AudioService intents while nothing is bound.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
                String type = started.getComponent().getClassName();
                if (type.equals(Radio10331_PlaylistManager.class.getName())) {
                    Robolectric.buildIntentService(Radio10331_PlaylistManager.class, started).create().get().onHandleIntent(started);
                } else if (type.equals(AudioService.class.getName()) && radio.audioService != null) {
                    // Given to the bound instance rather than a new one, so the screen and the
                    // test see the same player.
                    radio.audioService.onStartCommand(started, 0, 1);
                }
            }
            // Runs what the services just posted before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Radio10331 open() throws Exception {
        controller = Robolectric.buildActivity(Radio10331.class).setup();
        radio = controller.get();
        // Ready means the player is bound and the list shows the three stations.
        settle(() -> radio.audioService != null && radio.getListAdapter() != null && radio.getListAdapter().getCount() == 3);
        return radio;
    }

    private String status() {
        return ((TextView) radio.findViewById(R.id.track_title)).getText().toString();
    }

    private boolean shows(int id) {
        return radio.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void play(int station) throws Exception {
        // The position and id are both the station's index in the list.
        radio.getListView().performItemClick(null, station, station);
        settle(() -> radio.audioService.isPlaying() && status().equals(TITLE));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheStationsOverTheFrostedBackground() throws Exception {
        controller = Robolectric.buildActivity(Radio10331.class).setup();
        radio = controller.get();
        MenuBuilder menu = new MenuBuilder(radio);
        radio.onCreateOptionsMenu(menu);
        // A fresh screen offers no share item in its options menu.
        assertNull(menu.findItem(R.id.share));
        // No saved list yet: the manager's LOAD finds none, and the screen has the stations fetched
        // and expanded, with the refresh item spinning until then.
        Intent load = shadowOf(app).getNextStartedService();
        // The first started service is the manager's LOAD. It finds no saved list, which leads the
        // screen to fetch and expand the stations.
        Robolectric.buildIntentService(Radio10331_PlaylistManager.class, load).create().get().onHandleIntent(load);
        shadowOf(Looper.getMainLooper()).idle();
        // The refresh item carries an action view, its spinner, until the stations arrive.
        assertNotNull(menu.findItem(R.id.refresh).getActionView());
        settle(() -> radio.getListAdapter() != null && radio.getListAdapter().getCount() == 3);
        // Once the three stations are listed the spinner is gone.
        assertNull(menu.findItem(R.id.refresh).getActionView());

        ListView list = radio.getListView();
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Stand-in FM (from the .pls)", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("The stand-in station, through its .pls playlist.", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        // The third station, from the .m3u, also resolves to the stream address.
        assertEquals(STREAM, radio.playlist.getUrl(2));
        assertTrue(((ImageView) radio.findViewById(R.id.background_image)).getDrawable() instanceof BitmapDrawable);
        assertEquals(0x7f333333, ((ColorDrawable) radio.findViewById(R.id.background_frosting).getBackground()).getColor());
        // Before anything plays, play and stop are shown and pause is hidden.
        assertTrue(shows(R.id.play) && shows(R.id.stop) && !shows(R.id.pause));
        assertEquals("0:00", ((TextView) radio.findViewById(R.id.time_current)).getText().toString());
    }

    @Test
    public void playPauseStopAndTheNextStationDriveThePlayer() throws Exception {
        open();
        AudioService player = radio.audioService;
        radio.getListView().performItemClick(null, 0, 0);
        settle(() -> player.getPlaybackState() == PlaybackState.Preparing);
        // Caught inside the one-second preparation delay, so the status line reads the station's
        // name with the state after it.
        assertEquals("Stand-in FM (Preparing)", status());
        assertTrue(shows(R.id.pause) && !shows(R.id.play));
        settle(() -> player.isPlaying() && status().equals(TITLE));
        assertTrue(shadowOf(player.player).isReallyPlaying());
        // The foreground notification shows the live title with the state.
        assertEquals(TITLE + " (Playing)", shadowOf(shadowOf(player).getLastForegroundNotification()).getContentText());
        List<String> states = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (broadcast.getAction().equals(BROADCAST + "STATE_CHANGED")) {
                states.add(broadcast.getStringExtra("com.mivorio.dev131749.app214893.extra.STATE"));
            }
        }
        // The STATE_CHANGED broadcasts so far, in order and with none repeated or missing.
        assertEquals("[Stopped, Preparing, Playing]", states.toString());

        radio.findViewById(R.id.pause).performClick();
        settle(() -> player.isPaused());
        assertFalse(shadowOf(player.player).isReallyPlaying());
        assertTrue(shows(R.id.play) && !shows(R.id.pause));
        assertEquals(TITLE + " (Paused)", status());
        // The time blinks while paused.
        assertTrue(radio.positionUpdater.running);

        radio.findViewById(R.id.play).performClick();
        settle(() -> player.isPlaying() && shows(R.id.pause));
        // The blinking stops once playback resumes.
        assertFalse(radio.positionUpdater.running);

        radio.findViewById(R.id.next).performClick();
        // Next moves the current track to 1 and playback goes on. Prev brings it back to 0.
        settle(() -> player.isPlaying() && radio.playlist.getCurrentTrack() == 1);
        radio.findViewById(R.id.prev).performClick();
        settle(() -> player.isPlaying() && radio.playlist.getCurrentTrack() == 0);

        radio.findViewById(R.id.stop).performClick();
        settle(() -> player.isStopped());
        assertNull(player.player);
        // Stop releases the player, takes the service out of the foreground and clears the status
        // line.
        assertTrue(shadowOf(player).isForegroundStopped());
        assertTrue(shows(R.id.play) && !shows(R.id.pause));
        assertEquals("", status());
    }

    @Test
    public void theNotificationOfAStationPlayedOnAFreshStartOpensTheRadio() throws Exception {
        Dashboard_000 dashboard = Robolectric.buildActivity(Dashboard_000.class).setup().get();
        // The grid index of the radio entry is found by its class name rather than fixed.
        int entry = Arrays.asList(dashboard.getClassNamesArray(dashboard)).indexOf("Radio10331");
        ((GridView) dashboard.findViewById(R.id.gridview)).performItemClick(null, entry, entry);
        // The screen is opened with the very intent the dashboard started.
        controller = Robolectric.buildActivity(Radio10331.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        radio = controller.get();
        // The player is bound before the playlist manager has handed over the stations.
        assertTrue(radio.audioService != null && radio.playlist == null);
        settle(() -> radio.getListAdapter() != null && radio.getListAdapter().getCount() == 3);
        play(0);
        PendingIntent open = shadowOf(radio.audioService).getLastForegroundNotification().contentIntent;
        assertNotNull(open);
        // The notification's content intent opens Radio10331.
        assertEquals(Radio10331.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theLiveTitleFollowsTheStream() throws Exception {
        open();
        play(0);
        AudioService player = radio.audioService;
        // The title poll that read it holds the stream no longer; the next one comes after the
        // retry delay, while the station plays on.
        settle(() -> player.streamSource == null);
        // Moving the clock by one retry delay starts the next poll, which holds the stream until
        // it has read the title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AudioService.RETRY_DELAY_MOBILE));
        assertNotNull(player.streamSource);
        settle(() -> player.streamSource == null);
        assertTrue(player.isPlaying());

        // A new song reaches the status line and the notification as the stream announces it,
        // before the next poll is due.
        station("Stand-in Artist - Second Song", "files/clip.mp3");
        // This loop only idles and never moves the clock. The new title must therefore come from
        // the stream's own metadata, not from a poll.
        for (int i = 0; i < 300 && !status().equals("Stand-in Artist - Second Song"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Stand-in Artist - Second Song", status());
        assertEquals("Stand-in Artist - Second Song (Playing)",
                shadowOf(shadowOf(player).getLastForegroundNotification()).getContentText());
    }

    @Test
    public void trackInfoShowsTheServersStatusAndSurvivesRecreation() throws Exception {
        open();
        ListView list = radio.getListView();
        // A long press on a row opens a menu with "Track info" first and "Share" second.
        list.getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Track info", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
        menu.getListView().performItemClick(null, 0, 0);
        // A progress dialog shows while the server status is fetched.
        assertEquals("Getting track info…", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        settle(() -> radio.showingTrackInfo && ShadowDialog.getLatestDialog() instanceof AlertDialog);

        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Stand-in FM\n\n" + TITLE, text(info, R.id.title_text));
        // The listener counts are the stand-in's own (streams it still serves count too).
        assertTrue(text(info, R.id.shoutcast_text).matches(
                "Server online\nListeners: \\d+ \\(\\d+ unique\\)\nPeak listeners: \\d+\nMax listeners: 100\nBitrate: 128 kbps"));
        assertEquals("The stand-in station, by its stream address.", text(info, R.id.description_text));
        // A stream has no tags, so the artist section is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.artist_heading).getVisibility());

        // Android shows the managed dialog again after the recreation; Robolectric's activity
        // does not keep managed dialogs, so the test shows it.
        controller.recreate();
        radio = controller.get();
        radio.showDialog(2);
        shadowOf(Looper.getMainLooper()).idle();
        info = ShadowDialog.getLatestDialog();
        // The reshown dialog belongs to the new activity instance and keeps the track info read
        // before recreation.
        assertEquals(radio, info.getOwnerActivity());
        assertEquals("Stand-in FM\n\n" + TITLE, text(info, R.id.title_text));
        ((AlertDialog) info).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(info.isShowing());
        // The positive button closes the dialog and clears showingTrackInfo.
        assertFalse(radio.showingTrackInfo);

        // A file shows its tags instead.
        settle(() -> radio.getListView().getChildCount() == 3);
        String clip = StandIn.BASE + "/files/clip.mp3";
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clip), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Clip Band");
        AudioItemBuilder file = new AudioItemBuilder();
        file.url = clip;
        file.title = "Clip";
        // A one-file playlist replaces the stations, so the long press below refers to the clip.
        radio.playlist = new Playlist("Radio10331", "Radio10331", "", Collections.singletonList(file.build()), -1,
                ShuffleMode.SEQUENTIAL, RepeatMode.OFF);
        radio.getListView().getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        settle(() -> radio.showingTrackInfo);
        info = ShadowDialog.getLatestDialog();
        assertEquals("Clip", text(info, R.id.title_text));
        assertEquals("Clip Band", text(info, R.id.artist_text));
        // A file shows its tags and hides the server-status section.
        assertEquals(View.GONE, info.findViewById(R.id.shoutcast_heading).getVisibility());
    }

    @Test
    public void shareModesRefreshAndTheKeptPosition() throws Exception {
        open();
        radio.getListView().getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the station's title followed by its stream address.
        assertEquals("Listening to Stand-in FM " + STREAM, share.getStringExtra(Intent.EXTRA_TEXT));

        play(0);
        // The chosen modes are stored under this preferences name as enum names, and also reach
        // the player.
        SharedPreferences modes = radio.getSharedPreferences("com.mivorio.dev131749.app214893.AudioActivity", 0);
        shadowOf(radio).clickMenuItem(R.id.shuffle_mode_on);
        assertEquals("SHUFFLE", modes.getString("PLAYLIST_MODE", null));
        assertEquals(ShuffleMode.SHUFFLE, radio.audioService.getPlaylistMode());
        shadowOf(radio).clickMenuItem(R.id.repeat_mode_all);
        assertEquals("ALL_TRACKS", modes.getString("REPEAT_MODE", null));
        assertEquals(RepeatMode.ALL_TRACKS, radio.audioService.getPlaylist().getRepeatMode());
        // The indicators step on from those modes: shuffle off, repeat off.
        radio.findViewById(R.id.indicator_shuffle_box).performClick();
        assertEquals("SEQUENTIAL", modes.getString("PLAYLIST_MODE", null));
        radio.findViewById(R.id.indicator_repeat_box).performClick();
        assertEquals("OFF", modes.getString("REPEAT_MODE", null));
        shadowOf(radio).clickMenuItem(R.id.goto_current_track);
        assertEquals("No track is playing", ShadowToast.getTextOfLatestToast());

        MenuBuilder menu = new MenuBuilder(radio);
        radio.onCreateOptionsMenu(menu);
        shadowOf(radio).clickMenuItem(R.id.refresh);
        // Refresh shows the spinner again and starts an EXPAND of the playlist.
        assertNotNull(menu.findItem(R.id.refresh).getActionView());
        Intent expand = shadowOf(app).getNextStartedService();
        assertEquals("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.action.EXPAND", expand.getAction());

        // Pausing and stopping the screen keeps the player state, current track and list index in
        // its preferences, and starts a SAVE of the playlist.
        controller.pause().stop();
        SharedPreferences kept = radio.getPreferences(0);
        assertEquals("Playing", kept.getString("playerState", null));
        assertEquals(0, kept.getInt("currentTrack", -1));
        assertEquals(0, kept.getInt("listIndex", -1));
        assertEquals("com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.action.SAVE",
                shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void theScreenFollowsTheStateBroadcastsOfItsOwnPlaylistOnly() throws Exception {
        open();
        play(0);
        // The category and the STATE extra are those the screen's receiver expects from the
        // player.
        Intent paused = new Intent(BROADCAST + "STATE_CHANGED").addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("com.mivorio.dev131749.app214893.extra.STATE", "Paused");
        app.sendBroadcast(paused);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(R.id.play) && !shows(R.id.pause));
        // A Paused broadcast alone switches the buttons and starts the blinking time.
        assertTrue(radio.positionUpdater.running);

        // While the player holds another screen's playlist, this screen ignores it.
        radio.audioService.setPlaylist(new PlaylistBuilder("Other", "Other").build());
        // Once the player's playlist is not this screen's, a Preparing state and an error
        // broadcast change nothing here: buttons and title stay as they were.
        app.sendBroadcast(new Intent(paused).putExtra("com.mivorio.dev131749.app214893.extra.STATE", "Preparing"));
        app.sendBroadcast(new Intent(BROADCAST + "ERROR").addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("com.mivorio.dev131749.app214893.extra.ERROR_MESSAGE", "Not ours"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(R.id.play) && !shows(R.id.pause));
        assertEquals(TITLE, status());
    }

    @Test
    public void anOfflineStationSaysSoAndDoesNotPlay() throws Exception {
        open();
        // The station's audio points to an absent file, so the station is off the air.
        station(TITLE, "files/missing.mp3");
        radio.getListView().performItemClick(null, 0, 0);
        settle(() -> status().equals("The stream is offline"));
        // The player is never created, the service stays stopped and the play button stays shown.
        assertNull(radio.audioService.player);
        assertTrue(radio.audioService.isStopped());
        assertTrue(shows(R.id.play) && !shows(R.id.pause));
    }
}
