package com.ixbero.fsads.util;

import android.content.DialogInterface;

/**
 * Button of checkBaiduSdk's dialog; it closes the dialog.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; nothing else follows.
		dialog.dismiss();
	}
}
