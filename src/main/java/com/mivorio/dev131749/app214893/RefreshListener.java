/*
 * Refreshes the activity's feed when the list reports a release past the header.
 */
package com.mivorio.dev131749.app214893;

/**
 * Called by the pull-to-refresh list when the user releases a pull past the header: refreshes the
 * screen's feed.
 */
final class RefreshListener {
	private final RSSActivityBase activity;

	RefreshListener(RSSActivityBase activity) {
		this.activity = activity;
	}

	void onRefresh() {
		activity.refresh();
	}
}
