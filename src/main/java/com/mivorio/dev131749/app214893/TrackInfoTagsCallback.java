/*
 * Fills every track info field from a file's tags on each call, leaves the server block empty and
 * takes the details from the item. It then removes dialog 3 and shows dialog 2 after the views are
 * updated.
 */
package com.mivorio.dev131749.app214893;

/**
 * Shows the tags of a file (a packaged or a remote one) in the track info dialog, as
 * TrackInfoServerCallback does for a station's server status.
 */
final class TrackInfoTagsCallback implements TrackMetadataListener {
	final Radio10331 activity;
	final AudioItem item;

	TrackInfoTagsCallback(Radio10331 radio, AudioItem item) {
		this.activity = radio;
		this.item = item;
	}

	/**
	 * A tag the file lacks leaves its part out; without a title tag the item's title shows.
	 */
	public final void onMetadataLoaded(TrackMetadata metadata) {
		activity.removeDialog(3);
		Radio10331.hideMetadataProgress(activity);
		String title = metadata.getTitle();
		// An empty title tag counts as missing, just as null does.
		activity.trackInfoTitle = title != null && title.length() > 0 ? title : item.getTitle();
		// Artist, album and year pass through unchanged, so a missing tag stays null here.
		activity.trackInfoArtist = metadata.getArtist();
		activity.trackInfoAlbum = metadata.getAlbum();
		activity.trackInfoYear = metadata.getYear();
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getDetails();

		Radio10331.updateTrackInfoViews(activity);
		activity.showingTrackInfo = true;
		Radio10331.refreshTrackInfoUi(activity);
		activity.showDialog(2);
	}
}
