/*
 * A ListView that forwards setEmptyView to its owning PullToRefreshListView. setEmptyViewBase
 * still reaches ListView's own implementation, which leaves placement of the empty view to the
 * owner.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

final class ListViewWithEmptyView extends ListView implements EmptyViewTarget {

	/**
	 * Widens View's protected getContextMenuInfo to public so other classes can read it.
	 */
	public @Override ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

	@Override
	public void setEmptyView(View emptyView) {
		owner.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyViewBase(View emptyView) {
		super.setEmptyView(emptyView);
	}

	public ListViewWithEmptyView(PullToRefreshListView owner,
			Context context, AttributeSet attrs) {
		super(context, attrs);
		this.owner = owner;
	}

	private final PullToRefreshListView owner;
}
