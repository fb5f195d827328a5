/*
 * Drives a DrawThread over a 100x100 bitmap with a red, 6-pixel-wide, normally blurred preset, and
 * checks single pixels. The first test calls the drawing methods directly and never renders. The
 * second passes the same setup through run() with a fake holder whose canvas draws into a second
 * bitmap. Because that holder stops the thread on its first post, startRunning() followed by run()
 * on the test thread gives exactly one frame and then returns.
 */
package com.ixbero.fileshare.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** DrawThread: strokes, backup, redraw, clear, and its render loop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawThreadTest {

    /** A surface whose canvas draws into a bitmap; posting the first frame ends the loop. */
    private static final class BitmapHolder implements SurfaceHolder {
        /**
         * Receives whatever the render loop draws; its 100x100 size matches the frame that
         * getSurfaceFrame reports.
         */
        final Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        /**
         * Must be assigned before run(), because unlockCanvasAndPost calls stopRunning on it; the
         * thread itself needs the holder first, so this cannot be set in a constructor.
         */
        DrawThread thread;

        public Canvas lockCanvas() {
            return new Canvas(screen);
        }

        public void unlockCanvasAndPost(Canvas canvas) {
            // Ending the loop on the first posted frame is what lets run() return on the test
            // thread.
            thread.stopRunning();
        }

        public void addCallback(Callback callback) {
        }

        public void removeCallback(Callback callback) {
        }

        public boolean isCreating() {
            return false;
        }

        public void setType(int type) {
        }

        public void setFixedSize(int width, int height) {
        }

        public void setSizeFromLayout() {
        }

        public void setFormat(int format) {
        }

        public void setKeepScreenOn(boolean screenOn) {
        }

        /**
         * The dirty rectangle is ignored and the whole bitmap is handed out.
         */
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        public Rect getSurfaceFrame() {
            return new Rect(0, 0, 100, 100);
        }

        public Surface getSurface() {
            return null;
        }
    }

    /**
     * Every thread gets its own fresh bitmap, the given FrameBuffers and the red preset, so pixel
     * checks start from the same state.
     */
    private static DrawThread thread(SurfaceHolder holder, FrameBuffers buffers) {
        DrawThread thread = new DrawThread(holder);
        thread.setBuffers(buffers);
        thread.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), true);
        PaintPreset red = new PaintPreset();
        red.color = Color.RED;
        red.width = 6;
        red.blur = BlurMaskFilter.Blur.NORMAL;
        thread.setPreset(red);
        return thread;
    }

    @Test
    public void drawsStrokesBacksUpRedrawsAndClears() {
        FrameBuffers buffers = new FrameBuffers();
        // With a null holder nothing is rendered; strokes only land in the thread's bitmap.
        DrawThread thread = thread(null, buffers);
        Bitmap bitmap = thread.getBitmap();
        // The assertion expects the freshly set bitmap to read white.
        assertEquals(Color.WHITE, bitmap.getPixel(50, 50));

        // Two points, (0,50) and (90,50), give a horizontal red line through the centre pixel.
        thread.drawStroke(0, 50);
        thread.drawStroke(90, 50);
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        // Backing up before endStroke is the order this test uses; afterwards currentFrame must be
        // filled.
        thread.saveBackup();
        thread.endStroke();
        assertNotNull(buffers.currentFrame);

        // A vertical stroke along x=50 from y=10 to y=30 comes after the backup, so redraw drops
        // it: (50,20) turns white while (50,50) from the backed-up line stays red.
        thread.drawStroke(50, 10);
        thread.drawStroke(50, 30);
        assertEquals(Color.RED, bitmap.getPixel(50, 20));
        thread.redraw();
        assertEquals(Color.WHITE, bitmap.getPixel(50, 20));
        assertEquals(Color.RED, bitmap.getPixel(50, 50));

        // Clearing whitens the bitmap and empties savedFrame, so the later redraw has nothing to
        // restore and wipes the lone point at (20,20).
        thread.clearCanvas();
        assertEquals(Color.WHITE, bitmap.getPixel(50, 50));
        assertNull(buffers.savedFrame);
        thread.drawStroke(20, 20);
        thread.redraw();
        assertEquals(Color.WHITE, bitmap.getPixel(20, 20));
    }

    @Test
    public void renderLoopShowsTheBitmapInImageMode() {
        BitmapHolder holder = new BitmapHolder();
        DrawThread thread = thread(holder, new FrameBuffers());
        holder.thread = thread;
        // Red line at y=50 from x=10 to x=90; after one image-mode frame the screen is expected to
        // show it at (50,50) and white at (50,20).
        thread.drawStroke(10, 50);
        thread.drawStroke(90, 50);
        thread.setModeImage();
        thread.startRunning();
        thread.run();
        assertEquals(Color.RED, holder.screen.getPixel(50, 50));
        assertEquals(Color.WHITE, holder.screen.getPixel(50, 20));
    }
}
