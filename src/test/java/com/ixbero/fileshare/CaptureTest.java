/*
 * Robolectric tests cover four things: CroppedImageView panning and pinch-zoom,
 * AndroidVideoCapture driving a MediaRecorder, and the photo and video pickers. CameraCropActivity
 * and RecordingVideoActivity each start a system capture intent and return a file path in
 * file_selected. Helpers toggle the camera feature on the package manager, read the crop view's
 * translation from its matrix, and register a "media" content provider. That provider's call
 * returns the given path as a file Uri, and its query returns one _data row. The tests read
 * package-visible fields such as matrix, mode, currentScale, scaleDetector, holder and recorder
 * directly.
 */
package com.ixbero.fileshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowScaleGestureDetector;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Crop view, in-app video recorder, and the photo and video pickers. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    /**
     * Holds the file the video picker test expects back as its recording.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The pickers check FEATURE_CAMERA and finish with RESULT_CANCELED when it is absent.
     */
    private static void setCamera(boolean present) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, present);
    }

    /**
     * getValues fills the nine matrix cells in row order; MTRANS_X and MTRANS_Y pick the
     * horizontal and vertical offsets in pixels.
     */
    private static float[] translation(CroppedImageView view) {
        float[] values = new float[9];
        view.matrix.getValues(values);
        return new float[] {values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    /**
     * A single-pointer event with down time and event time both set to now and no meta state.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A 200x100 bitmap in a 100x100 view: it fills the height and may slide 100 px sideways. */
    private static CroppedImageView cropView() {
        // setupActivity returns a resumed activity to use as the view's context.
        CroppedImageView view = new CroppedImageView(Robolectric.setupActivity(Activity.class));
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // An EXACTLY spec of 100 for both sides fixes the view at 100x100, so measure() gives the
        // view its final size.
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(exactly, exactly);
        return view;
    }

    @Test
    public void cropViewPansWithinItsBounds() {
        CroppedImageView view = cropView();
        // Worked example: a scale of 1 fills the 100 px height, the 200 px width leaves 100 px
        // over, and centring shifts it by half, giving -50.
        assertEquals(-50f, translation(view)[0], 0.01f);
        // A drag of +80 px would move x from -50 to +30, so it is clamped to 0. The 40 px vertical
        // drag leaves y at 0 because there is no extra height.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 130, 90);
        assertEquals(0f, translation(view)[0], 0.01f);
        assertEquals(0f, translation(view)[1], 0.01f);
        // A drag this far left would pass the left limit, so x is clamped to -100, the negative of
        // the 100 px extra width.
        touch(view, MotionEvent.ACTION_MOVE, -170, 90);
        assertEquals(-100f, translation(view)[0], 0.01f);
        touch(view, MotionEvent.ACTION_UP, -170, 90);
        // Mode 0 after the finger lifts; the zoom test shows mode 2 during a pinch.
        assertEquals(0, view.mode);
    }

    @Test
    public void cropViewZoomsBetweenItsScaleLimits() {
        CroppedImageView view = cropView();
        // The shadow detector hands out the view's scale listener, so the test calls onScaleBegin
        // and onScale directly with factors it sets.
        ShadowScaleGestureDetector pinch = shadowOf(view.scaleDetector);
        ScaleGestureDetector.OnScaleGestureListener listener = pinch.getListener();
        listener.onScaleBegin(view.scaleDetector);
        assertEquals(2, view.mode);
        pinch.setFocusXY(0, 0);
        // From scale 1, a factor of 5 would give 5 but is capped at 3. A factor of 0.1 from 3
        // would then give 0.3 and is raised back to 1.
        pinch.setScaleFactor(5f);
        listener.onScale(view.scaleDetector);
        assertEquals(3f, view.currentScale, 0.001f);
        pinch.setScaleFactor(0.1f);
        listener.onScale(view.scaleDetector);
        assertEquals(1f, view.currentScale, 0.001f);
        // Back at scale 1, x stays within [-extraWidth, 0] and y stays at 0, so the image still
        // covers the view.
        float[] t = translation(view);
        assertTrue(t[0] <= 0 && t[0] >= -view.extraWidth);
        assertEquals(0f, t[1], 0.01f);
    }

    @Test
    public void recordButtonStartsThenStopsTheRecorder() {
        // Registers one back-facing camera with id 0, plus LOW and HIGH 640x480 MPEG-4/H.264/AAC
        // profiles for it, so the activity's camera and profile lookups find entries.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        for (int quality : new int[] {CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH}) {
            ShadowCamcorderProfile.addProfile(0, quality, ShadowCamcorderProfile.createProfile(
                    30, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 1000000, 30, 640, 480,
                    MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1, quality));
        }
        ActivityController<AndroidVideoCapture> controller = Robolectric.buildActivity(AndroidVideoCapture.class).setup();
        AndroidVideoCapture capture = controller.get();
        // The test calls surfaceCreated itself with the activity's holder; after that call the
        // recorder must already be prepared.
        capture.surfaceCreated(capture.holder);
        ShadowMediaRecorder recorder = shadowOf(capture.recorder);
        assertEquals(ShadowMediaRecorder.STATE_PREPARED, recorder.getState());
        Button record = capture.findViewById(R.id.mybutton);
        // The first click starts recording and relabels the button STOP. The second releases the
        // recorder and finishes the activity.
        record.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals("STOP", record.getText().toString());
        record.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(capture.isFinishing());
        controller.pause().stop().destroy();

        // A second activity that never records still has its recorder released once it is paused,
        // stopped and destroyed.
        ActivityController<AndroidVideoCapture> left = Robolectric.buildActivity(AndroidVideoCapture.class).setup();
        left.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(left.get().recorder).getState());
    }

    /** The media provider that a device has: it scans a file without changing its Uri and finds the given file. */
    private static void registerMediaProvider(File found) {
        ContentProvider provider = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Bundle call(String method, String path, Bundle extras) {
                Bundle scanned = new Bundle();
                scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                return scanned;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
                cursor.addRow(new Object[] {found.getPath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", provider);
    }

    @Test
    public void photoPickerReturnsTheTakenPicture() throws Exception {
        setCamera(true);
        registerMediaProvider(null);
        TimeZone zone = TimeZone.getDefault();
        // a local clock at 15:00, which a 12-hour name would write as 03
        TimeZone.setDefault(new SimpleTimeZone((int) (15 * 3600000L - System.currentTimeMillis() % 86400000L), "15h"));
        CameraCropActivity crop = Robolectric.setupActivity(CameraCropActivity.class);
        // The default zone is restored right after creation, so only names built during onCreate
        // see the 15:00 clock.
        TimeZone.setDefault(zone);
        assertFalse(crop.isFinishing());
        ShadowActivity.IntentForResult capture = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The output extra is a file Uri in a DCIM folder. Its name holds "_15_", which shows a
        // 24-hour hour field.
        File photo = new File(((Uri) capture.intent.getParcelableExtra("output")).getPath());
        assertEquals(Environment.DIRECTORY_DCIM, photo.getParentFile().getName());
        assertTrue(photo.getName().contains("_15_"));
        // The result carries no data, so the activity falls back on its output file, returns that
        // path as file_selected and finishes with RESULT_OK.
        shadowOf(crop).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(photo.getPath(), shadowOf(crop).getResultIntent().getStringExtra("file_selected"));
        assertTrue(crop.isFinishing());

        CameraCropActivity failed = Robolectric.setupActivity(CameraCropActivity.class);
        capture = shadowOf(failed).getNextStartedActivityForResult();
        // Deleting the output file before an OK result makes the activity finish with
        // RESULT_CANCELED, so an OK code alone is not enough.
        new File(((Uri) capture.intent.getParcelableExtra("output")).getPath()).delete();
        shadowOf(failed).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(failed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
    }

    @Test
    public void videoPickerReturnsTheRecordedVideo() throws Exception {
        setCamera(true);
        File video = tmp.newFile("clip.mp4");
        // Any content Uri the activity queries resolves to the temporary clip's path.
        registerMediaProvider(video);
        RecordingVideoActivity recording = Robolectric.setupActivity(RecordingVideoActivity.class);
        ShadowActivity.IntentForResult capture = shadowOf(recording).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // The capture uses request code 56 and a durationLimit extra of 120.
        assertEquals(56, capture.requestCode);
        assertEquals(120, capture.intent.getIntExtra("android.intent.extra.durationLimit", 0));
        Intent picked = new Intent().setData(Uri.parse("content://media/external/video/media/7"));
        // A CANCELED result is passed on even when it carries data. An OK result with a content
        // Uri returns the path read from _data.
        shadowOf(recording).receiveResult(capture.intent, Activity.RESULT_CANCELED, picked);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recording).getResultCode());
        shadowOf(recording).receiveResult(capture.intent, Activity.RESULT_OK, picked);
        assertEquals(Activity.RESULT_OK, shadowOf(recording).getResultCode());
        assertEquals(video.getPath(), shadowOf(recording).getResultIntent().getStringExtra("file_selected"));
    }

    @Test
    public void pickersCloseWithoutACamera() {
        // Without a camera, the photo picker toasts "No camera on device" and cancels, and the
        // video picker finishes at once.
        setCamera(false);
        CameraCropActivity crop = Robolectric.setupActivity(CameraCropActivity.class);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals("No camera on device", ShadowToast.getTextOfLatestToast());
        RecordingVideoActivity recording = Robolectric.setupActivity(RecordingVideoActivity.class);
        assertTrue(recording.isFinishing());
    }
}
