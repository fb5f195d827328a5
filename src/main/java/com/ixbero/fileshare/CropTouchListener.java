/*
 * Drags a CroppedImageView's image with one finger and passes every event to the view's scale
 * detector for pinch zoom. Each move reads the current translation from the shared matrix and
 * limits it by the extraWidth and extraHeight bounds that the scale listener computes. The move is
 * applied, and then the matrix is pushed back to the view and redrawn. A press and release that
 * moves less than 3 pixels on each axis is reported as a click.
 */
package com.ixbero.fileshare;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class CropTouchListener implements View.OnTouchListener {
final CroppedImageView view;
CropTouchListener(CroppedImageView v) {
	view = v;
}
    public final boolean onTouch(View v, MotionEvent event)
    {
        float curX;
        float curY;

        // The detector sees the event first, so onScaleBegin can switch to zoom mode before the
        // drag check below.
        view.scaleDetector.onTouchEvent(event);
        view.matrix.getValues(view.matrixValues);
        // The matrix's x and y translation stay between -extra and 0 on each axis.
        curX = view.matrixValues[Matrix.MTRANS_X];
        curY = view.matrixValues[Matrix.MTRANS_Y];

        PointF curr = new PointF(event.getX(), event.getY());

        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            view.lastTouch.set(event.getX(), event.getY());
            view.startTouch.set(view.lastTouch);
            // drag mode
            view.mode = 1;
            break;

        case MotionEvent.ACTION_MOVE:
            if (view.mode == 1)
            {
                float deltaX = curr.x - view.lastTouch.x;
                float deltaY = curr.y - view.lastTouch.y;
                float originWidth = view.cropWidth * view.currentScale;
                float originHeight = view.cropHeight * view.currentScale;
                // Rounded sizes decide whether the image counts as narrower or shorter than the
                // view; for example, 399.6 rounds to 400 and fills a 400-pixel view.
                int scaleWidth = Math.round(originWidth);
                int scaleHeight = Math.round(originHeight);

                // If the image is narrower than the view, horizontal drag is dropped and only
                // vertical movement is allowed.
                if (scaleWidth < view.viewWidth)
                {
                    deltaX = 0;

                    if (curY + deltaY > 0)
                        deltaY = -curY;
                    else if (curY + deltaY < -view.extraHeight)
                        deltaY = -(view.extraHeight + curY);
                }
                else if (scaleHeight < view.viewHeight)
                {
                    // If the image is shorter than the view, vertical drag is always dropped and X
                    // is clamped; for example, curX -10 with deltaX 25 gives deltaX 10, which
                    // lands at 0.
                    if (curX + deltaX > 0)
                    {
                        deltaX = -curX;
                        deltaY = 0;
                    }
                    else if (curX + deltaX < -view.extraWidth)
                    {
                        deltaX = -(view.extraWidth + curX);
                        deltaY = 0;
                    }
                    else
                    {
                        deltaY = 0;
                    }
                }
                else
                {
                    // When the image covers the view, each axis is clamped independently.
                    if (curX + deltaX > 0)
                        deltaX = -curX;
                    else if (curX + deltaX < -view.extraWidth)
                        deltaX = -(view.extraWidth + curX);

                    if (curY + deltaY > 0)
                        deltaY = -curY;
                    else if (curY + deltaY < -view.extraHeight)
                        deltaY = -(view.extraHeight + curY);
                }

                view.matrix.postTranslate(deltaX, deltaY);
                // lastTouch moves forward on every move, so each delta is incremental rather than
                // measured from the press point.
                view.lastTouch.set(curr.x, curr.y);
            }
            break;

        case MotionEvent.ACTION_UP:
            view.mode = 0;
            int xDiff = (int)Math.abs(curr.x - view.startTouch.x);
            int yDiff = (int)Math.abs(curr.y - view.startTouch.y);

            // startTouch is kept from ACTION_DOWN, so these differences measure the whole gesture.
            if (xDiff < 3 && yDiff < 3)
                view.performClick();

            break;

        // With mode 0, the remaining fingers don't drag until a new ACTION_DOWN sets mode 1.
        case MotionEvent.ACTION_POINTER_UP:
            view.mode = 0;
            break;
        }

        view.setImageMatrix(view.matrix);
        view.invalidate();
        return true;
    }
}
