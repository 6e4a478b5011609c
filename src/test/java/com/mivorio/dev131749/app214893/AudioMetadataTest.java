/*
 * Runs the app's metadata tasks against StandIn's station and checks what their callbacks receive.
 * TrackInfoDownloadTask reads the server's status into a ServerMetadata. MetadataTask and
 * UrlInfoTask read tags through MediaMetadataRetriever, whose Robolectric shadow answers only for
 * DataSources registered beforehand. IcyMetadataTask reads the in-stream title and the station
 * name. Results arrive from other threads, so each callback stores into an AtomicReference and
 * AudioCacheTest.await polls until it is set.
 */
package com.mivorio.dev131749.app214893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A station's server status, a file's tags and a stream's current title, read by the tasks as the
 * radio screen and the player start them, from the stand-in station.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioMetadataTest {
    /**
     * Must equal the title written in StandIn.FOLDER's station.properties. The fill test finds and
     * swaps this exact text there.
     */
    private static final String TITLE = "Stand-in Artist - First Song";

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void readsTheStationsServerStatus() throws Exception {
        AtomicReference<ServerMetadata> status = new AtomicReference<>();
        new TrackInfoDownloadTask(status::set).execute(StandIn.BASE + "/stream");
        AudioCacheTest.await(() -> status.get() != null);
        ServerMetadata metadata = status.get();
        assertTrue(metadata.isOnline());
        assertEquals(TITLE, metadata.getTitle());
        assertEquals(128, metadata.getBitrate());
        assertEquals(100, metadata.getMaxListeners());
        // The stream URL in the status is the very address the task was given.
        assertEquals(StandIn.BASE + "/stream", metadata.getStreamUrl());

        // Cleared so the await below waits for the second result instead of seeing the first.
        status.set(null);
        // Nothing listens on port 1: no status, so the shared empty instance.
        new TrackInfoDownloadTask(status::set).execute("http://127.0.0.1:1/stream");
        AudioCacheTest.await(() -> status.get() != null);
        // assertSame: the failure case hands back the one instance empty() returns, not an equal
        // copy.
        assertSame(ServerMetadata.empty(), status.get());
    }

    @Test
    public void readsAPackagedAndARemoteFilesTags() throws Exception {
        File file = File.createTempFile("track", ".mp3");
        // A real temporary file backs the descriptor, since ParcelFileDescriptor.open needs one.
        AssetFileDescriptor asset = new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, 0);
        // The shadow matches metadata by DataSource, so registration must use the same descriptor,
        // offset 0 and length 0 that the task will use.
        DataSource source = DataSource.toDataSource(asset.getFileDescriptor(), 0, 0);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, "Packaged Song");
        // Only the album-artist key is registered, yet getArtist is expected to return it.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "Album Band");
        AtomicReference<TrackMetadata> tags = new AtomicReference<>();
        new MetadataTask(tags::set).execute(asset);
        AudioCacheTest.await(() -> tags.get() != null);
        assertEquals("Packaged Song", tags.get().getTitle());
        assertEquals("Album Band", tags.get().getArtist());

        String url = StandIn.BASE + "/files/clip.mp3";
        // Remote tags are registered under the URL's DataSource, which UrlInfoTask must use to
        // find them.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url), MediaMetadataRetriever.METADATA_KEY_YEAR, "1999");
        tags.set(null);
        new UrlInfoTask(tags::set).execute(url);
        AudioCacheTest.await(() -> tags.get() != null);
        assertEquals("1999", tags.get().getYear());
    }

    @Test
    public void readsTheStreamsTitle() throws Exception {
        assertEquals(TITLE, readIcyTitle());
    }

    @Test
    public void keepsATitleThatFillsItsMetadataBlock() throws Exception {
        // StreamTitle='...'; is exactly three 16-byte units, so the block has no padding.
        String title = "Artist - A Song That Fills Blocks";
        // The text "StreamTitle='" is 13 characters, the title 33 and the closing "';" 2, so 13 +
        // 33 + 2 = 48 and the block ends with no padding bytes after the quote.
        assertEquals(48, ("StreamTitle='" + title + "';").length());
        Path station = new File(StandIn.FOLDER, "station.properties").toPath();
        String data = new String(Files.readAllBytes(station), StandardCharsets.UTF_8);
        // Rewrites only the title line. The finally block restores the file so the other tests
        // read TITLE again.
        Files.write(station, data.replace("title=" + TITLE, "title=" + title).getBytes(StandardCharsets.UTF_8));
        try {
            assertEquals(title, readIcyTitle());
        } finally {
            Files.write(station, data.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aStationThatStopsSendingEndsTheTitleRead() throws Exception {
        // An ephemeral loopback port with a backlog of one, so the task's single connection is the
        // one accepted below.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            AtomicReference<String> title = new AtomicReference<>();
            new IcyMetadataTask((streamTitle, stationName) -> title.set(streamTitle), 500)
                    .execute(new String[] {"http://127.0.0.1:" + server.getLocalPort() + "/stream"});
            // The station sends its headers and three bytes, then nothing more.
            try (Socket station = server.accept()) {
                station.getOutputStream().write("HTTP/1.0 200 OK\r\nicy-name: Quiet FM\r\n\r\nICY".getBytes(StandardCharsets.US_ASCII));
                // Waiting inside the socket's try keeps the connection open, so the read must end
                // because the data stops and not because the socket closes.
                AudioCacheTest.await(() -> title.get() != null);
            }
            // A read that got no title reports an empty string, not null.
            assertEquals("", title.get());
        }
    }

    private static String readIcyTitle() throws InterruptedException {
        AtomicReference<String> title = new AtomicReference<>();
        AtomicReference<String> name = new AtomicReference<>();
        new IcyMetadataTask((streamTitle, stationName) -> {
            title.set(streamTitle);
            name.set(stationName);
        }, 10000).execute(new String[] {StandIn.BASE + "/stream"});
        AudioCacheTest.await(() -> title.get() != null);
        assertNotNull(name.get());
        assertEquals("Stand-in FM", name.get());
        return title.get();
    }
}
