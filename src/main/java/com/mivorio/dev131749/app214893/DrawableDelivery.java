package com.mivorio.dev131749.app214893;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Hands a freshly fetched bitmap to the callback on the main thread. It holds the bitmap directly,
 * so clearing the cache entry does not lose it.
 */
final class DrawableDelivery implements Runnable {
   final ImageLoaderRunnable owner;
   final ImageRequest request;
   final Bitmap bitmap;

   DrawableDelivery(ImageLoaderRunnable owner0, ImageRequest request0, Bitmap bitmap0) {
      this.owner = owner0;
      this.request = request0;
      this.bitmap = bitmap0;
   }

   @Override
   public final void run() {
      if(this.request.callback != null) {
         this.request.callback.onImageLoaded(new BitmapDrawable(this.bitmap));
      }

   }
}
