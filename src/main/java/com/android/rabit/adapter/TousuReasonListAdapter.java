package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjTousuReason;

import java.util.List;

/**
 * 投诉主题选择列表Adapter
 */
public class TousuReasonListAdapter extends BaseAdapter {
	private Activity thisActivity;
	private List<ObjTousuReason> dataList;

	public TousuReasonListAdapter(Activity thisActivity, List<ObjTousuReason> dataList) {
		this.thisActivity = thisActivity;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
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
		text.setText(dataList.get(position).getComplainSubjectContent());
		return convertView;
	}
}
