/*
 * Caches a grid cell's title, subtitle and thumbnail views so recycled cells skip findViewById.
 */
package com.mivorio.dev131749.app214893;

import android.widget.ImageView;
import android.widget.TextView;

final class DashboardViewHolder {
    TextView title = null;
    TextView subtitle = null;
    int position = 0;
    ImageView thumbnail = null;
}
