/*
 * Worker that turns a playlist track into the default ringtone, notification or alarm sound.
 * onHandleIntent reads the extras, copy streams the sound from assets or the network into a new
 * media store entry, and RingtoneManager points the chosen default at it. Exactly one broadcast
 * answers each request: RINGTONE_SET, or ERROR when copying or setting fails.
 */
package com.mivorio.dev131749.app214893;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Copies a track's sound into the shared Ringtones, Notifications or Alarms collection, registers
 * it with the media store and makes it the default sound of that kind, on its worker thread.
 * Started with AUDIO_ITEM, AUDIO_FOLDER (the playlist's asset folder, for a packaged track) and
 * RINGTONE_TYPE (RingtoneManager.TYPE_RINGTONE, TYPE_NOTIFICATION or TYPE_ALARM); it broadcasts
 * RINGTONE_SET or ERROR.
 */
public class SetRingtoneService extends IntentService {

	/**
	 * The name given to IntentService's worker thread.
	 */
	public SetRingtoneService() {
		super("SetRingtoneService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AudioItem item = intent.getParcelableExtra("com.mivorio.dev131749.app214893.SetRingtoneService.AUDIO_ITEM");
		String folder = intent.getStringExtra("com.mivorio.dev131749.app214893.SetRingtoneService.AUDIO_FOLDER");
		// A missing type sets the ringtone.
		int type = intent.getIntExtra("com.mivorio.dev131749.app214893.SetRingtoneService.RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
		// The reply starts as success and is switched to ERROR in the catch blocks, so one
		// broadcast is always sent.
		Intent reply = new Intent("com.mivorio.dev131749.app214893.SetRingtoneService.RINGTONE_SET");
		reply.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			RingtoneManager.setActualDefaultRingtoneUri(this, type, copy(item, folder, type));
		} catch (IOException e) {
			e.printStackTrace();
			reply.setAction("com.mivorio.dev131749.app214893.SetRingtoneService.ERROR");
		} catch (SecurityException e) {
			// The user has not let the app change the system settings.
			e.printStackTrace();
			reply.setAction("com.mivorio.dev131749.app214893.SetRingtoneService.ERROR");
		}
		sendBroadcast(reply);
	}

	/**
	 * @return the media store's address of the copy
	 */
	private Uri copy(AudioItem item, String folder, int type) throws IOException {
		InputStream in;
		if (item.isAsset()) {
			in = getAssets().open(folder != null && folder.length() > 0 ? folder + "/" + item.getUrl() : item.getUrl());
		} else {
			in = HttpDownloader.openConnection(item.getUrl(), "audio/*", null, 30000, 60000).getInputStream();
		}
		try {
			// The file name comes from the track URL; for example, a URL ending in bell.mp3 gives
			// bell.mp3, and its type audio/mpeg.
			String name = URLUtil.guessFileName(item.getUrl(), null, null);
			String mimeType = URLConnection.guessContentTypeFromName(name);
			// Ringtone is the default kind; notification and alarm types switch the folder and
			// flag, and any other type stays a ringtone.
			String directory = Environment.DIRECTORY_RINGTONES;
			String flag = MediaStore.Audio.AudioColumns.IS_RINGTONE;
			if (type == RingtoneManager.TYPE_NOTIFICATION) {
				directory = Environment.DIRECTORY_NOTIFICATIONS;
				flag = MediaStore.Audio.AudioColumns.IS_NOTIFICATION;
			} else if (type == RingtoneManager.TYPE_ALARM) {
				directory = Environment.DIRECTORY_ALARMS;
				flag = MediaStore.Audio.AudioColumns.IS_ALARM;
			}
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
			// A name with no known type is stored as audio/mpeg.
			values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType != null ? mimeType : "audio/mpeg");
			values.put(flag, true);
			File file = null;
			// From Android Q on, the media store places the file from its name and relative path.
			// Earlier versions take an absolute file path in the shared folder, which is created
			// if needed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
			} else {
				file = new File(Environment.getExternalStoragePublicDirectory(directory), name);
				file.getParentFile().mkdirs();
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			}
			// The entry is created before the bytes are written. A null result becomes an
			// IOException, so the caller broadcasts ERROR.
			Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			if (uri == null) {
				throw new IOException("The media store did not take " + name);
			}
			// Before Q the bytes go to the file the entry points at; from Q on they go through the
			// media store's own stream.
			OutputStream out = file != null ? new FileOutputStream(file) : getContentResolver().openOutputStream(uri);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				// The output is closed even if reading fails midway.
				out.close();
			}
			return uri;
		} finally {
			// The input is closed on every path, including a failed insert.
			in.close();
		}
	}
}
