/*
 * Per-cell cache of a grid cell's views and its item code.
 */
package com.ixbero.fileshare;

import android.widget.ImageView;
import android.widget.TextView;

final class GridItemHolder {
	TextView label;
	ImageView image;
	int code;
}
