/*
 * Applies a loaded drawable to an ImageView only while the view still exists and its tag matches
 * this callback's key, so a view bound to another key ignores older loads.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewCallback implements ImageCallback {
   /**
    * A soft reference, so a pending load does not by itself keep the view alive.
    */
   private final SoftReference viewRef;
   private final String imageKey;

   public ImageViewCallback(ImageView view, String key) {
      this.viewRef = new SoftReference(view);
      this.imageKey = key;
   }

   @Override
   public final void onImageLoaded(Drawable drawable) {
      ImageView view = (ImageView)this.viewRef.get();
      if(view != null) {
         String mustBeKey = (String)view.getTag();
         boolean valid = mustBeKey != null?mustBeKey.equalsIgnoreCase(this.imageKey):false;
         if(valid) {
            view.setImageDrawable(drawable);
            // With the tag cleared, later callbacks are ignored until the view is bound again.
            view.setTag(null);
         }
      }

   }
}
