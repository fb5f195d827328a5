/*
 * Record button handler. A click while not recording starts the recorder, marks it as recording
 * and relabels the button STOP. A click while recording stops and releases the recorder and
 * finishes the capture screen.
 */
package com.ixbero.fileshare;

import android.view.View;

final class VideoCaptureToggleListener implements View.OnClickListener {

    final AndroidVideoCapture capture;

    VideoCaptureToggleListener(AndroidVideoCapture capture) {
        this.capture = capture;
    }

    @Override
    public final void onClick(View v) {
        if (capture.recording) {
            capture.recorder.stop();
            capture.recorder.release();
            capture.finish();
        } else {
            capture.recorder.start();
            capture.recording = true;
            capture.recordButton.setText("STOP");
        }
    }
}
