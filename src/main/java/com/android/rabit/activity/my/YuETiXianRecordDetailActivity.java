/*
 * Displays one balance withdrawal record passed in the intent as "obj", copying its number, bank,
 * amount, account, account holder, creation time and state into text views; nothing is fetched.
 */
package com.android.rabit.activity.my;

import android.os.Bundle;
import android.widget.TextView;

import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObTiXianDetail;
import com.manyi.mobile.lib.view.annotation.ViewInject;

public class YuETiXianRecordDetailActivity extends ParentActivity {
	@ViewInject(R.id.num)
	private TextView num;
	@ViewInject(R.id.money)
	private TextView money;
	@ViewInject(R.id.createTime)
	private TextView createTime;
	@ViewInject(R.id.state)
	private TextView state;
	@ViewInject(R.id.bank)
	private TextView bank;
	@ViewInject(R.id.moneyAccount)
	private TextView moneyAccount;
	@ViewInject(R.id.personName)
	private TextView personName;
	private ObTiXianDetail obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tixian_record_detail);
		super.onCreate(savedInstanceState);
		head_title.setText("余额提现明细");
		// The record is needed here; every line below reads from it at once.
		obj = (ObTiXianDetail)getIntent().getSerializableExtra("obj");
		num.setText(obj.getPdcSn());
		bank.setText(obj.getPdcBankName());
		// The amount is turned into text by concatenation, so a double 200.0 would show as
		// "200.0".
		money.setText(obj.getPdcAmount()+"");
		moneyAccount.setText(obj.getPdcBankNo());
		personName.setText(obj.getPdcBankUser());
		createTime.setText(obj.getPdcAddTime());
		state.setText(obj.getPdcPaymentState());
	}
}
