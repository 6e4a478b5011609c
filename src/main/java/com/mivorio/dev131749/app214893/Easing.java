package com.mivorio.dev131749.app214893;

/**
 * Provides an implementation of easing equations for animation transitions
 *
 */
public final class Easing {

    /**
     * Eases from 0 toward change. For example, delta 1 and duration 2 give 0.875 × change, and
     * delta equal to duration gives change.
     */
    public static float easeOutCubic(float delta, float change, float duration) {
        delta = delta / duration - 1;
        return change * (delta * delta * delta + 1) + 0.0F;
    }
}
