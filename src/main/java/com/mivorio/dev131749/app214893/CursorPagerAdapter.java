/*
 * Pages fragments from a database cursor, one page per row; subclasses build each fragment from
 * the cursor after it has been moved to that row. Each page that is created is remembered with the
 * integer from the cursor's _id column. getItemPosition looks that id up in positionMap to tell
 * the pager where the page now sits, or that it should be dropped. A null cursor leaves dataValid
 * false, so the adapter reports zero pages.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.HashMap;

public abstract class CursorPagerAdapter extends FragmentPagerAdapter {

    protected Context context;
    protected Cursor cursor;
    protected int idColumn;
    protected boolean dataValid;
    /**
     * Maps a row id to the page's current position. While it is null, getItemPosition reports
     * every page as POSITION_NONE.
     */
    protected SparseIntArray positionMap;
    protected HashMap itemIds = new HashMap();

    public CursorPagerAdapter(Context context, FragmentManager fm, Cursor cursor) {
        super(fm);
        boolean valid = cursor != null;
        this.cursor = cursor;
        this.dataValid = valid;
        this.context = context;
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no _id column;
        // -1 marks the no-cursor case.
        this.idColumn = valid ? cursor.getColumnIndexOrThrow("_id") : -1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Forgets the id of the destroyed page so it no longer takes part in position lookups.
        itemIds.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.dataValid ? this.cursor.getCount() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment item = null;
        if (this.dataValid) {
            this.cursor.moveToPosition(position);
            item = createFragment(this.cursor);
        }
        return item;
    }

    public long getItemId(int position) {
        if (this.dataValid && this.cursor.moveToPosition(position)) {
            return this.cursor.getInt(this.idColumn);
        }
        // Falls back to the position itself when there is no valid cursor or the row can't be
        // reached, e.g. position 7 on a 5-row cursor yields 7.
        return position;
    }

    @Override
    public int getItemPosition(Object object) {
        Integer id = (Integer) itemIds.get(object);
        if (id != null && positionMap != null) {
            // Pages with no known id or no mapped position are removed.
            return positionMap.get(id.intValue(), POSITION_NONE);
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.dataValid) {
            if (this.cursor.moveToPosition(position)) {
                int itemId = this.cursor.getInt(idColumn);
                Object object = super.instantiateItem(container, position);
                // Ties the returned page object to its row id, which getItemPosition later reads.
                itemIds.put(object, itemId);
                return object;
            }
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        throw new IllegalStateException("this should only be called when the cursor is valid");
    }

    public abstract Fragment createFragment(Cursor cursor);
}
