/*
 * Receives the drawable produced for a request once it loads.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
   void onImageLoaded(Drawable drawable);
}
