package com.mivorio.dev131749.app214893;

import android.graphics.drawable.Drawable;

/**
 * Icon cache for use with IconLoader-generated results.
 */
public interface IconCache {
  /**
   * Callers check both hasDrawable and getDrawable, because an entry can exist while getDrawable
   * returns null.
   */
  Drawable getDrawable(int pos);

  void putDrawable(int pos, Drawable d);

  boolean hasDrawable(int pos);
}
