/*
 * Turns two-finger pinches into scaling of the image matrix. On the first pinch it copies the
 * matrix that the current scale type produced into startMatrix and switches to MATRIX. From then
 * on, each onScale step scales zoomMatrix about the gesture focus, while scale tracks the total
 * zoom relative to the fitted size.
 */
package com.app.ichknew.Utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image can be pinched to zoom, between its fitted size and four times that.
 */
public class ZoomageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix startMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Only the first pinch sees a non-MATRIX scale type, so startMatrix keeps the
                // fitted matrix from then on.
                if (getScaleType() != ScaleType.MATRIX) {
                    startMatrix.set(getImageMatrix());
                    zoomMatrix.set(startMatrix);
                    setScaleType(ScaleType.MATRIX);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so the total stays within 1 to MAX_SCALE. For example, at scale
                // 3 a raw factor of 2 gives min(2, 4/3) = 1.33, so scale lands on exactly 4.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // The small margin catches float error after repeated multiplication.
                if (scale <= 1.001f) {
                    // back at the fitted size: drop the drift that the focus points left
                    scale = 1f;
                    zoomMatrix.set(startMatrix);
                }
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
