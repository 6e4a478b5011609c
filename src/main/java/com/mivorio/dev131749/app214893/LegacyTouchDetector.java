/*
 * A TouchDetector that never reports a gesture: no event is consumed and no scale is ever in
 * progress, so pinch zoom does nothing where it is used.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The pinch detector before Android 2.2, which has no multi-touch scale detector: it finds none.
 */
final class LegacyTouchDetector extends TouchDetector {

    LegacyTouchDetector(Context context) {
    }

    @Override
    boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    boolean isInProgress() {
        return false;
    }
}
