/*
 * Keeps bitmaps behind soft references, so contains can stay true after a bitmap is collected and
 * get then returns null.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class MemoryImageCache implements ImageCache {
   private final HashMap map = new HashMap();

   @Override
   public final Bitmap get(String key) {
      // Precondition: the key is present, as checked with contains.
      return (Bitmap)((SoftReference)this.map.get(key)).get();
   }

   @Override
   public final void put(String key, Bitmap bitmap) {
      this.map.put(key, new SoftReference(bitmap));
   }

   @Override
   public final boolean contains(String key) {
      return this.map.containsKey(key);
   }
}
