/*
 * Binds one stored item to a list row. Thumbnails load through ImageLoader with a callback. Rows
 * are recycled, so every view is reset on each bind.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import java.util.Date;

/**
 * The rows of an RSS list: title, relative date, the description as plain text and, in the media
 * rows, the thumbnail, loaded in the background.
 */
final class RssEntryAdapter extends ResourceCursorAdapter {
	/**
	 * A single loader serves every row of this adapter.
	 */
	private final ImageLoader imageLoader = ImageLoader.create();

	RssEntryAdapter(Context context, int layout, Cursor cursor) {
		// Flags 0 means the adapter neither requeries nor watches the cursor; new items arrive
		// through changeCursor.
		super(context, layout, cursor, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.rss_entry_title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
		String pubdate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
		Date published = DateFormatter.parse(pubdate);
		((TextView) view.findViewById(R.id.rss_entry_date)).setText(published != null
				? DateFormatter.formatRelative(published, new Date()) : pubdate);
		String description = Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("description"))).toString();
		// Pictures in the HTML leave object characters behind.
		((TextView) view.findViewById(R.id.rss_entry_description)).setText(description.replace('\uFFFC', ' ').trim());
		ImageView thumbView = (ImageView) view.findViewById(R.id.rss_entry_thumb);
		// Only row layouts with a thumbnail view show pictures.
		if (thumbView != null) {
			String thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
			thumbView.setVisibility(thumb.equals("") ? View.GONE : View.VISIBLE);
			thumbView.setTag(thumb);
			// An empty thumb clears the image, so a recycled row keeps no old picture.
			thumbView.setImageDrawable(thumb.equals("") ? null : imageLoader.loadDrawable(thumb, new ImageViewCallback(thumbView, thumb)));
		}
	}
}
