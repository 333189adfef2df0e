/*
 * A list for picking a complaint subject; each row is a single-text row from ParentAdapter.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.rabit.obj.ObjTousuReason;

import java.util.List;

/**
 * 投诉主题选择列表Adapter
 */
public class TousuReasonListAdapter extends ParentAdapter {
	private Activity thisActivity;

	public TousuReasonListAdapter(Activity thisActivity, List<ObjTousuReason> dataList) {
		super(dataList);
		this.thisActivity = thisActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each item is cast to ObjTousuReason, matching the constructor's list type.
		return textItem(thisActivity, convertView, parent, ((ObjTousuReason) datalist.get(position)).getComplainSubjectContent());
	}
}
