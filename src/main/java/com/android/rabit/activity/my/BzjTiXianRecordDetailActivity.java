/*
 * Shows one deposit withdrawal record received from the withdrawal list as the Serializable extra
 * "obj". It displays the serial number, bank, amount, account number, account holder, creation
 * time and state.
 */
package com.android.rabit.activity.my;

import android.os.Bundle;
import android.widget.TextView;

import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObTiXianDetail;
import com.manyi.mobile.lib.view.annotation.ViewInject;

public class BzjTiXianRecordDetailActivity extends ParentActivity{
	
	@ViewInject(R.id.num)
	private TextView num;
	@ViewInject(R.id.bank)
	private TextView bank;
	@ViewInject(R.id.money)
	private TextView money;
	@ViewInject(R.id.moneyAccount)
	private TextView moneyAccount;
	@ViewInject(R.id.personName)
	private TextView personName;
	@ViewInject(R.id.createTime)
	private TextView createTime;
	@ViewInject(R.id.state)
	private TextView state;
	
	private ObTiXianDetail obj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the injected views are first touched only
		// after that call.
		setContentView(R.layout.activity_tixian_record_detail);
		super.onCreate(savedInstanceState);
		this.head_title.setText("保证金提现明细");
		// There is no catch here, so a missing "obj" extra makes the next line throw and onCreate
		// fail.
		obj = (ObTiXianDetail) getIntent().getSerializableExtra("obj");
		this.num.setText(obj.getPdcSn());
		this.bank.setText(obj.getPdcBankName());
		this.money.setText(String.valueOf(obj.getPdcAmount()));
		this.moneyAccount.setText(obj.getPdcBankNo());
		this.personName.setText(obj.getPdcBankUser());
		this.createTime.setText(obj.getPdcAddTime());
		this.state.setText(obj.getPdcPaymentState());
	}
}
