package com.mivorio.dev131749.app214893;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A simple holder for the views of a list item.
 */
final class ViewHolder {
  /**
   * Each field stays null until the code that binds the row assigns it.
   */
  ImageView iconView;
  TextView titleView;
  TextView subtitleView;
}
