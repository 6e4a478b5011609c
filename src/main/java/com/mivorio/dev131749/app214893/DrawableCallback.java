package com.mivorio.dev131749.app214893;

import android.graphics.drawable.Drawable;

/**
 * Callback for delivering an inflated image/icon. Typically, results are delivered
 * on the main thread only.
 */
public interface DrawableCallback {
  /**
   * Called once per request with its drawable, from runnables posted to the loader's handler.
   */
  void onDrawableLoaded(Drawable d);
}
