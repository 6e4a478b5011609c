/*
 * A list screen's receiver for RssService broadcasts. It keeps only those for the screen's own
 * feed URL and maps them onto the header's refresh state.
 */
package com.mivorio.dev131749.app214893;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows RssService for a list screen's feed: the header shows "refreshing" from FEED_STARTING,
 * and at FEED_PROCESSED it closes and the list shows the stored items.
 */
final class FeedRefreshReceiver extends BroadcastReceiver {
	private final RSSActivityBase activity;

	FeedRefreshReceiver(RSSActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts for other feeds are ignored. Every action other than FEED_STARTING is treated
		// as the end of a refresh.
		if (!activity.getFeedUrl().equals(intent.getStringExtra("URL"))) {
			return;
		}
		if (RSSActivityBase.FEED_STARTING.equals(intent.getAction())) {
			activity.startRefreshing();
		} else {
			activity.stopRefreshing();
			activity.reloadEntries();
		}
	}
}
