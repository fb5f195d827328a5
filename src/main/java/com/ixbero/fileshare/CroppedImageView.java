/*
 * An ImageView drawn through its own matrix, which fits the bitmap to the view and centres it.
 * setImageBitmap records the bitmap's size. onMeasure uses that size and the measured view size to
 * recompute the fitting scale, the centring offsets, the crop size and the extra panning room. The
 * scale and touch listeners created in initView are given this view, so they share its matrix,
 * scale bounds and touch points.
 */
package com.ixbero.fileshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CroppedImageView extends ImageView {
	float viewWidth;
	float viewHeight;
	float cropWidth;
	float cropHeight;
	ScaleGestureDetector scaleDetector;
	private Context context;
	Matrix matrix;
	int mode;
	PointF lastTouch;
	PointF startTouch;
	float minScale;
	float maxScale;
	float currentScale;
	private float bitmapWidth, bitmapHeight;
	float extraWidth, extraHeight, offsetX, offsetY;
	float[] matrixValues;

	public CroppedImageView(final Context context) {
		super(context);
		initView(context);
	}

	public CroppedImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Sets the zoom bounds to 1 and 3, with currentScale starting at 1. onMeasure later resets
	 * currentScale to 1.
	 */
	private void initView(final Context context) {
		super.setClickable(true);
		this.context = context;
		matrix = new Matrix();
		mode = 0;
		lastTouch = new PointF();
		startTouch = new PointF();
		minScale = 1.0F;
		maxScale = 3.0F;
		currentScale = 1.0F;
		scaleDetector = new ScaleGestureDetector(context, new CropScaleListener(this));
		matrix.setTranslate(1.0F, 1.0F);
		matrixValues = new float[9];
		setImageMatrix(matrix);
		// The MATRIX scale type makes the view draw with the image matrix instead of its own
		// fitting rules.
		setScaleType(ImageView.ScaleType.MATRIX);
		super.setOnTouchListener(new CropTouchListener(this));
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		float scaleX = 1.0F;
		float scaleY = 1.0F;
		// Landscape and square bitmaps are fitted by height, and portrait bitmaps by width. For
		// example, a 2000x1000 bitmap in a 500x800 view gets scale 800/1000 = 0.8 and is drawn at
		// 1600x800.
		if (bitmapWidth >= bitmapHeight) {
			scaleX = viewHeight / bitmapHeight;
			scaleY = Math.min(scaleX, scaleX);
		} else {
			scaleX = viewWidth / bitmapWidth;
			scaleY = Math.min(scaleX, scaleX);
		}
		matrix.setScale(scaleY, scaleY);
		setImageMatrix(matrix);
		currentScale = 1.0F;
		// The offsets centre the scaled bitmap and are negative on any axis where it overflows the
		// view. In the example, offsetX = (500 - 1600) / 2 = -550 and offsetY = 0.
		offsetY = viewHeight - scaleY * bitmapHeight;
		offsetX = viewWidth - scaleY * bitmapWidth;
		offsetY /= 2.0F;
		offsetX /= 2.0F;
		matrix.postTranslate(offsetX, offsetY);
		// This works out to the scaled bitmap's own size, 1600x800 in the example.
		cropWidth = viewWidth - 2.0F * offsetX;
		cropHeight = viewHeight - 2.0F * offsetY;
		// At currentScale 1 this reduces to -2 * offset, the overhang of the scaled bitmap beyond
		// the view. In the example, extraWidth is 1100 and extraHeight is 0.
		extraWidth = (viewWidth * currentScale - viewWidth - 2.0F * offsetX
				* currentScale);
		extraHeight = (viewHeight * currentScale - viewHeight - 2.0F * offsetY
				* currentScale);
		setImageMatrix(matrix);
	}

	@Override
	public void setImageBitmap(final Bitmap bm) {
		super.setImageBitmap(bm);
		// A null bitmap leaves the previously recorded size in place.
		if (bm != null) {
			bitmapWidth = bm.getWidth();
			bitmapHeight = bm.getHeight();
		}
	}

}
