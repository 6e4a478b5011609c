package com.mivorio.dev131749.app214893;

import android.graphics.Bitmap;

/**
 * Key-to-bitmap store. get can return null even when contains is true, so callers check both.
 */
public interface ImageCache {
   Bitmap get(String key);

   void put(String key, Bitmap bitmap);

   boolean contains(String key);
}
