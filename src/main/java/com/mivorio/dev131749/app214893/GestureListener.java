/*
 * Turns single-finger gestures on an ImageViewTouch into zoom, fling, scroll, click and long-press
 * actions. Fling and scroll bail out when either event has several pointers or a pinch is in
 * progress. Double-tap writes lastScale, so a following pinch starts from the zoom it set.
 */
package com.mivorio.dev131749.app214893;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
   final ImageViewTouch view;

   GestureListener(ImageViewTouch view) {
      this.view = view;
   }

   @Override
   public final boolean onDoubleTap(MotionEvent e) {
      float scale = this.view.getScale();
      float targetScale = this.view.computeZoomScale(scale, this.view.getMaxZoom());
      targetScale = Math.min(this.view.getMaxZoom(), Math.max(targetScale, 0.9F));
      this.view.lastScale = targetScale;
      // Animates the zoom over 200 ms about the tap point.
      this.view.zoomToAnimated(targetScale, e.getX(), e.getY(), 200.0F);
      this.view.invalidate();
      return super.onDoubleTap(e);
   }

   @Override
   public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // The first event may be null; the fling is then ignored.
      if(e1 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
         return false;
      } else if(this.view.multiTouchDetector.isInProgress()) {
         return false;
      } else {
         // The pan distance is a third of the velocity, e.g. a velocity of 1500 px/s gives 500.
         float diffX = velocityX / 3.0F;
         float diffY = velocityY / 3.0F;
         this.view.flingBy(diffX, diffY);
         this.view.invalidate();
         return super.onFling(e1, e2, velocityX, velocityY);
      }
   }

   @Override
   public final void onLongPress(MotionEvent e) {
      super.onLongPress(e);
      // No long click while a pinch has set dragging.
      if(!this.view.dragging) {
         this.view.performLongClick();
         ImageViewTouch.notifyLongPress();
      }

   }

   @Override
   public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      if(e1 != null && e2 != null) {
         if(e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
            return false;
         } else if(this.view.multiTouchDetector.isInProgress()) {
            return false;
         } else if(this.view.getScale() == 1.0F) {
            return false;
         } else {
            // GestureDetector reports distance as previous minus current position, so negating it
            // moves the content with the finger.
            this.view.scrollBy(-distanceX, -distanceY);
            this.view.invalidate();
            return super.onScroll(e1, e2, distanceX, distanceY);
         }
      } else {
         return false;
      }
   }

   @Override
   public final boolean onSingleTapConfirmed(MotionEvent e) {
      // Returns true when a click listener handled the tap, otherwise the superclass result.
      return this.view.performClick()?true:super.onSingleTapConfirmed(e);
   }
}
