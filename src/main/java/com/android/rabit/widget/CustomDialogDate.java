/*
 * Titleless date-picker dialog whose initial date is parsed from a hyphen-separated string;
 * callers reach the buttons and picker through static fields.
 */
package com.android.rabit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;

/**
 * 日期选择框，date格式为yyyy-M-d
 */
public class CustomDialogDate extends Dialog {
	/**
	 * Static, so a newer dialog replaces these references.
	 */
	public static Button btn_cancle;
	public static Button btn_ok;
	public static DatePicker datepicker;

	public CustomDialogDate(Activity context, String title, String date) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_datetime);
		((TextView) findViewById(R.id.title)).setText(title);
		btn_cancle = (Button) findViewById(R.id.custom_dialog_cancel);
		btn_ok = (Button) findViewById(R.id.custom_dialog_ensure);
		datepicker = (DatePicker) findViewById(R.id.datePicker1);
		String[] ymd = date.split("-");
		// The string's month is 1-based and DatePicker's is 0-based, so "3" becomes 2; without
		// exactly three parts the default date stays.
		if (ymd.length == 3)
			datepicker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
	}
}
