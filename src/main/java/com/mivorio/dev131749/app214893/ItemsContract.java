/*
 * Holds the provider URIs for feed items and channels, and two queries over them. getChannelId
 * finds or creates a channel row per feed URL, and queryChannel lists that channel's items in
 * display order.
 */
package com.mivorio.dev131749.app214893;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The feed store of RssProvider: the items of each channel, and the channels by feed URL.
 */
final class ItemsContract {
	static final Uri contentUri = Uri.parse("content://com.mivorio.dev131749.app214893.rss/items");
	static final Uri channelsUri = Uri.parse("content://com.mivorio.dev131749.app214893.rss/channels");

	/**
	 * The items of a channel, newest first. The list and the article pager both read this query,
	 * so a list position is a pager position.
	 */
	static Cursor queryChannel(ContentResolver resolver, long channelId) {
		// _id breaks ties, so items with the same sort_date keep a fixed order between queries and
		// list and pager positions stay aligned.
		return resolver.query(contentUri, null, "channel_id=?", new String[] { String.valueOf(channelId) },
				"sort_date DESC, _id");
	}

	/**
	 * The channel id of a feed URL; the first call for a URL adds its channel.
	 */
	static long getChannelId(ContentResolver resolver, String url) {
		// Returns the id of the first matching row.
		Cursor cursor = resolver.query(channelsUri, new String[] { "_id" }, "url=?", new String[] { url }, null);
		try {
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		} finally {
			// The cursor is closed before any insert, on both the found and the not-found path.
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put("url", url);
		// The new id is the last path segment of the URI that insert returns, so a URI ending in
		// channels/7 gives 7.
		return Long.parseLong(resolver.insert(channelsUri, values).getLastPathSegment());
	}
}
