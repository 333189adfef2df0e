/*
 * Shows one deposit top-up record passed in by the record list as the Serializable extra "obj". It
 * copies the record's serial number, payment method, amount, times, state and trade number into
 * the injected text views.
 */
package com.android.rabit.activity.my;

import android.os.Bundle;
import android.widget.TextView;

import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjBzjChongZhiDetail;
import com.manyi.mobile.lib.view.annotation.ViewInject;

public class BzjChongZhiRecordDetailActivity extends ParentActivity{
	
	@ViewInject(R.id.num)
	private TextView num ;		//订单编号
	@ViewInject(R.id.state)
	private TextView state ;		//状态
	@ViewInject(R.id.payType)
	private TextView payType ;		//充值方式
	@ViewInject(R.id.money)
	private TextView money ;		//充值金额
	@ViewInject(R.id.createTime)
	private TextView createTime ;		//创建时间
	@ViewInject(R.id.payTime)
	private TextView payTime ;		//支付时间
	@ViewInject(R.id.jiaoyiNum)
	private TextView jiaoyiNum ;		//交易号
	
	private ObjBzjChongZhiDetail obj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and head_title and the injected views are first
		// used only after that call returns.
		setContentView(R.layout.activity_chongzhi_record_detail);
		super.onCreate(savedInstanceState);
		this.head_title.setText("保证金充值明细");
		// If the extra is missing or has another type, this block throws and the exception is
		// swallowed, so the screen keeps the layout's own texts.
		try {
			obj = (ObjBzjChongZhiDetail) getIntent().getSerializableExtra("obj");
			this.num.setText(obj.getBrSn());
			this.payType.setText(obj.getBrPaymentName());
			this.money.setText(String.valueOf(obj.getBrAmount()));
			this.createTime.setText(obj.getBrAddTime());
			this.payTime.setText(obj.getBrPaymentTime());
			this.state.setText(obj.getBrPaymentState());
			this.jiaoyiNum.setText(obj.getBrTradeSn());
		}catch(Exception e){
			
		}

	}
}
