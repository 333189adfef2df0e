/*
 * Displays one balance recharge record passed in the intent as "obj", copying each of its fields
 * into a text view; nothing is fetched.
 */
package com.android.rabit.activity.my;

import android.os.Bundle;
import android.widget.TextView;

import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjYuEChongZhiDetail;
import com.manyi.mobile.lib.view.annotation.ViewInject;

public class YuEChongZhiRecordDetailActivity extends ParentActivity {
	@ViewInject(R.id.num)
	private TextView num;
	@ViewInject(R.id.money)
	private TextView money;
	@ViewInject(R.id.createTime)
	private TextView createTime;
	@ViewInject(R.id.payTime)
	private TextView payTime;
	@ViewInject(R.id.state)
	private TextView state;
	@ViewInject(R.id.jiaoyiNum)
	private TextView jiaoyiNum;
	@ViewInject(R.id.payType)
	private TextView payType;
	private ObjYuEChongZhiDetail obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chongzhi_record_detail);
		super.onCreate(savedInstanceState);
		head_title.setText("余额充值明细");
		// The record is needed here; every line below reads from it at once.
		obj = (ObjYuEChongZhiDetail)getIntent().getSerializableExtra("obj");
		num.setText(obj.getPdrSn());
		payType.setText(obj.getPdrPaymentName());
		// The amount is turned into text by concatenation, so a double 50.0 would show as "50.0".
		money.setText(obj.getPdrAmount()+"");
		createTime.setText(obj.getPdrAddTime());
		payTime.setText(obj.getPdrPaymentTime());
		state.setText(obj.getPdrPaymentState());
		jiaoyiNum.setText(obj.getPdrTradeSn());
	}
}
