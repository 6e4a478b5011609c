/*
 * Stores icons as bitmaps in a Picasso LruCache keyed by the decimal string of their position, so
 * position 12 uses key "12". getDrawable wraps the bitmap in a new BitmapDrawable built with the
 * context's resources. It returns null once the weakly held context is gone. hasDrawable checks
 * only the bitmap, so it can be true while getDrawable returns null.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

/**
 * Icon cache based on Picasso's LruCache, keyed by icon position. Non-bitmap drawables are
 * rendered into a bitmap before caching.
 */
public final class LruIconCache implements IconCache {

  private final LruCache cache;
  private WeakReference contextRef = null;

  public LruIconCache(Context context) {
    cache = new LruCache(context);
    contextRef = new WeakReference(context);
  }

  @Override
  public final Drawable getDrawable(int pos) {
    Bitmap bmp = cache.get(Integer.toString(pos));
    Resources res = null;
    if (contextRef != null) {
      Context context = (Context)contextRef.get();
      if (context != null) {
        res = context.getResources();
      }
    }
    return ((bmp == null) || (res == null)) ? null : new BitmapDrawable(res, bmp);
  }

  @Override
  public final void putDrawable(int pos, Drawable d) {
    Bitmap bmp = null;
    if (d instanceof BitmapDrawable) {
      bmp = ((BitmapDrawable)d).getBitmap();
    } else {
      // A drawable with no intrinsic size, which reports -1, is drawn onto a 1x1 bitmap instead.
      int w = d.getIntrinsicWidth();
      if (w <= 0) {
        w = 1;
      }
      int h = d.getIntrinsicHeight();
      if (h <= 0) {
        h = 1;
      }

      bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(bmp);
      // Bounds are set to fill the whole bitmap, since draw renders only within them.
      d.setBounds(0, 0, c.getWidth(), c.getHeight());
      d.draw(c);
    }
    if (bmp != null) {
      cache.set(Integer.toString(pos), bmp);
    }
  }

  @Override
  public final boolean hasDrawable(int pos) {
    return cache.get(Integer.toString(pos)) != null;
  }
}
