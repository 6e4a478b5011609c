/*
 * A pager adapter that builds one RSSContentFragment per cursor row. It reads the title, link,
 * content and pubdate columns, turns the publication date into text relative to now, and passes
 * along the activity's display options.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Date;

public final class RssFragmentAdapter extends CursorPagerAdapter
{
    final RSSClassicContentActivity activity;

    public RssFragmentAdapter(final RSSClassicContentActivity activity, final Context ctx, final FragmentManager fm, final Cursor cur)
    {
        super(ctx,fm,cur);
        this.activity = activity;
    }

    @Override
    public final Fragment createFragment(Cursor cursor)
    {
        // getColumnIndexOrThrow throws if the cursor lacks the column, so the cursor must include
        // title, link and pubdate.
        final String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        final String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        final String contentStr = RSSClassicContentActivity.getContent(cursor);
        String relativeDate = "";
        final String pubDateStr = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
        // A null or empty date, or one that DateFormatter.parse returns null for, leaves
        // relativeDate as the empty string.
        if ((pubDateStr != null) && (!pubDateStr.equals("")))
        {
            final Date parsedDate = DateFormatter.parse(pubDateStr);
            final Date currentDate = new Date();
            relativeDate = "";
            if (parsedDate != null) {
                relativeDate = DateFormatter.formatRelative(parsedDate, currentDate);
            }
        }
        return RSSContentFragment.newInstance(title, link, contentStr, relativeDate, this.activity.displayOptions);
    }
}
