/*
 * Animates a header scroll offset from fromValue to toValue over about 190 ms by reposting itself
 * on the Handler roughly every 16 ms. The first run only records the start time. Later runs turn
 * elapsed time into eased progress and pass the new offset to setHeaderScroll. Reposting ends once
 * the offset equals toValue or stop has been called.
 */
package com.mivorio.dev131749.app214893;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class HeaderScrollAnimator implements Runnable {
    public HeaderScrollAnimator(final PullToRefreshBase refreshBase, final Handler handler, final int fromValue, final int toValue) {
        this.refreshBase = refreshBase;
        this.running = true;
        this.startTime = -1L;
        this.currentScroll = -1;
        this.handler = handler;
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

    public final void stop() {
        this.running = false;
        this.handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        if (this.startTime == -1L) {
            this.startTime = System.currentTimeMillis();
        } else {
            final long now = System.currentTimeMillis();
            // Elapsed time is scaled to 0–1000. For example, 95 ms gives 95*1000/190 = 500, which
            // is halfway. Anything past 190 ms clamps to 1000, and the max guards against a clock
            // that moves backwards.
            long normalized = Math.min((now - this.startTime) * 1000L / 190L, 1000L);
            normalized = Math.max(normalized, 0L);
            final int deltaY = this.fromValue - this.toValue;
            final float interpolation = this.interpolator.getInterpolation(normalized / 1000.0f);
            final int finalY = Math.round(deltaY * interpolation);
            this.currentScroll = this.fromValue - finalY;
            this.refreshBase.setHeaderScroll(this.currentScroll);
        }
        // After the first run currentScroll is still -1, so the animator reposts unless toValue is
        // -1.
        if (this.running && this.toValue != this.currentScroll) {
            this.handler.postDelayed(this, 16L);
        }
    }

    private boolean running;
    private long startTime;
    private int currentScroll;
    private final Interpolator interpolator;
    private final int toValue;
    private final int fromValue;
    private final Handler handler;
    final PullToRefreshBase refreshBase;
}
