/*
 * A list for picking a return or refund reason; each row is a single-text row from ParentAdapter.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.rabit.obj.ObjTuihuoReason;

import java.util.List;

/**
 * 退货退款原因选择列表Adapter
 */
public class TuihuoReasonListAdapter extends ParentAdapter {
	private Activity thisActivity;

	public TuihuoReasonListAdapter(Activity thisActivity, List<ObjTuihuoReason> dataList) {
		super(dataList);
		this.thisActivity = thisActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each item is cast to ObjTuihuoReason, and its reason text fills the row.
		return textItem(thisActivity, convertView, parent, ((ObjTuihuoReason) datalist.get(position)).getReasonInfo());
	}
}
