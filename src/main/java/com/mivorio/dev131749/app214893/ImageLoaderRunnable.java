/*
 * Worker that drains the loader's request queue, delivering cached bitmaps or fetching and caching
 * new ones, then posting results through the loader's handler; it stops when the queue is empty.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.Bitmap;

final class ImageLoaderRunnable implements Runnable {
   final ImageLoader loader;

   ImageLoaderRunnable(ImageLoader loader) {
      this.loader = loader;
   }

   @Override
   public final void run() {
      // Holding this lock makes a replacement thread wait until the previous run has left its
      // loop, so one worker at a time drains the queue.
      synchronized(this) {
         while(true) {
            ImageRequest request;
            // Taken under the list's lock, where an empty list also ends the run.
            synchronized(this.loader.requests) {
               if(this.loader.requests.size() == 0) {
                  this.loader.running = false;
                  break;
               }
               request = (ImageRequest)this.loader.requests.remove(0);
            }
            // Already cached: deliver from the cache on the main thread
            if(this.loader.cache.contains(request.url) && this.loader.cache.get(request.url) != null) {
               this.loader.mainHandler.post(new CachedDelivery(this, request));
               continue;
            }

            // A null result drops the request without any callback.
            Bitmap bitmap = BitmapFetcher.fetch(request.url);
            if(bitmap != null) {
               this.loader.cache.put(request.url, bitmap);
               this.loader.mainHandler.post(new DrawableDelivery(this, request, bitmap));
            }
         }
      }
   }
}
