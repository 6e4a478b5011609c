/*
 * Pull-to-refresh list for the RSS screens. The base class builds the scrolling view through
 * createRefreshableView and asks isReadyForPull before it lets a pull begin. Empty views go to the
 * list itself.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down. Its one header row is the pull-to-refresh header, so
 * list position 1 is the adapter's first row.
 */
public class PullToRefreshListView extends PullToRefreshBase {
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListViewWithEmptyView(this, context, attrs);
		list.setId(View.NO_ID);
		// The header is added as not selectable, so it never highlights or takes a selection like
		// an item row.
		list.addHeaderView(headerFrame, null, false);
		return list;
	}

	@Override
	protected final boolean isReadyForPull() {
		ListView list = (ListView) getRefreshableView();
		// A pull may start only at the very top. The first visible position must be the header,
		// and its top edge must not be scrolled above the list. An empty list also counts as at
		// the top.
		return list.getFirstVisiblePosition() == 0 && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
	}

	public void setEmptyView(View emptyView) {
		((EmptyViewTarget) getRefreshableView()).setEmptyViewBase(emptyView);
	}
}
