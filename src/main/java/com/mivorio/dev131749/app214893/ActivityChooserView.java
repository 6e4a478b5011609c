/*
 * Builds the share button pair from ActionBarSherlock's chooser layout and keeps the default
 * button in step with an ActivityChooserModel, which it registers with as an observer. Whenever
 * the model's list changes or a choice is made, the default button shows the icon and label of the
 * model's first activity, or hides when there is none. A tap on the default button records that
 * choice through the model and starts the returned intent. A tap on the overflow button asks the
 * ShareActionProvider to fill a submenu and shows it as a popup, so the model and the provider
 * must both be set before either button is tapped.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuPopupHelper;
import com.actionbarsherlock.view.SubMenu;

/**
 * The share provider's action view (ActionBarSherlock's chooser layout): a button that shares with
 * the most often chosen target, and an overflow button that opens the provider's submenu of targets.
 * The default button follows its model's targets and their order.
 */
final class ActivityChooserView extends FrameLayout implements View.OnClickListener, ChooserObserver {
    private final View defaultButton;
    private final View overflowButton;
    private ActivityChooserModel model;
    private ShareActionProvider provider;
    private Drawable overflowDrawable;

    ActivityChooserView(Context context) {
        super(context);
        // The layout is inflated into this view, which becomes its parent.
        inflate(context, R.layout.abs__activity_chooser_view, this);
        defaultButton = findViewById(R.id.abs__default_activity_button);
        overflowButton = findViewById(R.id.abs__expand_activities_button);
        // Both buttons share this listener, and onClick tells them apart by identity.
        defaultButton.setOnClickListener(this);
        overflowButton.setOnClickListener(this);
    }

    void setActivityChooserModel(ActivityChooserModel model) {
        this.model = model;
        // Every call registers again; the model does not check for an observer that is already
        // registered.
        model.registerObserver(this);
    }

    void setOverflowDrawable(Drawable drawable) {
        overflowDrawable = drawable;
    }

    void setProvider(ShareActionProvider provider) {
        this.provider = provider;
    }

    void updateDefaultButton() {
        // The button is hidden when there are no targets; otherwise index 0 is the most often
        // chosen target.
        if (model.getActivityCount() == 0) {
            defaultButton.setVisibility(GONE);
            return;
        }
        PackageManager packageManager = getContext().getPackageManager();
        ResolveInfo activity = model.getActivity(0);
        ((ImageView) defaultButton.findViewById(R.id.abs__image)).setImageDrawable(activity.loadIcon(packageManager));
        // The target's label fills the string's placeholder, giving accessibility services a
        // spoken name for the button.
        defaultButton.setContentDescription(getContext().getString(
                R.string.abs__shareactionprovider_share_with_application, activity.loadLabel(packageManager)));
        defaultButton.setVisibility(VISIBLE);
    }

    void updateOverflowButton() {
        ((ImageView) overflowButton.findViewById(R.id.abs__image)).setImageDrawable(overflowDrawable);
        overflowButton.setContentDescription(getContext().getString(R.string.abs__activitychooserview_choose_application));
    }

    @Override
    public void onChooseActivity(Intent intent) {
        updateDefaultButton();
    }

    @Override
    public void onActivitiesChanged() {
        updateDefaultButton();
    }

    @Override
    public void onClick(View view) {
        if (view == defaultButton) {
            // Index 0 is the target the button shows, because the model sorts before it notifies
            // observers.
            Intent intent = model.chooseActivity(0);
            getContext().startActivity(intent);
        } else {
            // A fresh MenuBuilder is made on every tap, so the provider fills a new submenu each
            // time.
            SubMenu targets = new MenuBuilder(getContext()).addSubMenu(R.string.abs__activitychooserview_choose_application);
            provider.onPrepareSubMenu(targets);
            MenuPopupHelper popup = new MenuPopupHelper(getContext(), (MenuBuilder) targets, overflowButton);
            // Turns icons on for the popup's items.
            popup.setForceShowIcon(true);
            popup.show();
        }
    }
}
