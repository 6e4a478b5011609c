/*
 * An AsyncTask that keeps a stream open until its title changes. doInBackground loops over the
 * metadata blocks, onPostExecute stores the result and forwards it, and foundTitle lets the owner
 * check later whether a new title was delivered. Cancelling clears the listener, so any late
 * result is dropped.
 */
package com.mivorio.dev131749.app214893;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the metadata a stream sends while it plays: it holds the stream open with
 * "Icy-MetaData: 1", skips the audio between the metadata blocks and ends at the first
 * StreamTitle that differs from the title it was given. The listener then gets that title on the
 * main thread, or IcecastMetadata.empty() when the stream ended, failed or sends no metadata.
 * Nothing is handed on after cancel.
 */
final class IcecastReader extends AsyncTask<String, Void, IcecastMetadata> {
	/**
	 * Non-greedy, so for "StreamTitle='A';StreamUrl='B';" group 1 is "A" and does not run into the
	 * next entry.
	 */
	private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

	private final String knownTitle;
	/**
	 * Not final because onCancelled clears it.
	 */
	private IcecastMetadataListener listener;
	/**
	 * Set only in onPostExecute, so it stays null while the task runs and after a cancel.
	 */
	private IcecastMetadata metadata;

	IcecastReader(IcecastMetadataListener listener, String knownTitle) {
		this.listener = listener;
		this.knownTitle = knownTitle;
	}

	@Override
	protected IcecastMetadata doInBackground(String... urls) {
		try {
			URLConnection connection = new URL(urls[0]).openConnection();
			connection.setRequestProperty("Icy-MetaData", "1");
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			// DataInputStream provides readFully and readUnsignedByte, and the buffer avoids one
			// system call per byte.
			DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
			try {
				// After every icy-metaint audio bytes: a length byte (in 16-byte units) and the text
				byte[] audio = new byte[Integer.parseInt(connection.getHeaderField("icy-metaint"))];
				while (!isCancelled()) {
					// readFully throws EOFException, an IOException, when the stream ends partway
					// through the audio or a block.
					in.readFully(audio);
					// The byte is read unsigned so that lengths above 127 stay positive: 3 gives a
					// 48-byte block, and 0 gives an empty block that matches nothing.
					byte[] block = new byte[in.readUnsignedByte() * 16];
					in.readFully(block);
					Matcher title = STREAM_TITLE.matcher(new String(block, "UTF-8"));
					// A block that repeats knownTitle, or has no title, keeps the loop going.
					if (title.find() && !title.group(1).equals(knownTitle)) {
						return new IcecastMetadata(title.group(1));
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// The stream ended or could not be read
		} catch (NumberFormatException e) {
			// No icy-metaint header: the stream sends no metadata
		}
		return IcecastMetadata.empty();
	}

	/**
	 * True once the reader has handed on a new title
	 */
	boolean foundTitle() {
		// Compared by reference with the shared empty instance.
		return metadata != null && metadata != IcecastMetadata.empty();
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute, and dropping the listener here also
		// guards any later delivery.
		listener = null;
	}

	@Override
	protected void onPostExecute(IcecastMetadata result) {
		metadata = result;
		if (listener != null) {
			listener.onMetadataChanged(result);
		}
	}
}
