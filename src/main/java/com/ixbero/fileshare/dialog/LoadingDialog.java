/*
 * A non-cancelable, transparent progress dialog that plays a frame animation taken from its
 * layout's image and closes itself when it loses window focus or on Back. show schedules the
 * animation start through AnimationStarter.
 */
package com.ixbero.fileshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.fileshare.R;

public final class LoadingDialog extends Dialog {

	/**
	 * Package-private so AnimationStarter can start it.
	 */
	AnimationDrawable animation;
	private ImageView animImage;
	private TextView title;

	public LoadingDialog(Context context) {
		super(context, R.style.Theme_Transparent);

		setContentView(R.layout.progress_dialog);
		title = (TextView) findViewById(R.id.tvProgressTitle);
		title.setVisibility(View.GONE);
		this.setCancelable(false);
		animImage = (ImageView) findViewById(R.id.ivAnim);
		animation = (AnimationDrawable) animImage.getDrawable();
	}

	@Override
	public void onBackPressed() {
		// The dialog is not cancelable, so super.onBackPressed does not close it; the explicit
		// dismiss does.
		super.onBackPressed();
		dismiss();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.v("Dialog focus change", "" + hasFocus);
		if (!hasFocus) {
			dismiss();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void show() {
		// The start is posted 10 ms later so it runs after super.show() has put the dialog on
		// screen.
		new Handler().postDelayed(new AnimationStarter(this), 10);
		super.show();
	}

}
