/*
 * Shows one RSS feed as a pull-to-refresh list and supplies RSSActivityBase, through these
 * overrides, with the list view, row layout, feed URL and detail screen. The list's adapter is
 * wrapped with header views, so each tapped position is shifted by scrollOffset before it indexes
 * the feed cursor. The list's scroll state is saved and reapplied when the activity is recreated.
 */
package com.mivorio.dev131749.app214893;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

public class Rss27191 extends RSSActivityBase implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private PullToRefreshListView refreshListView;

	private boolean showMedia = true;
	private boolean showThumbnails = false;
	LinkAction contentState = LinkAction.SHOW_RSS_CONTENT;

	private Parcelable listState = null;
	// Offset added to list positions to get the cursor position
	private int scrollOffset = 0;
	
	/**
	 * 0 uses plain rows with a coloured divider; 1 uses card rows with no divider.
	 */
	private int layoutStyle = 0; 

	private static ButtonGridHelper featureFlags = new ButtonGridHelper();
	
	@Override
	protected final LinkAction getContentState() {
		return contentState;
	}

	@Override
	protected final void setAdapter(RssEntryAdapter adapter) {
		if (refreshListView != null) {
			ListView theView = (ListView) refreshListView.getRefreshableView();
			if (theView != null) {
				theView.setAdapter(adapter);
			}
		}
	}

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss27191_rss_feed_url);
	}

	@Override
	protected final boolean isShowingMedia() {
		return showMedia;
	}

	@Override
	protected final boolean isShowingThumbnails() {
		return showThumbnails;
	}

	@Override
	protected final int getRowLayoutRes() {
		// With the defaults, showMedia true and layoutStyle 0, this returns rss_media_entry_row.
		if (showMedia || showThumbnails) {
			return (layoutStyle == 1) ? R.layout.rss_media_entry_row_card : R.layout.rss_media_entry_row;
		} else {
			return (layoutStyle == 1) ? R.layout.rss_entry_row_card : R.layout.rss_entry_row;
		}
	}

	@Override
	protected final ListView getListView() {
		return (refreshListView != null) ? (ListView) refreshListView.getRefreshableView() : null;
	}

	@Override
	protected final RssEntryAdapter getAdapter() {
		RssEntryAdapter adapter = null;
		if (refreshListView != null) {
			ListView theView = (ListView) refreshListView.getRefreshableView();
			if (theView != null) {
				// The ListView wraps the adapter in a HeaderViewListAdapter, so the feed adapter
				// is taken from inside that wrapper.
				adapter = (RssEntryAdapter) ((HeaderViewListAdapter) theView.getAdapter()).getWrappedAdapter();
			}
		}
		return adapter;
	}

	@Override
	protected final void startRefreshing() {
		if (refreshListView != null) {
			refreshListView.setRefreshing();
		}
	}

	@Override
	protected final void stopRefreshing() {
		if (refreshListView != null) {
			refreshListView.onRefreshComplete();
		}
	}

	@Override
	protected final Class getDetailActivityClass() {
		return RSSClassicContentActivity.class;
	}

	@Override
	protected final boolean isGridButtonEnabled() {
		return featureFlags.hasIcon(this, "button_grid"); 
	}

	@Override
	protected final Intent createHomeIntent() {
		Intent homeIntent = new Intent(this, Rss27191.class);
		// CLEAR_TOP brings an existing instance of this list to the front instead of stacking a
		// new one on top of it.
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		homeIntent.putExtra("HomeAsUp", true);
		return homeIntent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.rss_list_rss27191);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// The offset becomes -1, so list position 1, the first row after the header, maps to
		// cursor row 0.
		scrollOffset--;
		if (refreshListView != null) {
			refreshListView.setOnRefreshListener(new RefreshListener(this));
			ListView theView = (ListView) refreshListView.getRefreshableView();
			if (theView != null) {
				theView.setFooterDividersEnabled(false);
				if (layoutStyle == 0) {
					int dividerColor = getResources().getColor(R.color.list_divider_color);
					theView.setDivider(new ColorDrawable(dividerColor));
					theView.setDividerHeight(2);
				} else if (layoutStyle == 1) {
					theView.setDivider(null);
					theView.setDividerHeight(0);
				}
				theView.setOnItemLongClickListener(this);
				theView.setOnItemClickListener(this);
			}
		}
		// The list is set up before the base class's onCreate runs, so refreshListView is already
		// set when it does.
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.rss_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		openEntry(scrollOffset + position);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

		int dataPosition = scrollOffset + position;
		// The header row gives -1 here and is skipped; the long click is still consumed.
		if (dataPosition >= 0) {
			// show the share intent

			Cursor cursor = entryCursor;
			cursor.moveToPosition(dataPosition);

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			String entryUrl = cursor.getString(cursor
					.getColumnIndexOrThrow("link"));
			i.putExtra(Intent.EXTRA_TEXT, entryUrl);
			startActivity(Intent.createChooser(i, getString(R.string.share_using)));
		}
		return true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The framework calls this after onStart and before onResume, so onResume can apply the
		// saved state.
		listState = savedInstanceState.getParcelable("listState");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		if (listState != null) {
			if (refreshListView != null) {
				((ListView) refreshListView.getRefreshableView()).onRestoreInstanceState(listState);
			}
			// Cleared so the saved scroll position is applied only once.
			listState = null;
		}
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (refreshListView != null) {
			listState = ((ListView) refreshListView.getRefreshableView()).onSaveInstanceState();
		}
		savedInstanceState.putParcelable("listState",  listState);
	}

}
