/*
 * Posted to the loader's handler when an icon is already cached; it rereads the drawable by
 * position and delivers it only if non-null.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.drawable.Drawable;

final class CachedIconRunnable implements Runnable
{
  final IconLoadRunnable owner;
  final IconRequest request;

  CachedIconRunnable(IconLoadRunnable loadRunnable, IconRequest iconRequest)
  {
    this.owner = loadRunnable;
    this.request = iconRequest;
  }

  @Override
  public final void run() {
    if (this.request.callback != null) {
      Drawable drawable = this.owner.loader.cache.getDrawable(this.request.position);
      if (drawable != null)
        this.request.callback.onDrawableLoaded(drawable);
    }
  }
}
