/*
 * Lists balance recharge records through ParentAdapter's record row, filled with the bill number,
 * payment state, time and formatted amount.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.rabit.obj.ObjYuEChongZhiDetail;
import com.android.rabit.utils.Function;

import java.util.List;

/**
 * 余额充值记录列表Adapter
 */
public class YuEChongZhiDetailListAdapter extends ParentAdapter {
	private Activity thisActivity;

	public YuEChongZhiDetailListAdapter(Activity thisActivity, List<Object> dataList) {
		super(dataList);
		this.thisActivity = thisActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list must hold ObjYuEChongZhiDetail items; any other type fails this cast.
		ObjYuEChongZhiDetail object = (ObjYuEChongZhiDetail) datalist.get(position);
		return recordItem(thisActivity, convertView, parent, "充值单号：" + object.getPdrSn(), object.getPdrPaymentState(),
				object.getPdrAddTime(), Function.getInstance().formatMoney(object.getPdrAmount()));
	}
}
