/*
 * Takes one photo with the system camera app and returns its path to the caller. onCreate checks
 * for a camera, builds a timestamped JPEG path under DCIM and starts the capture with that file as
 * output. onActivityResult checks that the file now exists. If it does, the path is returned under
 * file_selected with RESULT_OK; if not, the result is RESULT_CANCELED.
 */
package com.ixbero.fileshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.io.File;

public class CameraCropActivity extends Activity {
	private String photoPath;
	private String selectedPath;

	/**
	 * The photo path is built on the public DCIM directory itself.
	 */
	private static String getDcimPath() {
		File dcim = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if (dcim.isDirectory()) {
			String[] files = dcim.list();
			for (String file : files) {
				if (file.equalsIgnoreCase("camera")) {
				}
			}
		}
		return dcim.getAbsolutePath();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK falls through to finish.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 2 matches the capture started in onCreate. The camera app writes to the
			// supplied Uri rather than returning data, so success is judged by whether the file
			// now exists.
			case 2:
				File f = new File(photoPath);
				if (f.exists()) {
					selectedPath = photoPath;
					// The launching intent is reused as the result, carrying the path as a plain
					// string.
					Intent intent = getIntent();
					intent.putExtra("file_selected",
							selectedPath);
					setResult(RESULT_OK, intent);
				} else {
					Toast.makeText(getBaseContext(),
							"Something goes wrong while taking picture, please try again.",
							Toast.LENGTH_SHORT).show();
					// A failed capture ends the activity cancelled.
					setResult(RESULT_CANCELED, getIntent());
				}
				break;
			// An unexpected request code finishes with no result set, which the caller receives as
			// RESULT_CANCELED.
			default:
				finish();
				return;
			}
		}
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_crop);
		// A device without the camera feature finishes cancelled before any file name is built.
		try {
			if (!getPackageManager().hasSystemFeature(
					"android.hardware.camera")) {
				Toast.makeText(this, "No camera on device", Toast.LENGTH_LONG)
						.show();
				setResult(RESULT_CANCELED, getIntent());
				finish();
				return;
			}
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
			Toast.makeText(getBaseContext(), "UnsupportedOperationException",
					Toast.LENGTH_SHORT).show();
			// On this path the activity neither sets a result nor finishes, so it stays open on
			// its layout.
			return;
		}
		try {
			Long ts = System.currentTimeMillis();
			// The HH pattern is a 24-hour clock, so a morning and an evening capture get
			// different names.
			String imgName = DateFormat.format("yyyy-MM-dd_HH_mm_ss", ts)
					.toString() + ".jpg";
			// The DCIM path has no trailing separator, so one joins it to the image name,
			// e.g. ".../DCIM/2024-01-01_09_30_00.jpg".
			photoPath = getDcimPath() + File.separator + imgName;
			Uri imgUri = Uri.fromFile(new File(photoPath));
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			// "output" is the MediaStore.EXTRA_OUTPUT key, which tells the camera app where to
			// write the full-size image.
			i.putExtra("output", imgUri);
			startActivityForResult(i, 2);
		} catch (Exception e) {
			Toast.makeText(this, "No camera on device", Toast.LENGTH_LONG)
					.show();
			setResult(RESULT_CANCELED, getIntent());
			finish();
			return;
		}
	}
}
