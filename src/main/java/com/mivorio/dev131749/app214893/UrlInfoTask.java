/*
 * Runs MediaMetadataRetriever on the address off the main thread and delivers one TrackMetadata on
 * the main thread, or the shared empty instance when reading fails. The retriever is always
 * released. A cancelled task never calls back, because onCancelled drops the listener.
 */
package com.mivorio.dev131749.app214893;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the tags of a remote audio file in the background, as MetadataTask does for a packaged
 * one, and hands them to the listener unless the task was cancelled.
 */
final class UrlInfoTask extends AsyncTask<String, Void, TrackMetadata> implements CancelableFuture {
	private TrackMetadataListener listener;

	UrlInfoTask(TrackMetadataListener listener) {
		this.listener = listener;
	}

	@Override
	protected TrackMetadata doInBackground(String... urls) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// The empty header map adds no request headers.
			retriever.setDataSource(urls[0], new HashMap<String, String>());
			String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			// Without an artist tag the album artist fills in; with neither, artist stays null.
			if (artist == null) {
				artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
			}
			return new TrackMetadataBuilder().title(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
					.artist(artist).album(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
					.year(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
					.duration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
					.genre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).build();
		} catch (RuntimeException e) {
			// The address could not be opened or holds no audio.
			return TrackMetadata.empty();
		} finally {
			try {
				// release is declared to throw IOException, which is only logged here so it cannot
				// replace the result already returned.
				retriever.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCancelled() {
		listener = null;
	}

	@Override
	protected void onPostExecute(TrackMetadata metadata) {
		if (!isCancelled() && listener != null) {
			listener.onMetadataLoaded(metadata);
		}
	}
}
