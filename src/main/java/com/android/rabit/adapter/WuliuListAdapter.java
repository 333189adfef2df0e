package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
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
		TextView text;
		if (convertView == null) {
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.bottom_list_item, parent, false);
			text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(((ObjWuliu) datalist.get(position)).geteName());
		return convertView;
	}
}
