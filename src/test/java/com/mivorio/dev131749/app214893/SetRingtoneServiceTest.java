/*
 * Checks that SetRingtoneService takes an audio item, a folder and a ringtone type, downloads the
 * track from the local server that StandIn starts, writes the bytes into a new media store row
 * flagged as a notification sound, makes that row the default notification sound and ends with a
 * broadcast. The test registers an output stream for the row it expects the insert to produce, so
 * the copied bytes can be compared with the served file. It calls onHandleIntent directly, so all
 * of this finishes on the test thread before the assertions run.
 */
package com.mivorio.dev131749.app214893;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * SetRingtoneService copies a track from the stand-in file host into the media store and makes it
 * the default sound of its kind.
 */
@RunWith(RobolectricTestRunner.class)
public class SetRingtoneServiceTest {
    /**
     * The extras and the broadcast action are this prefix plus a suffix, so these keys must match
     * the service's own names exactly or the service reads nothing.
     */
    private static final String SERVICE = "com.mivorio.dev131749.app214893.SetRingtoneService.";

    @Test
    public void aTrackBecomesTheNotificationSound() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // The test expects the service's insert to yield row 1 of the external audio table; a
        // different row would leave copy empty and fail the byte comparison.
        Uri stored = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(app.getContentResolver()).registerOutputStream(stored, copy);
        AudioItemBuilder track = new AudioItemBuilder();
        track.title = "Clip";
        track.url = StandIn.BASE + "/files/clip.mp3";
        // As Radio10331.setRingtone() starts it.
        Intent intent = new Intent(app, SetRingtoneService.class);
        intent.putExtra(SERVICE + "AUDIO_ITEM", track.build());
        intent.putExtra(SERVICE + "AUDIO_FOLDER", "Radio10331/radio_playlist_214893_131749_10331");
        intent.putExtra(SERVICE + "RINGTONE_TYPE", RingtoneManager.TYPE_NOTIFICATION);
        // create() alone only builds the service; calling onHandleIntent runs the download, insert
        // and settings change synchronously.
        Robolectric.buildIntentService(SetRingtoneService.class, intent).create().get().onHandleIntent(intent);

        // Only the last broadcast is checked, so other broadcasts sent earlier in the run do not
        // matter.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(SERVICE + "RINGTONE_SET", sent.get(sent.size() - 1).getAction());
        assertEquals(stored, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
        assertArrayEquals(Files.readAllBytes(new File(StandIn.FOLDER, "files/clip.mp3").toPath()), copy.toByteArray());
        // The first recorded insert holds the values the service stored for the track, including
        // the flag and the title taken from the item.
        ContentValues values = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(Boolean.TRUE, values.getAsBoolean(MediaStore.Audio.AudioColumns.IS_NOTIFICATION));
        assertEquals("Clip", values.getAsString(MediaStore.MediaColumns.TITLE));
    }
}
