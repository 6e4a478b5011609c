/*
 * Adapts the platform ScaleGestureDetector to the TouchDetector base. Touch events and the
 * in-progress state pass straight through to the platform detector. Each scale step is forwarded
 * to the inherited listener with its factor and focus point.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The pinch detector on the platform's ScaleGestureDetector (Android 2.2 and later).
 */
final class ModernTouchDetector extends TouchDetector implements ScaleGestureDetector.OnScaleGestureListener {
    private final ScaleGestureDetector detector;

    ModernTouchDetector(Context context) {
        detector = new ScaleGestureDetector(context, this);
    }

    @Override
    boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    boolean isInProgress() {
        return detector.isInProgress();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning true tells the platform the step was handled, so the next factor is measured
        // from this step rather than from the pinch's start.
        return listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Accepts every pinch, so onScale calls follow.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
