/*
 * Article pager for one channel. It queries the same channel items as the list, so a cursor
 * position from the list is also the page index. RssFragmentAdapter builds each page from that
 * cursor. The activity owns the cursor and closes it when destroyed.
 */
package com.mivorio.dev131749.app214893;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * The articles of a channel, one page each, opened at the item tapped in the list. Swiping goes
 * to the neighbouring items in the list's order.
 */
public class RSSClassicContentActivity extends SherlockFragmentActivity {
	/**
	 * Handed to each page; no option is set.
	 */
	int displayOptions = 0;
	/**
	 * Shared with the pager's adapter for the life of the activity.
	 */
	private Cursor cursor;

	/**
	 * The article of the cursor's row: its full content where the feed has one, else its
	 * description.
	 */
	static String getContent(Cursor cursor) {
		String encoded = cursor.getString(cursor.getColumnIndexOrThrow("encoded"));
		// An empty encoded column falls back to the description.
		return encoded.equals("") ? cursor.getString(cursor.getColumnIndexOrThrow("description")) : encoded;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_content_pager);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The same query as the list's, so rows come in the same order.
		cursor = ItemsContract.queryChannel(getContentResolver(), getIntent().getLongExtra("CHANNEL_ID", -1));
		ViewPager pager = (ViewPager) findViewById(R.id.rss_content_pager);
		pager.setAdapter(new RssFragmentAdapter(this, this, getSupportFragmentManager(), cursor));
		// Without a POSITION extra, the pager opens at the first item.
		pager.setCurrentItem(getIntent().getIntExtra("POSITION", 0));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent home = getIntent().getParcelableExtra("HOME_INTENT");
		// The home button is handled here only when the list passed a HOME_INTENT. finish removes
		// the pager, so Back does not return to it.
		if (item.getItemId() == android.R.id.home && home != null) {
			startActivity(home);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		cursor.close();
		super.onDestroy();
	}
}
