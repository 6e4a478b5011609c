/*
 * Content provider over SQLite that stores channels and items. Each call maps the URI's last path
 * segment to a table and then runs the query, insert, update or delete on it. Writes notify
 * observers of the URI, and query cursors register for that URI, so open lists see changes.
 */
package com.mivorio.dev131749.app214893;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The RSS store in SQLite: the tables "items" and "channels", each reached by its name as the
 * path of ItemsContract's URIs.
 */
public class RssProvider extends ContentProvider {
	/**
	 * Created in onCreate; the database file is opened on first use.
	 */
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new RssDatabase(getContext());
		return true;
	}

	private static String table(Uri uri) {
		String table = uri.getLastPathSegment();
		if (!"items".equals(table) && !"channels".equals(table)) {
			// Any other last segment is rejected before the database is touched.
			throw new IllegalArgumentException("unknown URI " + uri);
		}
		return table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
		// Cursors register for the same URI that insert, update and delete notify.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// SQLiteDatabase.insert returns -1 when the row is not written, so the returned URI then
		// ends in -1.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Every table is typed as a directory of rows.
		return "vnd.android.cursor.dir/vnd.com.mivorio.dev131749.app214893." + table(uri);
	}

	private static final class RssDatabase extends SQLiteOpenHelper {
		RssDatabase(Context context) {
			// The file is rss.db at schema version 1.
			super(context, "rss.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Feed URLs are unique, so one row exists per feed.
			db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL UNIQUE)");
			// sort_date is pubdate in the store's sortable format ("" when unreadable); last_update
			// is when a refresh last saw the item.
			db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER NOT NULL,"
					+ " title TEXT, link TEXT NOT NULL DEFAULT '', guid TEXT, description TEXT, pubdate TEXT,"
					+ " encoded TEXT, thumb TEXT, media_link TEXT, updated TEXT, sort_date TEXT, last_update TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
