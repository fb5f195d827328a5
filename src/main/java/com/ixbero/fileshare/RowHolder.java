package com.ixbero.fileshare;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of a settings row and its code, kept in the row tag.
 */
final class RowHolder {
	int code;
	/**
	 * Found once per row view and reused when the list recycles it, saving findViewById calls.
	 */
	TextView titleView;
	TextView subtitleView;
	ImageView iconView;
}
