/*
 * Base for the RSS list screens. onCreate resolves the channel, queries its items, hands them to
 * the subclass's adapter, registers for the service's broadcasts and refreshes a stale feed. The
 * subclass supplies the feed URL, layout, list and refresh indicator. entryCursor is shared state:
 * reloadEntries swaps it after a refresh, openEntry reads links from it, and onDestroy closes it
 * along with unregistering the receiver.
 */
package com.mivorio.dev131749.app214893;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.Date;

/**
 * An RSS list screen: shows the stored items of its feed, refreshes the feed through RssService
 * when the store is empty or the last refresh is old, from the pull-to-refresh header and from
 * the menu, and opens a tapped item as the subclass's content state says. The subclass sets its
 * content view before calling onCreate.
 */
public abstract class RSSActivityBase extends SherlockFragmentActivity {
	/**
	 * FEED_STARTING and FEED_PROCESSED are the actions the receiver registered in onCreate listens
	 * for.
	 */
	static final String FEED_STARTING = "com.mivorio.dev131749.app214893.intent.action.FEED_STARTING";
	static final String FEED_PROCESSED = "com.mivorio.dev131749.app214893.intent.action.FEED_PROCESSED";
	/**
	 * A feed refreshed longer ago than this is refreshed when the screen opens.
	 */
	private static final long REFRESH_INTERVAL_MS = 60 * 60 * 1000L;

	/**
	 * Holds the current items of the channel, in the adapter's order. It is replaced by
	 * reloadEntries and closed in onDestroy.
	 */
	protected Cursor entryCursor;
	/**
	 * The channel's row id, looked up from the feed URL in onCreate. It keys the item query, the
	 * service request and the stored refresh date.
	 */
	long channelId;
	private FeedRefreshReceiver feedReceiver;

	protected abstract LinkAction getContentState();

	protected abstract void setAdapter(RssEntryAdapter adapter);

	protected abstract String getFeedUrl();

	protected abstract boolean isShowingMedia();

	protected abstract boolean isShowingThumbnails();

	protected abstract int getRowLayoutRes();

	protected abstract ListView getListView();

	protected abstract RssEntryAdapter getAdapter();

	protected abstract void startRefreshing();

	protected abstract void stopRefreshing();

	protected abstract Class getDetailActivityClass();

	protected abstract boolean isGridButtonEnabled();

	/**
	 * The intent that brings this list back from the article pager's home button.
	 */
	protected abstract Intent createHomeIntent();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			// The grid button's resource id is passed only when the subclass enables it; otherwise
			// 0 is passed.
			ActionBarHelper.setupActionBar(ab, false,
					isGridButtonEnabled() ? new ButtonGridHelper().getResourceId(this, "button_grid") : 0);
		}
		channelId = ItemsContract.getChannelId(getContentResolver(), getFeedUrl());
		// The adapter needs this cursor, so the channel id must be known before setAdapter runs.
		entryCursor = ItemsContract.queryChannel(getContentResolver(), channelId);
		setAdapter(new RssEntryAdapter(this, getRowLayoutRes(), entryCursor));

		IntentFilter filter = new IntentFilter(FEED_STARTING);
		filter.addAction(FEED_PROCESSED);
		// CATEGORY_DEFAULT is added because the service's broadcasts carry that category.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		feedReceiver = new FeedRefreshReceiver(this);
		registerReceiver(feedReceiver, filter);

		// Refresh dates are stored per channel, keyed by the channel id as text.
		String lastRefresh = getSharedPreferences("com.mivorio.dev131749.app214893.RssRefreshDates", MODE_PRIVATE)
				.getString(String.valueOf(channelId), "");
		String staleBefore = DateFormatter.format(new Date(System.currentTimeMillis() - REFRESH_INTERVAL_MS));
		// The dates are compared as strings, so this relies on DateFormatter producing text that
		// sorts in time order. REFRESH_INTERVAL_MS is 3,600,000 ms, one hour. For example, opened
		// at 14:30, staleBefore is 13:30, so a feed last refreshed at 13:00 sorts before it and is
		// refreshed. An empty store always refreshes.
		if (entryCursor.getCount() == 0 || lastRefresh.compareTo(staleBefore) < 0) {
			refresh();
		}
	}

	/**
	 * Starts RssService for this screen's feed.
	 */
	void refresh() {
		Intent intent = new Intent(this, RssService.class);
		intent.putExtra("CHANNEL_ID", channelId);
		intent.putExtra("URL", getFeedUrl());
		// Media support is requested when the screen shows either media or thumbnails.
		intent.putExtra("MEDIA_SUPPORT", isShowingMedia() || isShowingThumbnails());
		startService(intent);
	}

	/**
	 * Shows the refreshed items.
	 */
	void reloadEntries() {
		entryCursor = ItemsContract.queryChannel(getContentResolver(), channelId);
		// changeCursor closes the previous cursor, so only the newest one is left for onDestroy to
		// close.
		getAdapter().changeCursor(entryCursor);
	}

	/**
	 * Opens the item at this cursor position; a position before the first item is ignored.
	 */
	void openEntry(int cursorPosition) {
		// Negative positions and positions past the last row return with no action. moveToPosition
		// also places the cursor on the row whose link is read next.
		if (cursorPosition < 0 || !entryCursor.moveToPosition(cursorPosition)) {
			return;
		}
		String link = entryCursor.getString(entryCursor.getColumnIndexOrThrow("link"));
		// The map turns the content state's ordinal into a case number. Case 1 opens the detail
		// pager at this position, case 2 hands the link to LinkOpener.openUri, and case 3 opens it
		// in the browser. Any other state does nothing.
		switch (ModeSwitchMap.$SwitchMap$com$mivorio$dev131749$app214893$LinkAction[getContentState().ordinal()]) {
		case 1:
			Intent intent = new Intent(this, getDetailActivityClass());
			intent.putExtra("CHANNEL_ID", channelId);
			intent.putExtra("POSITION", cursorPosition);
			// The pager starts this intent from its home button.
			intent.putExtra("HOME_INTENT", createHomeIntent());
			startActivity(intent);
			break;
		case 2:
			LinkOpener.openUri(this, link);
			break;
		case 3:
			LinkOpener.openInBrowser(this, link);
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			refresh();
			return true;
		}
		// Menu items other than refresh go first to ActionBarHelper, then to the superclass.
		return ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate must be unregistered here, or Android reports it as
		// leaked.
		unregisterReceiver(feedReceiver);
		entryCursor.close();
		super.onDestroy();
	}
}
