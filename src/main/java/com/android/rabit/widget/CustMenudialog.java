/*
 * Titleless dialog showing items[0] as the title and items[1] and items[2] on two buttons, sized
 * in pixels to width by height.
 */
package com.android.rabit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;

/**
 * 标题加两个按钮的选择框，items为{标题,按钮1,按钮2}
 */
public class CustMenudialog extends Dialog {
	/**
	 * Static, so each new dialog overwrites them and they point at the most recently built
	 * dialog's buttons.
	 */
	public static Button button1;
	public static Button button2;

	public CustMenudialog(Activity context, String[] items, int width, int height) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cust_dialog_twobutton);
		((TextView) findViewById(R.id.title)).setText(items[0]);
		button1 = (Button) findViewById(R.id.button1);
		button1.setText(items[1]);
		button2 = (Button) findViewById(R.id.button2);
		button2.setText(items[2]);
		getWindow().setLayout(width, height);
	}
}
