/*
 * Keeps two matrices: userMatrix holds only the user's zoom and pan, and displayMatrix is rebuilt
 * on demand as the drawable's fit-to-view transform followed by userMatrix. The zoom and pan
 * methods change userMatrix and then reapply the combined matrix. getCenter measures the mapped
 * image so callers can pull it back into the view. Animations run as Runnables posted to handler.
 */
package com.mivorio.dev131749.app214893;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its drawable fitted and centred, then zoomed and panned by the user.
 * A scale of 1 is the fitted size.
 */
public class ImageViewTouchBase extends ImageView {
    /** Runs the zoom and pan animations. */
    final Handler handler = new Handler();
    /**
     * Starts as the identity, so getScale begins at 1 with the image at its fitted place.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * Reset and rebuilt on every getDisplayMatrix call, so a returned reference changes with later
     * calls.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    protected void initialize() {
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    /** Called after each change of scale. */
    protected void onScaleChanged(float scale) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplied after each layout because the fit depends on the view's size.
        setImageMatrix(getDisplayMatrix());
    }

    /** The drawable fitted and centred in the view, then the user's zoom and pan. */
    private Matrix getDisplayMatrix() {
        displayMatrix.reset();
        Drawable drawable = getDrawable();
        // With no drawable, or one without a known size, the fit step is skipped and only
        // userMatrix applies.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            // Scales by the tighter axis. A 2000x1000 image in a 1000x1000 view gets fit 0.5,
            // making it 1000x500, and a top offset of (1000 - 500) / 2 = 250.
            float fit = Math.min(getWidth() / width, getHeight() / height);
            displayMatrix.setScale(fit, fit);
            displayMatrix.postTranslate((getWidth() - width * fit) / 2, (getHeight() - height * fit) / 2);
        }
        // postConcat applies userMatrix after the fit, so the user's translations are in view
        // pixels.
        displayMatrix.postConcat(userMatrix);
        return displayMatrix;
    }

    public float getScale() {
        userMatrix.getValues(values);
        // With only scaling and translation in userMatrix, MSCALE_X is the zoom relative to the
        // fitted size.
        return values[Matrix.MSCALE_X];
    }

    /** The user may zoom to four times the fitted size. */
    public float getMaxZoom() {
        return 4f;
    }

    /** Zooms about the view's centre over durationMs. */
    public void zoomTo(float scale, float durationMs) {
        zoomToAnimated(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
    }

    /** Zooms at once about (centerX, centerY), to at most the max zoom, and centres the image. */
    public void zoomTo(float scale, float centerX, float centerY) {
        // Dividing by the current scale gives a relative step: at scale 2, zoomTo(3, ...) posts a
        // factor of 1.5. Targets above 4 are capped at 4, and no lower limit is applied here.
        float factor = Math.min(scale, getMaxZoom()) / getScale();
        userMatrix.postScale(factor, factor, centerX, centerY);
        onScaleChanged(getScale());
        // Re-centring after the scale means zooming about a point near an edge leaves no gap.
        RectF center = getCenter();
        panBy(center.left, center.top);
    }

    void zoomToAnimated(float scale, float centerX, float centerY, float durationMs) {
        float scaleNow = getScale();
        // The animation receives the start scale and the change per millisecond: going from 1 to 3
        // over 300 ms passes 2 / 300, about 0.0067.
        handler.post(new ZoomAnimation(this, durationMs, System.currentTimeMillis(), scaleNow,
                (scale - scaleNow) / durationMs, centerX, centerY));
    }

    /** Pans by (dx, dy) over half a second, then centres the image. */
    void flingBy(float dx, float dy) {
        handler.post(new PanAnimation(this, System.currentTimeMillis(), dx, dy));
    }

    /** Pans, then moves the image back within the view's bounds. */
    void scrollBy(float x, float y) {
        panBy(x, y);
        RectF center = getCenter();
        panBy(center.left, center.top);
    }

    void panBy(float dx, float dy) {
        // Because userMatrix is applied last, dx and dy are in view pixels.
        userMatrix.postTranslate(dx, dy);
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * The move (left, top) that centres the image on each axis where it is smaller than the view,
     * and closes any gap at an edge where it is larger.
     */
    RectF getCenter() {
        RectF center = new RectF();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return center;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's bounds through the full display matrix to get its rectangle on
        // screen.
        getDisplayMatrix().mapRect(image);
        center.left = offset(image.left, image.right, getWidth());
        center.top = offset(image.top, image.bottom, getHeight());
        return center;
    }

    private static float offset(float start, float end, int size) {
        // In a 1000-pixel view, an image 500 wide starting at 100 is smaller, so it moves by 250 -
        // 100 = 150. One 2000 wide starting at 50 moves by -50. One 2000 wide ending at 900 moves
        // by 100.
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}
