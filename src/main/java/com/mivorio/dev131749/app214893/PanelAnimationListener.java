/*
 * Keeps the SlidingPanel it was built with and implements all three animation callbacks with empty
 * bodies. Attaching it to an animation changes nothing about how that animation runs.
 */
package com.mivorio.dev131749.app214893;

import android.view.animation.Animation;

/**
 * The listener of a SlidingPanel's animation. Nothing in the panel needs to know when the
 * animation starts, repeats or ends.
 */
final class PanelAnimationListener implements Animation.AnimationListener {
    final SlidingPanel panel;

    PanelAnimationListener(SlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
