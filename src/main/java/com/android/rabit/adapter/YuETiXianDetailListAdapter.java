/*
 * Lists withdrawal records through ParentAdapter's record row, filled with the withdrawal number,
 * state, time and formatted amount.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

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
		// The list must hold ObTiXianDetail items; any other type fails this cast.
		ObTiXianDetail object = (ObTiXianDetail) datalist.get(position);
		return recordItem(thisActivity, convertView, parent, "提现单号：" + object.getPdcSn(), object.getPdcPaymentState(),
				object.getPdcAddTime(), Function.getInstance().formatMoney(object.getPdcAmount()));
	}
}
