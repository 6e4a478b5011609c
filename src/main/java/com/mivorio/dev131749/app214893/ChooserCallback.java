/*
 * ChooserDataObserver calls this once for each choice, and skips it while no callback is set.
 */
package com.mivorio.dev131749.app214893;

import android.content.Intent;

/**
 * The share provider's callback: told which share target was chosen, with the intent that starts it.
 */
interface ChooserCallback {
    void onShareTargetSelected(ShareActionProvider provider, Intent intent);
}
