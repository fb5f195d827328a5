/*
 * Handles pinch zoom for a CroppedImageView by writing to the view's shared scale, matrix and
 * bound fields. Each step multiplies currentScale by the gesture factor and clamps it to
 * minScale..maxScale. It then recomputes how far the scaled image overhangs the view and
 * post-scales the matrix. On zoom-out it pulls the translation back inside the bounds. The touch
 * listener reads the same fields and mode flag to limit drags.
 */
package com.ixbero.fileshare;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

final class CropScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
final CroppedImageView view;
CropScaleListener(CroppedImageView v) {
	view = v;
}
    /**
     * Zoom mode keeps the touch listener's drag branch, which runs only when mode is 1, from
     * moving the image during a pinch.
     */
    public final boolean onScaleBegin(ScaleGestureDetector detector)
    {
        // zoom mode
        view.mode = 2;
        return true;
    }

    public final boolean onScale(ScaleGestureDetector detector)
    {
        float mScaleFactor = detector.getScaleFactor();
        float origScale = view.currentScale;

        view.currentScale *= mScaleFactor;

        if (view.currentScale > view.maxScale)
        {
            view.currentScale = view.maxScale;
            // The factor is reset to the exact ratio that lands on the limit; for example, max 3,
            // current 2.5 and gesture 1.5 give 3.75, which is clamped to 3 with a factor of 1.2.
            mScaleFactor = view.maxScale / origScale;
        }
        else if (view.currentScale < view.minScale)
        {
            view.currentScale = view.minScale;
            mScaleFactor = view.minScale / origScale;
        }

        // Overhang beyond the view after removing the scaled offsets on both sides; translation is
        // kept within -extra..0. For example, width 400, scale 2 and offsetX 0 give 400.
        view.extraWidth = view.viewWidth * view.currentScale - view.viewWidth - 2 * view.offsetX * view.currentScale;
        view.extraHeight = view.viewHeight * view.currentScale - view.viewHeight - 2 * view.offsetY * view.currentScale;

        // While the image is smaller than the view on either axis, scaling pivots on the view
        // centre rather than the fingers.
        if (view.cropWidth * view.currentScale < view.viewWidth || view.cropHeight * view.currentScale < view.viewHeight)
        {
            view.matrix.postScale(mScaleFactor, mScaleFactor, view.viewWidth / 2.0F, view.viewHeight / 2.0F);

            if (mScaleFactor < 1)
            {
                view.matrix.getValues(view.matrixValues);
                float x = view.matrixValues[Matrix.MTRANS_X];
                float y = view.matrixValues[Matrix.MTRANS_Y];

                if (mScaleFactor < 1)
                {
                    // If the image is still narrower than the view, only Y is clamped; otherwise
                    // only X is.
                    if (Math.round(view.cropWidth * view.currentScale) < view.viewWidth)
                    {
                        if (y < -view.extraHeight)
                            view.matrix.postTranslate(0, -(view.extraHeight + y));
                        else if (y > 0)
                            view.matrix.postTranslate(0, -y);
                    }
                    else
                    {
                        if (x < -view.extraWidth)
                            view.matrix.postTranslate(-(x + view.extraWidth), 0);
                        else if (x > 0)
                            view.matrix.postTranslate(-x, 0);
                    }
                }
            }
        }
        else
        {
            view.matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
            view.matrix.getValues(view.matrixValues);
            float x = view.matrixValues[Matrix.MTRANS_X];
            float y = view.matrixValues[Matrix.MTRANS_Y];

            if (mScaleFactor < 1)
            {
                if (x < -view.extraWidth)
                    view.matrix.postTranslate(-(x + view.extraWidth), 0);
                else if (x > 0)
                    view.matrix.postTranslate(-x, 0);

                if (y < -view.extraHeight)
                    view.matrix.postTranslate(0, -(y + view.extraHeight));
                else if (y > 0)
                    view.matrix.postTranslate(0, -y);
            }
        }

        return true;
    }
}
