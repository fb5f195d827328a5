/*
 * Renders a drawing bitmap onto a SurfaceHolder in a background loop, while callers on other
 * threads paint strokes and images into that same bitmap through a Canvas. Call setBitmap and
 * setBuffers before any drawing or frame method, and call startRunning before start(), because the
 * loop exits as soon as it sees running false. Frames are stored in FrameBuffers as raw pixel byte
 * arrays: saveBackup snapshots savedFrame, endStroke promotes it to currentFrame unless redraw set
 * dirty, and redraw or redrawBackup copy a frame back into the bitmap. The mode picks what each
 * loop pass posts: nothing, the bitmap, or a blank background with a guide line.
 */
package com.ixbero.fileshare.drawing;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

public final class DrawThread extends Thread {
	private static final int MODE_IDLE  = 0;
	private static final int MODE_IMAGE = 1;
	private static final int MODE_GUIDE = 2;
	
	/**
	 * Volatile because the run loop reads it while other threads call startRunning and
	 * stopRunning; a stop takes effect after the current pass.
	 */
	private volatile boolean running;	
	private int mode, backgroundColor, lastX, lastY;
	private SurfaceHolder holder;
	private FrameBuffers buffers;	
	private float strokeWidth;
	private Paint paint;
	private Canvas canvas;
	/**
	 * Volatile so the polling wait in run sees the bitmap assigned by setBitmap on another thread.
	 */
	private volatile Bitmap bitmap;
	
	public DrawThread(SurfaceHolder holder) {
		super();
		
		this.holder = holder;
		
		strokeWidth = 2.0f;
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(0, 0, 0));
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		
		backgroundColor = Color.WHITE;
		
		// Starting at -1 makes the first drawStroke draw a dot instead of a line.
		lastX = lastY = -1;
	}
	
	// ends the current stroke, so the next point starts a new one
	public void endStroke() {
		lastX = -1;
		lastY = -1;
		
		// take the backup frame as the current frame unless a redraw
		// has marked the buffers dirty
		if (buffers.savedFrame != null && !buffers.dirty) {
			// This assigns the same array, so both fields share one array until one of them is
			// reassigned.
			buffers.currentFrame = buffers.savedFrame;
		}
		
		buffers.dirty = false;
	}
	
	// draws a segment from the last point, or a dot when a new stroke starts
	public void drawStroke(int x, int y) {
		// A negative last point means no stroke is in progress; a point at x 0 continues the stroke.
		if (lastX >= 0) {
			// A repeated point draws nothing, but the last point is still updated below.
			if (lastX - x != 0 || lastY - y != 0)
				canvas.drawLine(x, y, lastX, lastY, paint);
		} else {
			// The radius is half the stroke width so the dot matches the line thickness; width 2
			// gives radius 1.
			canvas.drawCircle(x, y, 0.5f * strokeWidth, paint);
		}
		
		lastX = x;
		lastY = y;
	}
	
	public void drawBitmapWithMatrix(Bitmap bmp, Matrix matrix) {
		canvas.drawBitmap(bmp, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		// Snapshotting here lets a later redraw bring the placed image back.
		buffers.currentFrame = snapshotBitmap();
	}
	
	public void setBitmap(Bitmap bmp, boolean eraseColor) {
		bitmap = bmp;
		if (eraseColor) bitmap.eraseColor(backgroundColor);			
		// The canvas is rebuilt so later strokes land on the new bitmap.
		canvas = new Canvas(bitmap);
	}
	
	public void setBuffers(FrameBuffers buffers) {
		this.buffers = buffers;
	}
	
	// snapshots the bitmap as the backup frame and starts a new stroke
	public void saveBackup() {
		buffers.savedFrame = snapshotBitmap();
		
		lastX = -1;
		lastY = -1;
	}
	
	public void clearCanvas() {
		bitmap.eraseColor(backgroundColor);
		
		// With both frames null, redraw erases to the background and endStroke promotes nothing.
		buffers.currentFrame = null;
		buffers.savedFrame = null;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void startRunning() {
		running = true;
	}
	
	public void stopRunning() {
		running = false;
	}
	
	public void setModeIdle() {
		mode = MODE_IDLE;
	}
	public void setModeImage() {
		mode = MODE_IMAGE;
	}
	public void setModeGuide() {
		mode = MODE_GUIDE;
	}
	public boolean isModeImage() {
		return mode == MODE_IMAGE;
	}
	
	// restores the current frame, or clears the bitmap if there is none
	public void redraw() {
		if (buffers.currentFrame == null) {
			bitmap.eraseColor(backgroundColor);
		} else {
			restoreBitmap(buffers.currentFrame);
		}
		
		// A dirty flag stops the next endStroke from replacing the restored frame with savedFrame.
		buffers.dirty = true;
	}
	
	public void redrawBackup() {
		if (buffers.savedFrame != null)
			restoreBitmap(buffers.savedFrame);
		buffers.dirty = false;
	}
	
	public int getBackgroundColor() {
		return backgroundColor;
	}
	
	private void restoreBitmap(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
        // The array must hold the full pixel data, as snapshotBitmap produces for a bitmap of the
        // same size and config.
        bitmap.copyPixelsFromBuffer(buffer);
	}
	
	private boolean isIdle() {
		return mode == MODE_IDLE;
	}
	
	private byte[] snapshotBitmap() {
		// rowBytes includes any row padding; a 100x50 ARGB_8888 bitmap gives 400 * 50 = 20000
		// bytes.
		byte[] data = new byte[bitmap.getRowBytes() * bitmap.getHeight()];
		ByteBuffer buffer = ByteBuffer.wrap(data);
        bitmap.copyPixelsToBuffer(buffer);
        
        return data;
	}
	
	@Override
	public void run() {
		// wait until the bitmap is set
		while (bitmap == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		Canvas c = null;
		
		while (running) {
			c = null;
			try {
				// lockCanvas can return null, so every case checks c before drawing.
				c = holder.lockCanvas();
				synchronized (holder) {
					switch (mode) {
					case MODE_IDLE:
						break;
					case MODE_IMAGE:
						if (c != null)
							c.drawBitmap(bitmap, 0, 0, null);
						break;
					case MODE_GUIDE:
						if (c != null) {
							c.drawColor(backgroundColor);
							// The line sits near 35% of the height, inset 50 px on each side; the
							// division truncates first, so height 1000 gives 350 and height 250
							// gives 70.
							c.drawLine(50, bitmap.getHeight() / 100 * 35,
									bitmap.getWidth() - 50, bitmap.getHeight() / 100 * 35,
									paint);
						}
						break;
					}
				}
				
			} finally {
				// Posting in finally releases the locked canvas even if drawing throws.
				if (c != null) holder.unlockCanvasAndPost(c);
				
				// Only idle mode sleeps, so the other modes repost as fast as the surface allows.
				if (isIdle()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {}
				}
			}
		}		
	}

	public void setPreset(PaintPreset preset) {
		paint.setColor(preset.color);
		strokeWidth = preset.width;
		paint.setStrokeWidth(preset.width);
		
		// Blur needs both a style and a positive radius; otherwise the filter is cleared so a
		// previous preset's blur does not carry over.
		if(preset.blur != null && preset.blurRadius > 0) {
			paint.setMaskFilter(new BlurMaskFilter(preset.blurRadius, preset.blur));
        } else {
        	paint.setMaskFilter(null);
        }
	}
}
