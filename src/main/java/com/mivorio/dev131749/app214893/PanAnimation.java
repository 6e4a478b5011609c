/*
 * Each run computes the eased offset for the elapsed time and applies only the change since the
 * previous frame.
 */
package com.mivorio.dev131749.app214893;

import android.graphics.RectF;

/**
 * Pans by (distanceX, distanceY) over 500 ms with ease-out cubic, reposting itself on the view's
 * handler each frame, then re-centers.
 */
final class PanAnimation implements Runnable {
   final float duration;
   final long startTime;
   final float distanceX;
   final float distanceY;
   /**
    * The eased offset already applied; subtracting it turns each panBy into a step, and the steps
    * add up to the eased total.
    */
   float lastX;
   float lastY;
   final ImageViewTouchBase view;

   PanAnimation(ImageViewTouchBase view, long startTime, float x, float y) {
      this.duration = 500.0F;
      this.lastX = 0.0F;
      this.lastY = 0.0F;
      this.view = view;
      this.startTime = startTime;
      this.distanceX = x;
      this.distanceY = y;
   }

   @Override
   public final void run() {
      long now = System.currentTimeMillis();
      // Clamping the elapsed time to the duration makes the last frame evaluate the curve exactly
      // at its end.
      float currentMS = Math.min(this.duration, (float)(now - this.startTime));
      float targetX = Easing.easeOutCubic(currentMS, this.distanceX, this.duration);
      float targetY = Easing.easeOutCubic(currentMS, this.distanceY, this.duration);
      this.view.panBy(targetX - this.lastX, targetY - this.lastY);
      this.lastX = targetX;
      this.lastY = targetY;
      if(currentMS < this.duration) {
         this.view.handler.post(this);
      } else {
         RectF centerRect = this.view.getCenter();
         // After the final frame, any remaining off-center offset is scrolled away.
         if(centerRect.left != 0.0F || centerRect.top != 0.0F) {
            this.view.scrollBy(centerRect.left, centerRect.top);
         }
      }

   }
}
