/*
 * Sends Radio10331_PlaylistManager its LOAD, EXPAND, SAVE and CANCEL intents and reads the results
 * from the broadcasts it sends. Each intent goes straight to onHandleIntent on one instance and
 * runs synchronously. After each call the last recorded broadcasts show the outcome, and the
 * static getPlaylist shows the list the manager now holds. EXPAND with the four resource arrays
 * builds the stations from StandIn's web playlists, and SAVE and LOAD write and read a file in the
 * app's private storage. The LOAD cases show how a fresh, stale, absent and unreadable file are
 * told apart.
 */
package com.mivorio.dev131749.app214893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The playlist manager's LOAD, EXPAND, SAVE and CANCEL, run as the radio screen sends them, with
 * the stand-in server as the web playlists' host.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
    /**
     * The action and broadcast prefixes include Radio10331 while the extra prefix does not. Each
     * must match the manager's strings exactly.
     */
    private static final String ACTION = "com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.action.";
    private static final String BROADCAST = "com.mivorio.dev131749.app214893.Radio10331.PlaylistManager.broadcast.";
    private static final String EXTRA = "com.mivorio.dev131749.app214893.PlaylistManager.extra.";
    private static final String FILE = "Radio10331_playlist.json";

    private Application app;
    private Radio10331_PlaylistManager manager;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // One instance serves every call in a test, so state set by CANCEL carries into the LOAD
        // that follows it.
        manager = Robolectric.buildIntentService(Radio10331_PlaylistManager.class).create().get();
    }

    @Test
    public void expandsTheWebPlaylistsSavesAndLoadsTheListBack() {
        // As Radio10331.expandPlaylist() does: an empty shell, then EXPAND with the four arrays.
        Radio10331_PlaylistManager.setPlaylist(new PlaylistBuilder(app).setAssetPath("Radio10331/radio_playlist_214893_131749_10331")
                .setLoadMode(PlaylistLoadMode.AUTOMATIC).setPlaylistMode(ShuffleMode.SEQUENTIAL).setRepeatMode(RepeatMode.OFF)
                .setActivityClassName(Radio10331_PlaylistManager.class.getPackage().getName() + ".Radio10331").build());
        Intent expand = new Intent(ACTION + "EXPAND", null, app, Radio10331_PlaylistManager.class);
        expand.putExtra(EXTRA + "FILES_RES_ID", R.array.Radio10331_track_files);
        expand.putExtra(EXTRA + "TITLES_RES_ID", R.array.Radio10331_track_titles);
        expand.putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.Radio10331_track_descriptions);
        expand.putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.Radio10331_track_types);
        expand.putExtra(EXTRA + "FILENAME", FILE);
        // With SAVE_AFTER_EXPANDING the same EXPAND also writes the list to FILENAME.
        expand.putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true);
        manager.onHandleIntent(expand);

        // Order matters: PLAYLIST_EXPANDED is the second-to-last broadcast and PLAYLIST_SAVED the
        // last.
        assertEquals(BROADCAST + "PLAYLIST_EXPANDED", broadcast(-2).getAction());
        assertEquals(BROADCAST + "PLAYLIST_SAVED", broadcast(-1).getAction());
        Playlist expanded = Radio10331_PlaylistManager.getPlaylist();
        assertEquals("Radio10331", expanded.getId());
        assertEquals(3, expanded.size());
        String stream = app.getResources().getStringArray(R.array.Radio10331_track_files)[0];
        for (int i = 0; i < 3; i++) {
            // All three stations end on the same stream URL: the first gives it directly, and the
            // .pls and .m3u entries are resolved to it.
            assertEquals(stream, expanded.getUrl(i));
            assertEquals(AudioSourceType.STREAM, expanded.getItem(i).getTrackType());
        }
        assertEquals("Stand-in FM", expanded.getItem(0).getTitle());
        assertEquals("Stand-in FM (from the .pls)", expanded.getItem(1).getTitle());
        assertEquals("Stand-in FM (from the .m3u)", expanded.getItem(2).getTitle());
        assertEquals("The stand-in station, through its .pls playlist.", expanded.getItem(1).getDetails());

        // Reads back the file that EXPAND just saved.
        manager.onHandleIntent(load(FILE, Radio10331_PlaylistManager.DEFAULT_MAX_AGE));
        assertEquals(BROADCAST + "PLAYLIST_LOADED", broadcast(-1).getAction());
        Playlist loaded = Radio10331_PlaylistManager.getPlaylist();
        // A new object is loaded, equal by isSameAs, with the titles intact.
        assertNotSame(expanded, loaded);
        assertTrue(loaded.isSameAs(expanded));
        assertEquals("Stand-in FM (from the .m3u)", loaded.getItem(2).getTitle());
        // isRunning is false once onHandleIntent has returned.
        assertFalse(Radio10331_PlaylistManager.isRunning(manager));
    }

    @Test
    public void loadTellsFreshFromStaleMissingAndUnreadable() throws Exception {
        Radio10331_PlaylistManager.setPlaylist(new PlaylistBuilder("Radio10331", "Radio").build());
        Intent save = new Intent(ACTION + "SAVE", null, app, Radio10331_PlaylistManager.class);
        save.putExtra(EXTRA + "FILENAME", "saved.json");
        manager.onHandleIntent(save);
        assertEquals(BROADCAST + "PLAYLIST_SAVED", broadcast(-1).getAction());
        // The sleep makes the saved file older than 10 ms, so the 10 ms maximum age below is
        // exceeded.
        Thread.sleep(20);

        // The same file reads as STALE at 10 ms and loads at DEFAULT_MAX_AGE, so age is the only
        // thing that differs.
        manager.onHandleIntent(load("saved.json", 10));
        assertNotLoaded(PlaylistStatus.STALE);
        manager.onHandleIntent(load("saved.json", Radio10331_PlaylistManager.DEFAULT_MAX_AGE));
        assertEquals(BROADCAST + "PLAYLIST_LOADED", broadcast(-1).getAction());
        manager.onHandleIntent(load("missing.json", Radio10331_PlaylistManager.DEFAULT_MAX_AGE));
        assertNotLoaded(PlaylistStatus.NOT_FOUND);
        try (FileOutputStream out = app.openFileOutput("broken.json", 0)) {
            // A file that exists but holds truncated JSON must report ERROR_LOADING, not
            // NOT_FOUND.
            out.write("{\"id\":".getBytes("UTF-8"));
        }
        manager.onHandleIntent(load("broken.json", Radio10331_PlaylistManager.DEFAULT_MAX_AGE));
        assertNotLoaded(PlaylistStatus.ERROR_LOADING);
    }

    @Test
    public void aCancelledManagerReportsItsLoadCancelled() {
        // CANCEL goes through onStartCommand and is not queued behind other work. The LOAD handled
        // afterwards then ends with ERROR and the status CANCELLED_LOADING.
        manager.onStartCommand(new Intent(ACTION + "CANCEL", null, app, Radio10331_PlaylistManager.class), 0, 1);
        manager.onHandleIntent(load(FILE, Radio10331_PlaylistManager.DEFAULT_MAX_AGE));
        assertEquals(BROADCAST + "ERROR", broadcast(-1).getAction());
        assertEquals("CANCELLED_LOADING", broadcast(-1).getStringExtra(EXTRA + "STATUS"));
    }

    private Intent load(String file, long maxAge) {
        Intent load = new Intent(ACTION + "LOAD", null, app, Radio10331_PlaylistManager.class);
        load.putExtra(EXTRA + "FILENAME", file);
        // The maximum age is put as a long, the type the manager reads it with.
        load.putExtra(EXTRA + "MAX_AGE_MILLISECS", maxAge);
        return load;
    }

    private void assertNotLoaded(PlaylistStatus status) {
        // The outcome is the last broadcast: PLAYLIST_NOT_LOADED with the status's enum name as a
        // string extra.
        assertEquals(BROADCAST + "PLAYLIST_NOT_LOADED", broadcast(-1).getAction());
        assertEquals(status.name(), broadcast(-1).getStringExtra(EXTRA + "STATUS"));
    }

    /** A broadcast counted from the end: -1 is the last one sent. */
    private Intent broadcast(int fromEnd) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // With n broadcasts sent, -1 gives index n - 1. An offset past the start throws
        // IndexOutOfBoundsException.
        return sent.get(sent.size() + fromEnd);
    }
}
