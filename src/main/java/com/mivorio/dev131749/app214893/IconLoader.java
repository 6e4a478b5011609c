package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Asynchronous icon loader backed by an IconCache. Pending requests are processed by a
 * background runnable and results are posted through the handler.
 */
public final class IconLoader {
  /**
   * The no-argument Handler posts to the looper of the thread that constructs the loader, so
   * results arrive on that thread.
   */
  final Handler handler = new Handler();
  final IconLoadRunnable loaderRunnable = new IconLoadRunnable(this);
  final IconCache cache;
  final ArrayList pendingRequests;
  /**
   * Cleared by the worker when it finds the list empty; both are guarded by the list.
   */
  boolean running;
  WeakReference contextRef = null;
  WeakReference typedArrayRef = null;
  private int iconArrayId = 0;
  /**
   * The thread is created here but not started.
   */
  Thread loaderThread = new Thread(loaderRunnable);

  IconLoader(IconCache cache, Context context) {
    this.cache = cache;
    pendingRequests = new ArrayList();
    iconArrayId = R.array.activity_000_icons;
    contextRef = new WeakReference(context);
    Resources res = context.getResources();
    if (res != null) {
      // create an array
      typedArrayRef = new WeakReference(res.obtainTypedArray(iconArrayId));
    }
  }

  public final synchronized void recycleTypedArray() {
    if (typedArrayRef != null) {
      TypedArray typedArr = (TypedArray)typedArrayRef.get();
      if (typedArr != null) {
        typedArr.recycle();
      }
      // A recycled array must not be used or recycled again.
      typedArrayRef = null;
    }
  }

  public final synchronized void refreshTypedArray(Resources res) {
    // The old array is recycled before a new one replaces it.
    this.recycleTypedArray();
    if (res != null) {
      typedArrayRef = new WeakReference(res.obtainTypedArray(iconArrayId));
    }
  }
}
