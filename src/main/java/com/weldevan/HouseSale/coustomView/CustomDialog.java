package com.weldevan.HouseSale.coustomView;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog with the given theme; callers set its content layout.
 */
public class CustomDialog extends Dialog {

	/**
	 * theme is a style resource id applied to the dialog window.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
