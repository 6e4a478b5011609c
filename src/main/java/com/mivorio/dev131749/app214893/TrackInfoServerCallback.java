/*
 * Turns a station's ServerMetadata into the activity's track info fields: a title, a block of
 * server lines and the item's details, with artist, album and year empty. It removes the progress
 * dialog (id 3) and hides the metadata progress first. It shows the info dialog (id 2) only after
 * the views are updated and showingTrackInfo is set.
 */
package com.mivorio.dev131749.app214893;

final class TrackInfoServerCallback implements ServerMetadataListener {
	final Radio10331 activity;
	final AudioItem item;

	TrackInfoServerCallback(Radio10331 radio, AudioItem item) {
		this.activity = radio;
		this.item = item;
		
	}

	/**
	 * Rebuilds all of the track info text and then shows the dialog. A null or empty result falls
	 * back to the item title with no server block.
	 */
	public final void onServerMetadata(ServerMetadata metadata) {
		activity.removeDialog(3);
		Radio10331.hideMetadataProgress(activity);
		// This is a reference comparison, so only the shared empty instance counts as empty.
		if (metadata != null && metadata != ServerMetadata.empty()) {
			String newline = System.getProperty("line.separator");
			// For example, item "Jazz FM" with metadata title "Song" gives "Jazz FM", a blank
			// line, then "Song".
			if (metadata.getTitle().length() > 0)
				activity.trackInfoTitle = item.getTitle() + newline + newline
						+ metadata.getTitle();
			else
				activity.trackInfoTitle = item.getTitle();
			// Five lines are joined by the platform line separator, with none after the last:
			// status, current with unique listeners, peak, max and bitrate.
			StringBuilder metaBuilder = new StringBuilder();
			String statusValue;
			// Any nonzero status counts as online.
			if (metadata.getStatus() != 0)
				statusValue = activity.getString(R.string.metadata_status_online);
			else
				statusValue = activity.getString(R.string.metadata_status_offline);
			metaBuilder.append(statusValue);
			metaBuilder.append(newline);
			// This string takes two arguments, current listeners first and unique listeners
			// second.
			metaBuilder.append(activity.getString(R.string.metadata_current_listeners,
					new Object[] { Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners()) }));
			metaBuilder.append(newline);
			metaBuilder.append(activity.getString(R.string.metadata_peak_listeners,
					new Object[] { Integer.valueOf(metadata.getPeakListeners()) }));
			metaBuilder.append(newline);
			metaBuilder.append(activity.getString(R.string.metadata_max_listeners,
					new Object[] { Integer.valueOf(metadata.getMaxListeners()) }));
			metaBuilder.append(newline);
			metaBuilder.append(activity.getString(R.string.metadata_bitrate,
					new Object[] { Integer.valueOf(metadata.getBitrate()) }));
			activity.trackInfoShoutcast = metaBuilder.toString();
		}
		else
		{
			activity.trackInfoTitle = item.getTitle();
			// An empty string, not null, replaces the previous track's server block.
			activity.trackInfoShoutcast = "";
		}
		
		// These are cleared every time so that no values from an earlier track remain.
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoDescription = item.getDetails();

		// All fields are set before this call so the views read the new values.
		Radio10331.updateTrackInfoViews(activity);
		// TrackInfoOkListener clears this flag when the dialog is closed with OK.
		activity.showingTrackInfo = true;
		Radio10331.refreshTrackInfoUi(activity);
		activity.showDialog(2);
	}
}
