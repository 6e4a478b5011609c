package com.mivorio.dev131749.app214893;

import android.graphics.Bitmap;

/**
 * Key-to-bitmap store. get2 can return null even when contains is true, so callers check both.
 */
public interface ImageCache {
   Bitmap get2(String key);

   void put(String key, Bitmap bitmap);

   boolean contains(String key);
}
