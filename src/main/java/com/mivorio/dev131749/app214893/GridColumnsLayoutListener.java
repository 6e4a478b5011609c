package com.mivorio.dev131749.app214893;

import android.view.ViewTreeObserver;
import android.widget.GridView;

/**
 * Provides a layout listener that will allow us to dynamically specify the number of columns that
 * the Dashboard grid will show
 *
 */
final class GridColumnsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener  {

    final Dashboard_000 dashboard;

    GridColumnsLayoutListener(Dashboard_000 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onGlobalLayout() {
        //obtain a reference to the dashboard grid
        final GridView dashboardGridView = (GridView)dashboard.findViewById(R.id.gridview);

        if(dashboardGridView != null) {
            // The listener removes itself after the first pass, so the column count is set once
            // and not on every layout.
            dashboardGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // Widths over 1000 px get 3 columns, otherwise 2. For example, 1080 gives 3 and 720
            // gives 2.
            if(dashboardGridView.getWidth() > 1000) {
                dashboardGridView.setNumColumns(3);
            } else {
                dashboardGridView.setNumColumns(2);
            }
        }

    }
}
