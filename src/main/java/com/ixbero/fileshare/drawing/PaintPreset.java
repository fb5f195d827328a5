package com.ixbero.fileshare.drawing;

import android.graphics.BlurMaskFilter;

/**
 * Pen settings that DrawThread.setPreset applies: colour, stroke width and an optional blur.
 */
public final class PaintPreset {
	public int color;
	public float width;
	public BlurMaskFilter.Blur blur;
	public float blurRadius;
}
