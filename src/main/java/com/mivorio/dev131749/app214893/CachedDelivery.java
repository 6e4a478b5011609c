/*
 * Handler task that gives a request's callback the bitmap cached for its URL, reading the cache
 * only when the task runs.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class CachedDelivery implements Runnable {
   final ImageLoaderRunnable owner;
   final ImageRequest request;

   CachedDelivery(ImageLoaderRunnable owner, ImageRequest request) {
      this.owner = owner;
      this.request = request;
   }

   @Override
   public final void run() {
      if(this.request.callback != null) {
         Bitmap bitmap = this.owner.loader.cache.get(this.request.url);
         // get may return null here even though the worker saw a bitmap, and the callback is then
         // skipped.
         if(bitmap != null) {
            this.request.callback.onImageLoaded(new BitmapDrawable(bitmap));
         }
      }

   }
}
