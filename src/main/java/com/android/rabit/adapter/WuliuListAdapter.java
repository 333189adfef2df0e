/*
 * A list for picking a logistics company; each row shows the company name as a single-text row.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.rabit.obj.ObjWuliu;

import java.util.List;

/**
 * 物流公司选择列表Adapter
 */
public class WuliuListAdapter extends ParentAdapter {
	private Activity thisActivity;

	public WuliuListAdapter(Activity thisActivity, List<ObjWuliu> dataList) {
		super(dataList);
		this.thisActivity = thisActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each item is cast to ObjWuliu, and its name fills the row.
		return textItem(thisActivity, convertView, parent, ((ObjWuliu) datalist.get(position)).geteName());
	}
}
