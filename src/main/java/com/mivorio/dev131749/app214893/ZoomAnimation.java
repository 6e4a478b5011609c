package com.mivorio.dev131749.app214893;

/**
 * Zooms linearly from startScale around a fixed center, reposting itself until the duration has
 * passed.
 */
final class ZoomAnimation implements Runnable {
   final ImageViewTouchBase view;
   final float duration;
   final long startTime;
   final float startScale;
   final float scaleDelta;
   final float centerX;
   final float centerY;

   ZoomAnimation(ImageViewTouchBase view0, float animationDuration, long startTime0, float startScale0, float scaleDelta0, float centerX0, float centerY0) {
      this.view = view0;
      this.duration = animationDuration;
      this.startTime = startTime0;
      this.startScale = startScale0;
      this.scaleDelta = scaleDelta0;
      this.centerX = centerX0;
      this.centerY = centerY0;
   }

   @Override
   public final void run() {
      long now = System.currentTimeMillis();
      float currentMS = Math.min(this.duration, (float)(now - this.startTime));
      // scaleDelta is per millisecond. Start 1, delta 0.005 and duration 200 end at 2.
      float newScale = this.startScale + this.scaleDelta * currentMS;
      this.view.zoomTo(newScale, this.centerX, this.centerY);
      if(currentMS < this.duration) {
         this.view.handler.post(this);
      }

   }
}
