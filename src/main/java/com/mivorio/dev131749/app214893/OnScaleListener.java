/*
 * The callback through which touch detectors report each pinch step's scale and focus.
 */
package com.mivorio.dev131749.app214893;

/**
 * Told of each step of a pinch: the scale factor since the last step and the pinch's focus point.
 */
interface OnScaleListener {
    boolean onScale(float scale, float centerX, float centerY);
}
