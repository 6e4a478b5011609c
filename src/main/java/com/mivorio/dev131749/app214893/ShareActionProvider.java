/*
 * An ActionBarSherlock action provider for a share button and a share submenu, both built from an
 * ActivityChooserModel looked up by context and history file name. setIntent hands the intent to
 * that model. onCreateActionView wraps the model in an ActivityChooserView with the theme's share
 * icon. onPrepareSubMenu lists the model's activities with one shared click listener.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.SubMenu;

public class ShareActionProvider extends ActionProvider {

    /**
     * The number of activities shown directly in the submenu; the rest go under a "see all"
     * submenu.
     */
    private int maxItemsInSubMenu = 4;
    private ChooserObserver dataObserver;
    /**
     * One listener serves every submenu item and tells them apart by item id.
     */
    private final ChooserMenuItemListener itemClickListener = new ChooserMenuItemListener(this);
    final Context context;
    String historyFileName = "share_history.xml";
    ChooserCallback chooserCallback;
    public ShareActionProvider(Context theContext) {
        super(theContext);
        this.context = theContext;
    }

    public final void setIntent(Intent theIntent) {
        // The model is looked up by the current history file name, so changing the name later
        // points later calls at a different model.
        ActivityChooserModel theModel = ActivityChooserModel.get(this.context, this.historyFileName);
        theModel.setIntent(theIntent);

    }

    public final void setHistoryFileName(String fileName) {
        this.historyFileName = fileName;
        // The observer is made once, and is registered only when a chooserCallback is set;
        // otherwise changing the file name registers nothing.
        if (chooserCallback != null) {
            if (this.dataObserver == null) {
                this.dataObserver = new ChooserDataObserver(this);
            }
            final ActivityChooserModel theModel = ActivityChooserModel.get(this.context, this.historyFileName);
            theModel.registerObserver(this.dataObserver);
        }
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public View onCreateActionView() {
        final ActivityChooserModel historyModel = ActivityChooserModel.get(this.context, this.historyFileName);
        final ActivityChooserView activityChooserView = new ActivityChooserView(this.context);
        activityChooserView.setActivityChooserModel(historyModel);
        TypedValue outTypedValue = new TypedValue();
        // The overflow icon comes from the theme's actionModeShareDrawable attribute.
        this.context.getTheme().resolveAttribute(R.attr.actionModeShareDrawable, outTypedValue, true);
        Drawable drawable = this.context.getResources().getDrawable(outTypedValue.resourceId);
        activityChooserView.setOverflowDrawable(drawable);
        activityChooserView.setProvider(this);
        activityChooserView.updateDefaultButton();
        activityChooserView.updateOverflowButton();
        return activityChooserView;
    }

    @Override
    public void onPrepareSubMenu(com.actionbarsherlock.view.SubMenu subMenu) {
        // Cleared first because it is rebuilt on every prepare.
        subMenu.clear();
        final ActivityChooserModel dataModel = ActivityChooserModel.get(this.context, this.historyFileName);
        PackageManager packageManager = this.context.getPackageManager();
        final int availableActivityCount = dataModel.getActivityCount();
        // With 6 activities, items 0–3 are added here, then a "see all" submenu with id 4 lists
        // all 6 with ids 0–5, so the first four appear twice. With 3 activities, all three are
        // shown and no submenu is added.
        final int maxInitialActivityCount = Math.min(availableActivityCount, this.maxItemsInSubMenu);
        for (int i = 0; i < maxInitialActivityCount; i++) {
            ResolveInfo activity = dataModel.getActivity(i);
            subMenu.add(0, i, i, activity.loadLabel(packageManager)).setIcon(activity.loadIcon(packageManager))
                    .setOnMenuItemClickListener(this.itemClickListener);
        }

        if (maxInitialActivityCount < availableActivityCount) {
            SubMenu otherActivitiesMenu = subMenu.addSubMenu(0, maxInitialActivityCount, maxInitialActivityCount,
                    this.context.getString(R.string.activity_chooser_view_see_all));

            for (int i = 0; i < availableActivityCount; i++) {
                ResolveInfo activity = dataModel.getActivity(i);
                otherActivitiesMenu.add(0, i, i, activity.loadLabel(packageManager)).setIcon(activity.loadIcon(packageManager))
                        .setOnMenuItemClickListener(this.itemClickListener);
            }
        }
    }
}
