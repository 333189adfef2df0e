/*
 * Shows a titleless two-button dialog with the given message and routes each button to the
 * listener after dismissing the dialog.
 */
package com.android.rabit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
import com.android.rabit.interf.CircleAlertDialogClickListener;

public class UiUtil {
	public static void showCircleAlertDialog(Activity context, final String msg, final CircleAlertDialogClickListener listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.circle_alert_dialog);
		((TextView) dialog.findViewById(R.id.msg)).setText(msg);
		dialog.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so the dialog is gone before the callback runs; a null listener
				// throws only once a button is clicked.
				dialog.dismiss();
				// The same msg is handed back.
				listener.okBtnClick(msg);
			}
		});
		dialog.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.cancelBtnClick();
			}
		});
		dialog.show();
	}
}
