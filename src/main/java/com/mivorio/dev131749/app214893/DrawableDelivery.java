/*
 * Handler task posted by the loader worker after a fetch; it wraps the fetched bitmap in a
 * drawable for the request's callback and drops requests that have no callback.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class DrawableDelivery implements Runnable {
   final ImageLoaderRunnable owner;
   final ImageRequest request;
   final Bitmap bitmap;

   DrawableDelivery(ImageLoaderRunnable owner, ImageRequest request, Bitmap bitmap) {
      this.owner = owner;
      this.request = request;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      if(this.request.callback != null) {
         this.request.callback.onImageLoaded(new BitmapDrawable(this.bitmap));
      }

   }
}
