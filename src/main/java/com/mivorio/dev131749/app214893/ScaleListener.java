/*
 * Pinch handler that multiplies lastScale by each reported factor, clamps the result to between
 * 0.9 and max zoom, zooms about the focus and stores the result back. It also sets dragging, which
 * suppresses long press.
 */
package com.mivorio.dev131749.app214893;

final class ScaleListener implements OnScaleListener {
   final ImageViewTouch view;

   ScaleListener(ImageViewTouch view) {
      this.view = view;
   }

   @Override
   public final boolean onScale(float scale, float centerX, float centerY) {
      this.view.dragging = true;
      float targetScale = this.view.lastScale * scale;
      targetScale = Math.min(this.view.getMaxZoom(), Math.max(targetScale, 0.9F));
      this.view.zoomTo(targetScale, centerX, centerY);
      this.view.lastScale = Math.min(this.view.getMaxZoom(), Math.max(targetScale, 0.9F));
      this.view.zoomDirection = 1;
      this.view.invalidate();
      return true;
   }
}
