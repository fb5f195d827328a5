/*
 * Callback that receives the flip animation's interpolated progress on each frame.
 */
package com.ixbero.fsads.flip;

public interface FlipListener {
	void onProgress(float ratio);
}
