/*
 * Records a short video from the default camera and microphone into a fixed file on external
 * storage, previewing into a SurfaceView. The recorder is configured in onCreate and prepared only
 * once the preview surface exists, in surfaceCreated. The record button's toggle listener is given
 * this activity, so it can reach the recorder and the recording flag. onDestroy releases the
 * recorder.
 */
package com.ixbero.fileshare;

import android.app.Activity;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

public class AndroidVideoCapture extends Activity implements SurfaceHolder.Callback
{
	MediaRecorder recorder;
	SurfaceHolder holder;
	boolean recording;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		recording = false;
		recorder = new MediaRecorder();
		// Audio and video sources must be set before setProfile, which applies the profile's
		// output format and encoder settings.
		recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
		
		CamcorderProfile cpHigh = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		CamcorderProfile cpLow = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
		// The low-quality profile is the one applied to the recorder.
		recorder.setProfile(cpLow);
		recorder.setOutputFile("/sdcard/hookupvideo.mp4");
		recorder.setMaxDuration(30000); // 30 seconds
	    recorder.setMaxFileSize(5000000); // Approximately 5 megabytes

	    
		setContentView(R.layout.android_video_capture);
	    SurfaceView myVideoView = (SurfaceView)findViewById(R.id.videoview);
	    holder = myVideoView.getHolder();
	    holder.addCallback(this);
	    // The push-buffers surface type is needed for camera preview on old Android releases;
	    // newer releases ignore it.
	    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    
	    recordButton = (Button)findViewById(R.id.mybutton);
	    recordButton.setOnClickListener(recordClickListener);	    
	}

	Button recordButton; 
	private View.OnClickListener recordClickListener = new VideoCaptureToggleListener(this);


	@Override
	protected void onDestroy()
	{
		// The recorder holds the camera until it is released, whether or not it recorded.
		recorder.release();
		super.onDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// prepare needs the preview surface already set, which is why it runs here rather than in
		// onCreate. A failure is only logged, leaving the recorder unprepared.
		recorder.setPreviewDisplay(this.holder.getSurface());
        try
		{
			recorder.prepare();
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		
	}
}
