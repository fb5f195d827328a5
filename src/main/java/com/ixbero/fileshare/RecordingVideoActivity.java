/*
 * Launches the system video recorder and returns the recorded file's path to the caller. onCreate
 * checks for a camera and starts the capture with a duration limit and a quality setting.
 * onActivityResult resolves the returned content Uri to a file path with a MediaStore query. It
 * returns that path under file_selected with RESULT_OK, or RESULT_CANCELED on any failure.
 */
package com.ixbero.fileshare;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

public class RecordingVideoActivity extends Activity {

	/**
	 * Static, so the most recent path outlives this activity instance for as long as the process
	 * lives.
	 */
	private static String savedVideoPath = null;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent = getIntent();
		// A non-OK result sets cancelled and finishes without reading the data.
		if (resultCode != RESULT_OK) {
			setResult(RESULT_CANCELED, intent);
			finish();
			return;
		}
		switch (requestCode) {
		// Request code 56 matches the capture started in onCreate.
		case 56:
			if (data != null) {
				Uri videoUri = data.getData();
				try {
					// MediaStore.Images.Media.DATA is the _data column, the same name looked up
					// below. Its value is the file path of the row the Uri points to.
					Cursor cursor = managedQuery(videoUri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow("_data");
					// Only the first row is read. A null cursor or a cursor with no rows throws,
					// which the catch turns into a cancelled result.
					cursor.moveToFirst();
					savedVideoPath = cursor.getString(column_index);
					intent.putExtra(
							"file_selected",
							savedVideoPath);
					setResult(RESULT_OK, intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					setResult(RESULT_CANCELED, intent);
					finish();
				}
			} else {
				setResult(RESULT_CANCELED, intent);
				finish();
			}
			break;
		default:
			setResult(RESULT_CANCELED, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a camera the activity finishes with no result set, which the caller receives as
		// RESULT_CANCELED.
		if (!getPackageManager().hasSystemFeature("android.hardware.camera")) {
			Toast.makeText(this, "No camera on device", Toast.LENGTH_LONG)
					.show();
			finish();
		} else {
			try {
				Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// The duration limit is 120 seconds; quality 0 requests low quality.
				i.putExtra("android.intent.extra.durationLimit", 120);
				i.putExtra("android.intent.extra.videoQuality", 0);
				startActivityForResult(i, 56);
			} catch (Exception e) {
				Toast.makeText(this, getString(R.string.no_camera),
						Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
}
