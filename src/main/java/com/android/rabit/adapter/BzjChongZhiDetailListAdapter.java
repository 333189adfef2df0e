package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjBzjChongZhiDetail;
import com.android.rabit.utils.Function;

import java.util.List;

/**
 * 保证金充值记录列表Adapter
 */
public class BzjChongZhiDetailListAdapter extends ParentAdapter {
	private Activity thisActivity;

	public BzjChongZhiDetailListAdapter(Activity thisActivity, List<Object> dataList) {
		super(dataList);
		this.thisActivity = thisActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myholder;
		if (convertView == null) {
			myholder = new MyHolder();
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.yu_e_chongzhi_detail_list_item, parent, false);
			myholder.num = (TextView) convertView.findViewById(R.id.num);
			myholder.state = (TextView) convertView.findViewById(R.id.state);
			myholder.time = (TextView) convertView.findViewById(R.id.time);
			myholder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(myholder);
		} else {
			myholder = (MyHolder) convertView.getTag();
		}
		ObjBzjChongZhiDetail object = (ObjBzjChongZhiDetail) datalist.get(position);
		myholder.num.setText("充值单号：" + object.getBrSn());
		myholder.state.setText(object.getBrPaymentState());
		myholder.time.setText(object.getBrAddTime());
		myholder.money.setText(Function.getInstance().formatMoney(object.getBrAmount()));
		return convertView;
	}

	private class MyHolder {
		TextView num;
		TextView state;
		TextView time;
		TextView money;
	}
}
