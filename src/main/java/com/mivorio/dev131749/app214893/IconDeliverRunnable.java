/*
 * Carries a freshly loaded drawable to the handler's thread and passes it to the request's
 * callback, skipping delivery when no callback is set.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.drawable.Drawable;

final class IconDeliverRunnable implements Runnable
{
  final Drawable drawable;
  final IconLoadRunnable owner;
  final IconRequest request;

  IconDeliverRunnable(IconLoadRunnable loadRunnable, IconRequest iconRequest, Drawable loadedDrawable)
  {
    this.owner = loadRunnable;
    this.request = iconRequest;
    this.drawable = loadedDrawable;
  }

  @Override
  public final void run()
  {
    if (this.request.callback != null)
      this.request.callback.onDrawableLoaded(this.drawable);
  }
}
