/*
 * Fetches a stream server's status page off the main thread and turns its seven fields into
 * ServerMetadata, which is delivered once on the main thread. Any failure yields the shared
 * ServerMetadata.empty(). A cancelled task never calls back, because onCancelled drops the
 * listener and onPostExecute checks isCancelled as well.
 */
package com.mivorio.dev131749.app214893;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the status page (/7.html) of the server that sends a stream, in the background, and
 * hands it to the listener as ServerMetadata unless the task was cancelled. The page holds
 * "current,status,peak,max,unique,bitrate,title" inside HTML tags; the title may hold commas.
 */
final class TrackInfoDownloadTask extends AsyncTask<String, Void, ServerMetadata> implements CancelableFuture {
	private ServerMetadataListener listener;

	TrackInfoDownloadTask(ServerMetadataListener listener) {
		this.listener = listener;
	}

	@Override
	protected ServerMetadata doInBackground(String... urls) {
		// The status address keeps the stream address's scheme, host and port but takes /7.html as
		// its path. A malformed address is an IOException, so it gives the empty result.
		try {
			// The servers send this page only to browsers; other clients get the stream.
			HttpURLConnection connection = HttpDownloader.openConnection(new URL(new URL(urls[0]), "/7.html").toString(),
					"text/html", "Mozilla/5.0", 15000, 15000);
			// Tags are stripped before the split, and the limit of 7 keeps later commas in the
			// title: "5,1,9,50,3,128,A, B" gives a title of "A, B".
			String[] values = HttpDownloader.readText(connection).replaceAll("<[^>]*>", "").trim().split(",", 7);
			return new ServerMetadata(urls[0], Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()),
					Integer.parseInt(values[2].trim()), Integer.parseInt(values[3].trim()),
					Integer.parseInt(values[4].trim()), Integer.parseInt(values[5].trim()), values[6]);
		} catch (IOException e) {
			return ServerMetadata.empty();
		} catch (RuntimeException e) {
			// A page that is not a status line: too few values or a value that is not a number.
			return ServerMetadata.empty();
		}
	}

	@Override
	protected void onCancelled() {
		listener = null;
	}

	@Override
	protected void onPostExecute(ServerMetadata metadata) {
		if (!isCancelled() && listener != null) {
			listener.onServerMetadata(metadata);
		}
	}
}
