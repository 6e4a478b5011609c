package com.mivorio.dev131749.app214893;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Soft-referenced ImageView callback for delivering results of async icon loads. The drawable is
 * only set while the view's Integer tag still matches the expected id.
 */
public final class ImageViewTarget implements DrawableCallback {
  /**
   * The soft reference lets the view be collected while a load is pending; if that happens, the
   * result is dropped.
   */
  private final SoftReference viewRef;
  private final int tagId;

  public ImageViewTarget(ImageView v, int id) {
    viewRef = new SoftReference(v);
    tagId = id;
  }

  @Override
  public final void onDrawableLoaded(Drawable d) {
    ImageView iv = (ImageView)viewRef.get();
    if (iv != null) {
      Object tag = iv.getTag();
      if ((tag != null) && (tag instanceof Integer) && (((Integer) tag).intValue() == tagId)) {
        // Clearing the tag makes the match one-shot, so a later result with the same id does not
        // replace the image.
        iv.setTag(null);
        iv.setImageDrawable(d);
      }
    }
  }
}
