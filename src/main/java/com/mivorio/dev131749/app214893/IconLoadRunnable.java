/*
 * Drains IconLoader's pending request queue. Each request is served from the cache when present;
 * otherwise its drawable is read from the loader's TypedArray at the request position, cached, and
 * posted for delivery. Context and array are held weakly, so the array is rebuilt from resources
 * once collected. Every delivery goes through the loader's handler.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

final class IconLoadRunnable implements Runnable {
  final IconLoader loader;

  IconLoadRunnable(IconLoader iconLoader)
  {
    this.loader = iconLoader;
  }

  @Override
  public final void run() {
    // Holds the loader's monitor for the whole drain, so threads running it empty the queue one
    // at a time, and the loader's array is not recycled while it is read.
    synchronized (this.loader) {
      while (true) {
        IconRequest request;
        // Taken under the list's lock, where an empty list also ends the run.
        synchronized (this.loader.pendingRequests) {
          if (this.loader.pendingRequests.size() == 0) {
            this.loader.running = false;
            break;
          }
          // remove(0) takes the oldest request first, so requests are served in the order they
          // were queued.
          request = (IconRequest)this.loader.pendingRequests.remove(0);
        }
        if (request != null) {
          // Loads when the cache lacks the position or returns null for it.
          if ((!this.loader.cache.hasDrawable(request.position)) || (this.loader.cache.getDrawable(request.position) == null))
          {
            Context context = null;
            if (this.loader.contextRef != null) {
              context = (Context)this.loader.contextRef.get();
            }
            TypedArray typedArr = null;
            if (this.loader.typedArrayRef != null) {
              typedArr = (TypedArray)this.loader.typedArrayRef.get();
            }
            // A collected array is rebuilt only while the context is still reachable;
            // refreshTypedArray is synchronized on the loader, whose monitor this thread already
            // holds.
            if ((typedArr == null) && (context != null)) {
              this.loader.refreshTypedArray(context.getResources());
              if (this.loader.typedArrayRef != null) {
                typedArr = (TypedArray)this.loader.typedArrayRef.get();
              }
            }

            // Positions outside 0 to min(16777214, length - 1) are dropped without a callback; for
            // example, position 5 in a 3-entry array is skipped.
            if ((context == null) || (typedArr == null) || (request == null) || (request.position<0) ||
                (request.position >= 16777215) || (request.position >= typedArr.length())) {
              // continue moves on to the next queued request rather than ending the drain.
              continue;
            }

            try {
              // A NotFoundException for this slot is swallowed, so the request ends with no
              // callback.
              Drawable drbl = typedArr.getDrawable(request.position);
              if (drbl != null) {
                this.loader.cache.putDrawable(request.position, drbl);
                this.loader.handler.post(new IconDeliverRunnable(this, request, drbl));
              }
            } catch (Resources.NotFoundException e) {
            }

          } else {
            this.loader.handler.post(new CachedIconRunnable(this, request));
          }
        }
      }
    }
  };
}
