/*
 * Links the chooser model to the share provider. Registered as the model's observer, it forwards
 * each chosen intent to whatever callback the provider holds at that moment.
 */
package com.mivorio.dev131749.app214893;

import android.content.Intent;

/**
 * Hands each choice made in the provider's model on to the provider's callback.
 */
final class ChooserDataObserver implements ChooserObserver {
    private final ShareActionProvider provider;

    ChooserDataObserver(ShareActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onChooseActivity(Intent intent) {
        // The callback is read at each choice, so setting or clearing it takes effect at once.
        // While it is null, choices go nowhere.
        if (provider.chooserCallback != null) {
            provider.chooserCallback.onShareTargetSelected(provider, intent);
        }
    }

    @Override
    public void onActivitiesChanged() {
        // Only choices reach the callback.
    }
}
