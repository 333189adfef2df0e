/*
 * Lists deposit recharge records. Each row uses ParentAdapter's record layout, filled with the
 * bill number, payment state, time and formatted amount.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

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
		// The list must hold ObjBzjChongZhiDetail items; any other type fails this cast.
		ObjBzjChongZhiDetail object = (ObjBzjChongZhiDetail) datalist.get(position);
		return recordItem(thisActivity, convertView, parent, "充值单号：" + object.getBrSn(), object.getBrPaymentState(),
				object.getBrAddTime(), Function.getInstance().formatMoney(object.getBrAmount()));
	}
}
