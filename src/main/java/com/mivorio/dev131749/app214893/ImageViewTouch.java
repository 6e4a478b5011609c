/*
 * An image view that sends touches through a pinch detector and a GestureDetector and snaps the
 * scale back into range when a finger lifts. initialize builds the listeners and picks the
 * detector pair by platform version. onTouchEvent gives the pinch detector every event but gives
 * the gesture detector only the events outside a pinch. computeZoomScale steps through a zoom
 * cycle using zoomDirection and scaleDelta, and lastScale follows scale changes made outside a
 * pinch.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ImageViewTouch extends ImageViewTouchBase {
	TouchDetector multiTouchDetector;
    protected GestureDetector gestureDetector;
    protected boolean dragging;
    protected float lastScale;
    protected float scaleDelta;
    protected int zoomDirection;
    protected int touchSlop;
    protected ScaleListener touchListener;
    protected GestureListener gestureListener;

    /**
     * Steps a 1, 2, 3, 1 cycle. With scaleDelta 1 and target 3, a scale of 1 returns 2. A scale of
     * 2 returns 3 and flips zoomDirection to -1, since 2+2 exceeds 3. The next call returns 1 and
     * resets the direction to 1.
     */
    protected final float computeZoomScale(float currentScale, float targetScale) {
    	if (zoomDirection == 1) {
    		float zoomScale = currentScale + this.scaleDelta * 2;
			if (zoomScale <= targetScale) {
        		targetScale = currentScale + this.scaleDelta;
    		} else {
    			zoomDirection = -1;
    		}
		} else {
			targetScale = 1.0f;
			zoomDirection = 1;
		}
    	return targetScale;
    }

    @Override
    protected final void initialize() {
    	super.initialize();
    	
        this.touchSlop = ViewConfiguration.getTouchSlop();
        this.gestureListener = new GestureListener(this);
        this.touchListener = new ScaleListener(this);

        Context context = getContext();
        TouchDetector detector;
        // Build.VERSION.SDK holds the version as a string. Below FROYO the legacy detector is
        // used, and only FROYO and later get the GestureDetector constructor whose final true
        // makes it ignore multi-touch events.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
        	detector = new LegacyTouchDetector(context);
        } else {
        	detector = new ModernTouchDetector(context);
        }
        detector.listener = this.touchListener;
		multiTouchDetector = detector;

        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
        	this.gestureDetector = new GestureDetector(getContext(), this.gestureListener);
        } else {
        	this.gestureDetector = new GestureDetector(getContext(), this.gestureListener, null, true);
        }
        this.lastScale = 1f;
        this.zoomDirection = 1;
        // Each double tap zooms in by the fitted size, up to the max zoom.
        this.scaleDelta = 1f;
    }

    /** Called after a long press has long-clicked the view; nothing more is done with it. */
    static void notifyLongPress() {
    }

    @Override
    protected final void onScaleChanged(float scale) {
    	super.onScaleChanged(scale);
        // While a pinch is in progress the new scale is not stored, so lastScale keeps the last
        // value set outside a pinch.
        if (!multiTouchDetector.isInProgress()) this.lastScale = scale;
    }

    public ImageViewTouch(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	multiTouchDetector.onTouchEvent(event);
		if (!multiTouchDetector.isInProgress()) {
            this.gestureDetector.onTouchEvent(event);
		}
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
            this.dragging = false;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        	// On lift, a scale below 1 snaps back to 1, and a scale above getMaxZoom is pulled
        	// back to the maximum.
        	if (getScale() < 1f) {
            	zoomTo(1f, 50f);
        	}
            if (getScale() > getMaxZoom()) {
            	zoomTo(getMaxZoom(), 500);
			}
            break;
        }
        // Always returning true claims the whole gesture, so the later move and up events keep
        // arriving here.
        return true;
    }
}
