/*
 * Read-only list row data: a thumbnail bitmap, a name that ListItemAdapter shows as the title, a
 * value shown as the subtitle, and an integer code.
 */
package com.ixbero.fileshare;

import android.graphics.Bitmap;

public final class ListItem {
	private String name;
    private String value;
    private Bitmap image;
    private int code;

    public ListItem(Bitmap image, String name, String value, int code)
    {
        this.image = image;
        this.name = name;
        this.value = value;
        this.code = code;
    }

    public final String getName()
    {
        return name;
    }

    public final String getValue()
    {
        return value;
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
