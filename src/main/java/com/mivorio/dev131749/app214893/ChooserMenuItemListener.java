/*
 * Turns a tap on a share submenu item into a started activity. It asks the chooser model, found by
 * context and history file name, for the intent at the item's index.
 */
package com.mivorio.dev131749.app214893;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

/**
 * Starts the share target of a submenu item. An item's id is its activity's index in the model.
 */
final class ChooserMenuItemListener implements MenuItem.OnMenuItemClickListener {
    private final ShareActionProvider provider;

    ChooserMenuItemListener(ShareActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The model is looked up again on every click instead of being held by the listener.
        ActivityChooserModel model = ActivityChooserModel.get(provider.context, provider.historyFileName);
        // This works only while item ids stay equal to the model's activity indexes.
        Intent intent = model.chooseActivity(item.getItemId());
        provider.context.startActivity(intent);
        return true;
    }
}
