/*
 * Lets ActivityChooserModel notify listeners it does not know; ChooserDataObserver is one
 * implementation, which forwards choices.
 */
package com.mivorio.dev131749.app214893;

import android.content.Intent;

/**
 * Told by an ActivityChooserModel it is registered with when one of its activities is chosen, and
 * when a new intent changes its activities.
 */
interface ChooserObserver {
    void onChooseActivity(Intent intent);

    void onActivitiesChanged();
}
