/*
 * Receives the parser's callbacks for one feed: startItem resets the values, put fills fields, and
 * endItem derives the thumbnail and sort date and then updates or inserts the row. Calls must come
 * in that order. Between items values is null, so put ignores channel-level text and a stray
 * endItem does nothing.
 */
package com.mivorio.dev131749.app214893;

import android.content.ContentResolver;
import android.content.ContentValues;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects the values of the item being parsed and, at its end, writes it to the items store: an
 * item already stored for the channel (same guid, or same link when it has no guid) is updated,
 * any other is inserted. Values outside an item (channel data) are not kept.
 */
final class FeedItemSaver {
	/**
	 * Every text field starts as "", so endItem can read guid, description and pubdate without
	 * null checks.
	 */
	private static final String[] TEXT_FIELDS = {
		"title", "link", "guid", "description", "pubdate", "encoded", "thumb", "media_link", "updated"
	};
	/**
	 * Group 1 is the src of the first img tag, quoted with either kind of quote.
	 */
	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*\\ssrc=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	private final ContentResolver resolver;
	private final long channelId;
	private final boolean mediaSupport;
	private final boolean pinterestFeed;
	/**
	 * Null outside an item: startItem creates it and endItem clears it.
	 */
	private ContentValues values;
	/**
	 * The current item's thumbnail, "" until a rule sets one.
	 */
	String thumb = "";

	FeedItemSaver(ContentResolver resolver, long channelId, boolean mediaSupport, boolean pinterestFeed) {
		this.resolver = resolver;
		this.channelId = channelId;
		this.mediaSupport = mediaSupport;
		this.pinterestFeed = pinterestFeed;
	}

	void startItem() {
		values = new ContentValues();
		for (String field : TEXT_FIELDS) {
			values.put(field, "");
		}
		thumb = "";
	}

	/**
	 * Blank and missing values leave the field as it is.
	 */
	void put(String field, String value) {
		if (values == null || value == null || value.trim().length() == 0) {
			return;
		}
		// Values are stored trimmed. A later non-blank value for the same field replaces an
		// earlier one.
		values.put(field, value.trim());
		if (field.equals("thumb")) {
			thumb = value.trim();
		}
	}

	void endItem() {
		if (values == null) {
			return;
		}
		if (pinterestFeed && thumb.equals("")) {
			// Pinterest items carry their picture only in the description's HTML.
			Matcher img = IMG_SRC.matcher(values.getAsString("description"));
			// Only the first img in the description is used. Without a match the thumbnail stays
			// "".
			if (img.find()) {
				values.put("thumb", img.group(1));
			}
		}
		// Without media support, both media fields are cleared even when a rule or the description
		// scan filled them.
		if (!mediaSupport) {
			values.put("thumb", "");
			values.put("media_link", "");
		}
		// sort_date is the pubdate reformatted by DateFormatter, or "" when the pubdate does not
		// parse. ItemsContract.queryChannel sorts on it.
		Date published = DateFormatter.parse(values.getAsString("pubdate"));
		values.put("sort_date", published != null ? DateFormatter.format(published) : "");
		values.put("channel_id", channelId);
		values.put("last_update", DateFormatter.getCurrentDate());
		// Items are matched within the channel by guid, or by link when guid is "": an item with
		// no guid and link L updates the row whose channel_id matches and whose link is L.
		String key = values.getAsString("guid").equals("") ? "link" : "guid";
		String[] args = { String.valueOf(channelId), values.getAsString(key) };
		// An update that touches 0 rows means the item is new, so it is inserted.
		if (resolver.update(ItemsContract.contentUri, values, "channel_id=? AND " + key + "=?", args) == 0) {
			resolver.insert(ItemsContract.contentUri, values);
		}
		values = null;
	}
}
