package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObTiXianDetail;
import com.android.rabit.utils.Function;

import java.util.List;

/**
 * 提现记录列表Adapter
 */
public class YuETiXianDetailListAdapter extends ParentAdapter {
	private Activity thisActivity;

	public YuETiXianDetailListAdapter(Activity thisActivity, List<Object> dataList) {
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
		ObTiXianDetail object = (ObTiXianDetail) datalist.get(position);
		myholder.num.setText("提现单号：" + object.getPdcSn());
		myholder.state.setText(object.getPdcPaymentState());
		myholder.time.setText(object.getPdcAddTime());
		myholder.money.setText(Function.getInstance().formatMoney(object.getPdcAmount()));
		return convertView;
	}

	private class MyHolder {
		TextView num;
		TextView state;
		TextView time;
		TextView money;
	}
}
