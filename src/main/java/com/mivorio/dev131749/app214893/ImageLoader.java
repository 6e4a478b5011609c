package com.mivorio.dev131749.app214893;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Serves cached bitmaps at once, otherwise queues requests for one background thread whose results
 * are posted through mainHandler.
 */
public class ImageLoader {
   private static final String TAG = ImageLoader.class.getName();
   /**
    * Handler() binds to the looper of the creating thread, so create() must run on a thread with a
    * looper.
    */
   final Handler mainHandler = new Handler();
   final ImageCache cache;
   final ArrayList requests;
   /**
    * Cleared by the worker when it finds the list empty; both are guarded by the list.
    */
   boolean running;
   private final ImageLoaderRunnable loaderRunnable = new ImageLoaderRunnable(this);
   private Thread thread;

   private ImageLoader(ImageCache cache) {
      this.thread = new Thread(this.loaderRunnable);
      this.cache = cache;
      this.requests = new ArrayList();
   }

   public static ImageLoader create() {
      return new ImageLoader(new MemoryImageCache());
   }

   /**
    * Returns a drawable when the bitmap is cached. Otherwise it queues the request, returns null
    * and reports through the callback later.
    */
   public final Drawable loadDrawable(String url, ImageCallback callback) {
      // A key can be present while its soft reference is already cleared, so a null bitmap falls
      // through to a new request.
      if(this.cache.contains(url)) {
         Bitmap bitmap = this.cache.get(url);
         if(bitmap != null) {
            return new BitmapDrawable(bitmap);
         }
      }

      ImageRequest request = new ImageRequest(this);
      request.url = url;
      request.callback = callback;
      synchronized(this.requests) {
         this.requests.add(request);
         // A Thread cannot be restarted, so a finished one is replaced; a running one takes the new
         // request from the list, unless it has already found the list empty.
         if(this.thread.getState() == Thread.State.NEW) {
            this.thread.start();
         } else if(!this.running || this.thread.getState() == Thread.State.TERMINATED) {
            this.thread = new Thread(this.loaderRunnable);
            this.thread.start();
         }
         this.running = true;
      }

      return null;
   }
}
