/*
 * Frame task that zooms an ImageViewTouchBase linearly from startScale, reposting itself on the
 * view's handler until the duration elapses.
 */
package com.mivorio.dev131749.app214893;

final class ZoomAnimation implements Runnable {
   final ImageViewTouchBase view;
   final float duration;
   final long startTime;
   final float startScale;
   /**
    * Scale change per millisecond, not in total: e.g. startScale 1, scaleDelta 0.005 and duration
    * 200 end at scale 2.
    */
   final float scaleDelta;
   final float centerX;
   final float centerY;

   ZoomAnimation(ImageViewTouchBase view, float animationDuration, long startTime, float startScale, float scaleDelta, float centerX, float centerY) {
      this.view = view;
      this.duration = animationDuration;
      this.startTime = startTime;
      this.startScale = startScale;
      this.scaleDelta = scaleDelta;
      this.centerX = centerX;
      this.centerY = centerY;
   }

   @Override
   public final void run() {
      long now = System.currentTimeMillis();
      // Clamping makes the last frame land exactly on startScale plus scaleDelta times duration.
      float currentMS = Math.min(this.duration, (float)(now - this.startTime));
      float newScale = this.startScale + this.scaleDelta * currentMS;
      this.view.zoomTo(newScale, this.centerX, this.centerY);
      if(currentMS < this.duration) {
         this.view.handler.post(this);
      }

   }
}
