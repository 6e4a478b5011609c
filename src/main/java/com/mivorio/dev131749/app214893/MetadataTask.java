package com.mivorio.dev131749.app214893;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Reads track metadata from an asset file descriptor on a background thread and hands the
 * result to a listener unless the task was cancelled.
 */
public final class MetadataTask extends AsyncTask implements CancelableFuture {
  private TrackMetadataListener listener;

  /**
   * Constructor, takes a TrackMetadataListener object.
   *
   * @param listener
   *          TrackMetadataListener object
   */
  public MetadataTask(TrackMetadataListener listener) {
    this.listener = listener;
  }

  /**
   * Reads metadata with a MediaMetadataRetriever.
   *
   * @param params
   *          AssetFileDescriptor objects; only the first one is read
   * @return The read metadata, or empty metadata if it could not be read.
   */
  private static TrackMetadata readMetadata(AssetFileDescriptor... params) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    // Only the first descriptor is read. An empty array throws here, and a null first entry yields
    // empty metadata.
    if (params[0] != null) {
      try {
        final AssetFileDescriptor afdParam = params[0];
        // The offset and length limit reading to the asset's slice of the underlying file, which
        // matters for assets packed inside the APK.
        retriever.setDataSource(afdParam.getFileDescriptor(),
            afdParam.getStartOffset(), afdParam.getLength());
        // extractMetadata returns null for keys the file lacks, and those nulls go to the builder
        // unchanged.
        final String titleValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        // Fall back to the album artist when no artist is set
        final String artistName = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null ? retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) : retriever
            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
        final String albumTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
        final String yearValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR);
        final String durationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        final String genreName = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE);
        return new TrackMetadataBuilder().title(titleValue).artist(artistName).album(albumTitle)
            .year(yearValue).duration(durationValue).genre(genreName).build();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (RuntimeException e) {
        e.printStackTrace();
      } finally {
        // The retriever is released on every path, including after a successful return.
        try {
          retriever.release();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Reached when the first descriptor is null or reading it throws.
    return TrackMetadata.empty();
  }

  // AsyncTask interface
  @Override
  protected final Object doInBackground(Object[] afdParam) {
    return readMetadata((AssetFileDescriptor) afdParam[0]);
  }

  @Override
  protected final void onCancelled() {
    // Dropping the listener means a cancelled task never reports a result.
    this.listener = null;
  }

  @Override
  protected final void onPostExecute(Object obj) {
    final TrackMetadata metadata = (TrackMetadata)obj;
    // Delivery happens on the main thread, and only while the task is not cancelled and a listener
    // is still set.
    if (!isCancelled() && (listener != null)) {
      listener.onMetadataLoaded(metadata);
    }
  }
}
