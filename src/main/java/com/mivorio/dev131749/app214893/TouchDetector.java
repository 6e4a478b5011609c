/*
 * Abstract pinch detector. The owner sets listener and feeds it touch events; onTouchEvent's
 * result reports whether the event was used.
 */
package com.mivorio.dev131749.app214893;

import android.view.MotionEvent;

/**
 * Finds pinches in the touch events handed to it and reports them to its listener.
 */
abstract class TouchDetector {
    OnScaleListener listener;

    abstract boolean onTouchEvent(MotionEvent event);

    /** True while a pinch is going on. */
    abstract boolean isInProgress();
}
