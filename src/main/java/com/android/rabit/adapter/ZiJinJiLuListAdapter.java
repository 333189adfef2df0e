/*
 * Shows money-flow records that are stored as string maps, one row per map with remark, amount and
 * time. Rows are reused through a holder kept in the view tag.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;

import java.util.List;
import java.util.Map;

/**
 * 资金记录列表Adapter
 */
public class ZiJinJiLuListAdapter extends ParentAdapter {
	private Activity thisActivity;

	public ZiJinJiLuListAdapter(Activity thisActivity, List<Map<String, String>> dataList) {
		super(dataList);
		this.thisActivity = thisActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myholder;
		// A new row has its three text views looked up once; a recycled row takes them from the
		// tag.
		if (convertView == null) {
			myholder = new MyHolder();
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.zijinjilu_list_item, parent, false);
			myholder.remark = (TextView) convertView.findViewById(R.id.remark);
			myholder.money = (TextView) convertView.findViewById(R.id.money);
			myholder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(myholder);
		} else {
			myholder = (MyHolder) convertView.getTag();
		}
		// This cast is unchecked; it holds only because the constructor takes a list of string
		// maps.
		Map<String, String> map = (Map<String, String>) datalist.get(position);
		myholder.remark.setText(map.get("consumeRemark"));
		// The amount string is shown as received and is not passed through formatMoney, unlike the
		// recharge lists.
		myholder.money.setText(map.get("consumeAmount"));
		myholder.time.setText(map.get("consumeTime"));
		return convertView;
	}

	private class MyHolder {
		TextView remark;
		TextView money;
		TextView time;
	}
}
