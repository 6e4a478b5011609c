/*
 * Checks the download cache under Robolectric, which never runs a started service by itself.
 * AudioCacheService hands its work off by starting FileDownloader, AudioCacheSaver or
 * AudioCacheLoader. Each test takes that started intent with nextService, builds the service
 * itself and calls onHandleIntent directly. It then idles the main looper so posted status changes
 * and broadcasts land. A URL's status moves from QUEUED to DOWNLOADED, ERROR or CANCELLED, and
 * back to READY after a delete. nextService checks the class of the next queued start, so each
 * request must be consumed before the next one is made.
 */
package com.mivorio.dev131749.app214893;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The download cache: AudioCacheService with FileDownloader, AudioCacheLoader and AudioCacheSaver,
 * each started service run as Android would run it, against the stand-in file host.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheTest {
    /**
     * Prefix of the cache's action and broadcast names. EXTRA is the separate prefix for intent
     * extra keys, and both must match the service's strings exactly.
     */
    private static final String CACHE = "com.mivorio.dev131749.app214893.AudioCache.";
    private static final String EXTRA = "com.mivorio.dev131749.app214893.extra.";

    private Application app;
    private AudioCacheService cache;

    @Before
    public void setUp() throws Exception {
        // Started before every test so the URLs under StandIn.BASE answer and the files under
        // StandIn.FOLDER exist.
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Only created, never started: the tests call its methods directly, except the save test,
        // which goes through onStartCommand.
        cache = Robolectric.buildService(AudioCacheService.class).create().get();
    }

    @Test
    public void downloadsATrackIntoTheCacheAndDeletesIt() throws Exception {
        String url = StandIn.BASE + "/files/clip.mp3";
        // download accepts the request and marks it QUEUED at once. No bytes move until the queued
        // FileDownloader intent is run on the next line.
        assertTrue(cache.download(url, false, false));
        assertEquals(CacheStatus.QUEUED, cache.getStatus(url));
        // Runs the download synchronously on the test thread, so it has finished when the call
        // returns.
        runDownloader(nextService(FileDownloader.class));
        // Status and broadcasts are posted to the main looper. Without this idle the status would
        // still read as before.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CacheStatus.DOWNLOADED, cache.getStatus(url));
        assertTrue(cache.isCached(url));
        File file = new File(cache.getPath(url));
        // Compares the cached copy byte for byte with the file the URL serves, so a partly written
        // file fails.
        assertArrayEquals(Files.readAllBytes(new File(StandIn.FOLDER, "files/clip.mp3").toPath()), Files.readAllBytes(file.toPath()));
        assertTrue(sent(CACHE + "broadcast.DOWNLOADED"));

        assertTrue(cache.deleteCache(url));
        // The delete does not finish within the call, so the test polls until the status is back
        // to READY before checking the file.
        await(() -> cache.getStatus(url) == CacheStatus.READY);
        assertFalse(file.exists());
        assertFalse(cache.isCached(url));
        assertTrue(sent(CACHE + "broadcast.DELETED"));
    }

    @Test
    public void aWebPageOrAMissingFileEndsInError() throws Exception {
        for (String path : new String[] {"/files/page.html", "/files/missing.mp3"}) {
            String url = StandIn.BASE + path;
            cache.download(url, false, false);
            runDownloader(nextService(FileDownloader.class));
            shadowOf(Looper.getMainLooper()).idle();
            // A page of HTML and an absent file must both end in ERROR. The path is the assertion
            // message so a failure names which case broke.
            assertEquals(path, CacheStatus.ERROR, cache.getStatus(url));
            assertFalse(path, new File(cache.getPath(url)).exists());
        }
    }

    @Test
    public void aCancelledDownloadLeavesNoFile() throws Exception {
        // The station's stream runs for a minute, long enough to be cancelled half way.
        String url = StandIn.BASE + "/stream";
        cache.download(url, false, false);
        Intent download = nextService(FileDownloader.class);
        // Built from the same intent so that the cancel delivered below reaches this instance.
        FileDownloader downloader = Robolectric.buildIntentService(FileDownloader.class, download).create().get();
        // The download runs on its own thread so the test thread is free to cancel while bytes are
        // still arriving.
        Thread worker = new Thread(() -> downloader.onHandleIntent(download));
        worker.start();
        File file = new File(cache.getPath(url));
        // Waiting for at least one byte on disk makes the cancel land mid-transfer, not before the
        // transfer starts.
        await(() -> cache.getStatus(url) == CacheStatus.DOWNLOADING && file.length() > 0);

        cache.cancelDownload(url);
        // cancelDownload queued a second FileDownloader start. onHandleIntent is busy on the
        // worker, so the intent is given to the running instance through onStartCommand, with
        // startId 2.
        downloader.onStartCommand(nextService(FileDownloader.class), 0, 2);
        // Gives the worker up to 10 seconds to stop before the file and status are checked.
        worker.join(10000);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CacheStatus.CANCELLED, cache.getStatus(url));
        assertFalse(file.exists());
    }

    @Test
    public void theMapIsSavedAndLoadedBack() throws Exception {
        String url = StandIn.BASE + "/files/clip.mp3";
        cache.setPath(url, "/sdcard/clip.mp3");
        cache.setCached(url, true);
        cache.setStatus(url, CacheStatus.DOWNLOADED);
        // SAVE_CACHE carries the file name as an extra. The service answers by starting
        // AudioCacheSaver, which is run on the next line.
        cache.onStartCommand(new Intent(CACHE + "action.SAVE_CACHE").putExtra(EXTRA + "FILENAME", "cache.dat"), 0, 1);
        Robolectric.buildIntentService(AudioCacheSaver.class).create().get().onHandleIntent(nextService(AudioCacheSaver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent(CACHE + "broadcast.SAVED"));

        // A second service instance starts empty and is only filled once the loader runs.
        AudioCacheService next = Robolectric.buildService(AudioCacheService.class).create().get();
        AudioCacheLoader loader = Robolectric.buildIntentService(AudioCacheLoader.class).create().get();
        // loadCache queues the AudioCacheLoader intent, so it must come before the loader's
        // onHandleIntent.
        next.loadCache("cache.dat");
        loader.onHandleIntent(nextService(AudioCacheLoader.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CacheStatus.DOWNLOADED, next.getStatus(url));
        assertTrue(next.isCached(url));
        assertEquals("/sdcard/clip.mp3", next.getPath(url));
        // getSource is the reverse lookup, from cached path back to URL, and is rebuilt from the
        // loaded map as well.
        assertEquals(url, next.getSource("/sdcard/clip.mp3"));

        // A name with no saved map yet loads an empty one, which then belongs to that name.
        AudioCacheService fresh = Robolectric.buildService(AudioCacheService.class).create().get();
        fresh.loadCache("new.dat");
        loader.onHandleIntent(nextService(AudioCacheLoader.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The requested name is taken even though no file held it, so a later save goes to that
        // name.
        assertEquals("new.dat", fresh.cacheFileName);
        assertFalse(fresh.isKnown(url));
    }

    @Test
    public void anUnknownKeyReadsEmptyAndIsCreatedBySettingIt() {
        AudioCacheMap map = new AudioCacheMap();
        List<CacheStatus> told = new ArrayList<>();
        map.setListener((src, status) -> told.add(status));
        // Reading an unknown key returns defaults (NONE, an empty path, not cached) and does not
        // create it: isKnown stays false after the four reads.
        assertFalse(map.isKnown("a"));
        assertEquals(CacheStatus.NONE, map.getStatus("a"));
        assertEquals(CacheStatus.NONE, map.getItem("a").status);
        assertEquals("", map.getPath("a"));
        assertFalse(map.isCached("a"));
        map.setStatus("a", CacheStatus.QUEUED);
        // Setting either the status or the path creates the entry. "b" gets its path but keeps the
        // default status NONE.
        map.setPath("b", "/b");
        assertTrue(map.isKnown("a"));
        assertTrue(map.isKnown("b"));
        assertEquals(CacheStatus.NONE, map.getStatus("b"));
        assertEquals("/b", map.getPath("b"));
        // One notification: the listener heard setStatus on "a" but not setPath on "b".
        assertEquals(1, told.size());
    }

    private void runDownloader(Intent download) {
        // The intent is passed to the builder as well, so the service's own getIntent agrees with
        // the one it handles.
        Robolectric.buildIntentService(FileDownloader.class, download).create().get().onHandleIntent(download);
    }

    private Intent nextService(Class<?> type) {
        // Pops the oldest started service not yet taken. The class check fails the test if starts
        // come in an order other than expected.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private boolean sent(String action) {
        // Scans every broadcast the application has recorded during the test. Order and count are
        // ignored: one match is enough.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds 20 ms apart, about five seconds, idling the main looper each round so
        // posted work can change the condition. The final assert fails the test if it never held.
        // It is static so the other test classes reuse it.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
