/*
 * Shows logistics tracking entries as two-line rows of text and time, reusing inflated rows
 * through a holder kept in the view tag.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjWuliuInfoItem;

import java.util.List;

/**
 * 物流跟踪信息列表Adapter
 */
public class WuliuInfoListAdapter extends ParentAdapter {
	private Activity thisActivity;

	public WuliuInfoListAdapter(Activity thisActivity, List<ObjWuliuInfoItem> dataList) {
		super(dataList);
		this.thisActivity = thisActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myholder;
		// The first use of a row inflates it and caches its two text views in the tag; later uses
		// read them back without looking them up again.
		if (convertView == null) {
			myholder = new MyHolder();
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.wuliuinfo_list_item, parent, false);
			myholder.content = (TextView) convertView.findViewById(R.id.content);
			myholder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(myholder);
		} else {
			myholder = (MyHolder) convertView.getTag();
		}
		// Items are cast to ObjWuliuInfoItem, matching the constructor's list type.
		ObjWuliuInfoItem object = (ObjWuliuInfoItem) datalist.get(position);
		myholder.content.setText(object.getContext());
		myholder.time.setText(object.getTime());
		return convertView;
	}

	/**
	 * Caches the content and time views for one row.
	 */
	private class MyHolder {
		TextView content;
		TextView time;
	}
}
