/*
 * Exposes the base empty-view setter so the refresh wrapper can skip the subclass override.
 */
package com.mivorio.dev131749.app214893;

import android.view.View;

/**
 * A refreshable view whose own empty-view handling its PullToRefreshBase reaches past the override.
 */
interface EmptyViewTarget {
	void setEmptyViewBase(View emptyView);
}
