/*
 * Rotates a view 180 degrees, forward or backward, about its X or Y axis over 800 ms, and pushes
 * it back in depth during the middle of the flip. On each frame it reports progress to an optional
 * FlipListener, derives the angle and depth from the interpolated time, applies them to a Camera,
 * and writes the result into the transformation matrix around the given pivot. The Camera is
 * created in initialize, so that call must come before applyTransformation.
 */
package com.ixbero.fsads.flip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flip animation that rotates a view around its X or Y axis with a depth effect
 */
public final class FlipAnimation extends Animation {
	private boolean yAxis;	
	private Camera camera;
	private FlipListener listener;
	private final float pivotX, pivotY;
	private final boolean forward;

	public FlipAnimation(float centerX, float centerY, boolean forward, boolean yAxis) {
		this.yAxis = yAxis;

		pivotX = centerX;
		pivotY = centerY;
		this.forward = forward;

		setDuration(800);
	}

	public void setListener(FlipListener listener) {
		this.listener = listener;
	}

	@Override 
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		if (listener != null) {
			listener.onProgress(interpolatedTime);
		}

		float fromDegree = 0.0f;
		float toDegree;
		if (forward) {
			toDegree = 180.0f;
		} else {
			toDegree   = -180.0f;
		}

		float degrees = fromDegree + (toDegree - fromDegree) * interpolatedTime;

		boolean overHalf = interpolatedTime > 0.5f;
		if (overHalf) {
			// Past halfway the angle is shifted back by 180; forward at 0.75 gives 135 - 180 =
			// -45, so the angle runs 0 to 90, then -90 to 0.
			degrees -= 180.0f;
		}
		
		// Depth peaks at 155 when the time is 0.5 and is 0 at both ends; a time of 0.25 gives
		// 77.5.
		float depthZ = (float) ((0.5f - Math.abs(interpolatedTime - 0.5f)) * 310f);

		Matrix matrix = transformation.getMatrix();

		camera.save();
		camera.translate(0, 0, depthZ);
		
		if (yAxis) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}
		
		camera.getMatrix(matrix);
		camera.restore();

		// This moves the pivot to the origin for the camera rotation, then moves it back.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
}
