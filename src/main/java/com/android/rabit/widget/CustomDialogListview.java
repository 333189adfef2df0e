/*
 * Titleless single-choice list dialog over the given strings, with the entry equal to selected
 * checked; the list is exposed through a static field.
 */
package com.android.rabit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;

import java.util.Arrays;

/**
 * 列表选择框，selected为当前选中的项
 */
public class CustomDialogListview extends Dialog {
	/**
	 * Static, so it refers to the most recently built dialog's list.
	 */
	public static ListView list;

	public CustomDialogListview(Activity context, String title, String[] items, String selected) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_custom_dialog);
		((TextView) findViewById(R.id.title)).setText(title);
		list = (ListView) findViewById(R.id.listView);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// indexOf uses equals and takes the first match; with no match, nothing is checked.
		int index = Arrays.asList(items).indexOf(selected);
		if (index >= 0)
			list.setItemChecked(index, true);
	}
}
