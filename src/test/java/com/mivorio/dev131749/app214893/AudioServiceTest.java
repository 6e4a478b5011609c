/*
 * Exercises AudioService and SoundboardService without a screen, calling onStartCommand directly.
 * It checks the soundboard's play, pause, skip, rewind, URL and stop actions, the stream title
 * poll's retry limit, and the response to audio focus changes. Robolectric's ShadowMediaPlayer
 * stands in for playback. It must know every URL's media info in advance, and it moves only as the
 * main looper's clock is advanced. settle alternates real sleeps, for background threads, with
 * clock advances, for scheduled work. tearDown stops the service so its polls end with the test.
 */
package com.mivorio.dev131749.app214893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The player on its own: the soundboard's actions on the AudioService base, and the rules a playing
 * station rests on (the title poll's retry limit, audio focus).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    private static final String SOUNDBOARD = "com.mivorio.dev131749.app214893.soundboard.action.";
    /**
     * Both files must be registered with ShadowMediaPlayer in setUp, or preparing them fails.
     */
    private static final String CLIP = StandIn.BASE + "/files/clip.mp3";
    private static final String OTHER = StandIn.BASE + "/files/other.mp3";

    private AudioService service;

    @Before
    public void setUp() throws Exception {
        // Real service binding is switched on before anything binds. It is cleared in tearDown so
        // it does not carry into other test classes.
        System.setProperty("robolectric.bindRealServices", "true");
        StandIn.start();
        // Puts the station back on the air with its usual title before each test.
        RadioTest.station(RadioTest.TITLE, "files/clip.mp3");
        for (String url : new String[] {RadioTest.STREAM, CLIP, OTHER}) {
            // Each source gets a one-hour duration (3600000 ms) and a preparation delay of 0, so
            // preparing completes on the next looper idle.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        }
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            // Stops playback and the title polls so nothing keeps running on the StandIn station
            // after the test.
            service.processStopRequest();
        }
        RadioTest.station(RadioTest.TITLE, "files/clip.mp3");
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * Sequential order and repeat off, so SKIP and REWIND move by one between the given entries.
     */
    private static Playlist playlist(AudioSourceType type, String... urls) {
        AudioItemBuilder[] items = new AudioItemBuilder[urls.length];
        AudioItem[] tracks = new AudioItem[urls.length];
        for (int i = 0; i < urls.length; i++) {
            items[i] = new AudioItemBuilder();
            items[i].url = urls[i];
            items[i].title = "Track " + i;
            items[i].type = type;
            tracks[i] = items[i].build();
        }
        return new Playlist("Test", "Test", "", Arrays.asList(tracks), -1, ShuffleMode.SEQUENTIAL, RepeatMode.OFF);
    }

    private void settle(BooleanSupplier condition) throws Exception {
        // Up to 300 rounds. Each sleeps 10 ms of real time and moves the looper clock 100 ms, so
        // about 3 seconds real and 30 seconds of clock in all.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private void send(String action) {
        // Every action goes in with startId 1, then the looper is idled so the action's posted
        // work completes.
        service.onStartCommand(new Intent(SOUNDBOARD + action), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String playing() {
        // Returns the URL only when the service and the shadowed MediaPlayer both say they are
        // playing. Otherwise it returns null, so a mismatch between them fails the comparison.
        return service.isPlaying() && shadowOf(service.player).isReallyPlaying() ? service.getCurrentItem().getUrl() : null;
    }

    @Test
    public void theSoundboardsActionsRunOnThePlayer() throws Exception {
        SoundboardService soundboard = Robolectric.buildService(SoundboardService.class).create().get();
        // Kept in the field so tearDown stops it.
        service = soundboard;
        soundboard.setPlaylist(playlist(AudioSourceType.URI, CLIP, OTHER));
        send("PLAY");
        assertEquals(CLIP, playing());
        // Play again while playing starts the clip over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of clock moved the shadow player's position to 5000 ms, which the second
        // PLAY must reset to 0.
        assertEquals(5000, soundboard.getCurrentPosition());
        send("PLAY");
        assertEquals(0, soundboard.getCurrentPosition());
        assertEquals(CLIP, playing());

        send("PAUSE");
        assertTrue(soundboard.isPaused());
        // A second PAUSE resumes, so PAUSE toggles, while each _IF_ action sent twice below acts
        // only once.
        send("PAUSE");
        assertEquals(CLIP, playing());
        send("PAUSE_IF_PLAYING");
        send("PAUSE_IF_PLAYING");
        assertTrue(soundboard.isPaused());
        send("PLAY_IF_PAUSED");
        send("PLAY_IF_PAUSED");
        assertEquals(CLIP, playing());

        send("SKIP");
        assertEquals(OTHER, playing());
        send("REWIND");
        assertEquals(CLIP, playing());
        // The URL action plays the URI carried as the intent's data.
        soundboard.onStartCommand(new Intent(SOUNDBOARD + "URL", Uri.parse(OTHER)), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OTHER, playing());

        send("STOP");
        assertTrue(soundboard.isStopped());
        // STOP releases the player outright, leaving the field null.
        assertNull(soundboard.player);
    }

    @Test
    public void theTitlePollStopsAfterItsRetryLimitWhileTheStationPlaysOn() throws Exception {
        service = Robolectric.buildService(AudioService.class).create().get();
        service.setPlaylist(playlist(AudioSourceType.STREAM, RadioTest.STREAM));
        service.onStartCommand(new Intent(service.getPlayAction()), 0, 1);
        // Waits until playback has started, the poll has read the station's title into the item,
        // and the poll has let go of the stream.
        settle(() -> service.isPlaying() && service.getCurrentItem().getTitle().equals(RadioTest.TITLE) && service.streamSource == null);

        // The station goes off the air; each failed poll counts, up to the limit (on a mobile network).
        RadioTest.station(RadioTest.TITLE, "files/missing.mp3");
        // Each round moves the clock by one retry delay, so exactly one poll fires and fails
        // against the absent file.
        for (int polls = 1; polls <= AudioService.MAX_RETRIES_MOBILE; polls++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AudioService.ERROR_RETRY_DELAY_MOBILE));
            // Copied into an effectively final local so the lambda can read this round's count.
            int failed = polls;
            settle(() -> service.retryCount == failed && service.streamSource == null);
        }
        // Ten more delays after the limit: the unchanged count and the still-null streamSource
        // show that no further poll ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10 * AudioService.ERROR_RETRY_DELAY_MOBILE));
        assertNull(service.streamSource);
        assertEquals(AudioService.MAX_RETRIES_MOBILE, service.retryCount);
        // The polls giving up leave playback untouched.
        assertTrue(service.isPlaying());
        assertTrue(shadowOf(service.player).isReallyPlaying());
    }

    @Test
    public void focusLossPausesOrDucksAndItsReturnResumes() throws Exception {
        service = Robolectric.buildService(AudioService.class).create().get();
        service.setPlaylist(playlist(AudioSourceType.URI, CLIP));
        service.onStartCommand(new Intent(service.getPlayAction()), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CLIP, playing());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The listener the service passed when it requested focus to start playing.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(CLIP, playing());
        // A duckable loss keeps playing at a left volume of 0.1, and the gain that follows puts it
        // back to 1.
        assertEquals(0.1f, shadowOf(service.player).getLeftVolume(), 0.001f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, shadowOf(service.player).getLeftVolume(), 0.001f);

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // A transient loss pauses both the service and the player, and the gain that follows
        // resumes them.
        assertTrue(service.isPaused());
        assertFalse(shadowOf(service.player).isReallyPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(CLIP, playing());

        // A pause the user asked for stays when focus comes back.
        service.onStartCommand(new Intent(service.getPauseAction()), 0, 1);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPaused());
    }
}
