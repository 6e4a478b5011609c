/*
 * Loads a saved download cache map in the background: the service opens the named app-private
 * file, reads it with AudioCacheMap.read, and broadcasts the result. The reply starts as LOADED
 * and is switched to ERROR if reading fails, so each request gets exactly one broadcast.
 */
package com.mivorio.dev131749.app214893;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads the download cache map from an app-private file on its worker thread and broadcasts it
 * (LOADED with AUDIO_CACHE), or ERROR. Both carry the FILENAME it was asked for.
 */
public class AudioCacheLoader extends IntentService {

	public AudioCacheLoader() {
		super("AudioCacheLoader");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The file name is echoed into the reply so a receiver can tell which file the answer is
		// for.
		String filename = intent.getStringExtra("com.mivorio.dev131749.app214893.extra.FILENAME");
		Intent reply = new Intent("com.mivorio.dev131749.app214893.AudioCacheLoader.broadcast.LOADED");
		reply.addCategory(Intent.CATEGORY_DEFAULT);
		reply.putExtra("com.mivorio.dev131749.app214893.extra.FILENAME", filename);
		DataInputStream in = null;
		// FileNotFoundException is caught ahead of IOException, so a missing file loads an empty
		// map instead of reporting ERROR.
		try {
			in = new DataInputStream(new BufferedInputStream(openFileInput(filename)));
			reply.putExtra("com.mivorio.dev131749.app214893.extra.AUDIO_CACHE", AudioCacheMap.read(in));
		} catch (FileNotFoundException e) {
			// Nothing was saved under this name yet: an empty map is loaded, and saved there later.
			reply.putExtra("com.mivorio.dev131749.app214893.extra.AUDIO_CACHE", new AudioCacheMap());
		} catch (IOException e) {
			// This also covers an early end of file, so a truncated map is reported as an error
			// rather than loaded in part.
			e.printStackTrace();
			reply.setAction("com.mivorio.dev131749.app214893.AudioCacheLoader.broadcast.ERROR");
		} catch (IllegalArgumentException e) {
			// A status name this version does not know.
			e.printStackTrace();
			reply.setAction("com.mivorio.dev131749.app214893.AudioCacheLoader.broadcast.ERROR");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		sendBroadcast(reply);
	}
}
