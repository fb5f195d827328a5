package com.ixbero.fileshare.drawing;

/**
 * Pixel snapshots shared with DrawThread; dirty marks a redraw since the last backup.
 */
public final class FrameBuffers {	
	/** the saved frame will be used also as the backup
	 * of the bitmap during drawing
	 */
	public byte[] currentFrame, savedFrame;
	public boolean dirty;
	
	public FrameBuffers() {
		currentFrame = null;
		savedFrame = null;
		dirty = false;
	}
}
