/*
 * Saves a download cache map in the background: the service writes the parcelled map to the named
 * app-private file with AudioCacheMap.write. It then sends one broadcast carrying the file name:
 * SAVED, or ERROR if writing fails.
 */
package com.mivorio.dev131749.app214893;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the download cache map it is given (AUDIO_CACHE) to an app-private file on its worker
 * thread and broadcasts SAVED, or ERROR. Both carry the FILENAME.
 */
public class AudioCacheSaver extends IntentService {

	public AudioCacheSaver() {
		super("AudioCacheSaver");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
		AudioCacheMap map = intent.getParcelableExtra("com.mivorio.dev131749.app214893.extra.AUDIO_CACHE");
		Intent reply = new Intent("com.mivorio.dev131749.app214893.AudioCacheSaver.broadcast.SAVED");
		reply.addCategory(Intent.CATEGORY_DEFAULT);
		reply.putExtra("com.mivorio.dev131749.app214893.extra.FILENAME", filename);
		DataOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any earlier contents, so the file holds only the latest map.
			out = new DataOutputStream(new BufferedOutputStream(openFileOutput(filename, MODE_PRIVATE)));
			map.write(out);
			// Closing inside the try means a failing flush is reported as ERROR; setting out to
			// null stops the finally block from closing it a second time.
			out.close();
			out = null;
		} catch (IOException e) {
			e.printStackTrace();
			reply.setAction("com.mivorio.dev131749.app214893.AudioCacheSaver.broadcast.ERROR");
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		sendBroadcast(reply);
	}
}
