/*
 * Read-only grid cell data with a bitmap, a caption and an integer code, all set only by the
 * constructor.
 */
package com.ixbero.fileshare;

import android.graphics.Bitmap;

public final class GridItem {
	private String text;
	private Bitmap image;
	private int code;

	public GridItem(Bitmap image, String text, int code)
	{
	    this.image = image;
	    this.text = text;
	    this.code = code;
	}

	public final String getText()
	{
	    return text;
	}

	public final Bitmap getImage()
	{
	    return image;
	}

	public final int getCode()
	{
	    return code;
	}
}
