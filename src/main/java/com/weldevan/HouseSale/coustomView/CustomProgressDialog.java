/*
 * Builds the loading dialog through createDialog: a centred, themed window with an animated image
 * above a message. The image's frame animation starts whenever the dialog starts and stops when it
 * stops.
 */
package com.weldevan.HouseSale.coustomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldevan.HouseSale.R;

/**
 * The loading dialog: an animated image over a message. The animation runs while the dialog is
 * shown.
 */
public class CustomProgressDialog extends Dialog {

	/**
	 * The constructor is private, so only createDialog can build one, and every dialog has its
	 * content already set.
	 */
	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.custom_progress_dialog);
		// Centres the window.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	public void setMessage(String strMessage) {
		// This works only after the content layout is set, which createDialog guarantees.
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(strMessage);
	}

	@Override
	protected void onStart() {
		super.onStart();
		getAnimation().start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getAnimation().stop();
	}

	private AnimationDrawable getAnimation() {
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		// The loading image's background must be an AnimationDrawable, or this cast fails in
		// onStart.
		return (AnimationDrawable) imageView.getBackground();
	}
}
