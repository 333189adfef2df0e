/*
 * Collects a withdrawal amount and payee bank details, checks them, and sends them with the pay
 * password to the pdCashApply action. The available balance and a type value come from the intent
 * extras "money" and "type", and the type is passed through unchanged in the request. onClick
 * routes the confirm button to sendData, whose success callback opens ShowNoticeActivity and
 * closes this screen. When BaseApplication.memberPaypwdstatus is not "1", a row linking to the
 * pay-password setup screen is shown.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.android_paimai.ShowNoticeActivity;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 * @类描述 提现申请界面
 */
public class TiXianShenQingActivity extends ParentActivity implements View.OnClickListener {

	private String str , moneyForUse;
	private String mType;

	@ViewInject(R.id.keyong_money)
	private TextView keyong_money;
	
	@ViewInject(R.id.et_money)
	private EditText et_money;
	
	@ViewInject(R.id.et_bank)
	private EditText et_bank;
	
	@ViewInject(R.id.et_account)
	private EditText et_account;
	
	@ViewInject(R.id.et_personName)
	private EditText et_personName;
	
	@ViewInject(R.id.et_password)
	private EditText et_password;
	
	@ViewInject(R.id.btn_ok)
	private Button btn_ok;
	
	@ViewInject(R.id.btn_cancel)
	private Button btn_cancel;
	
	@ViewInject(R.id.payPasswordSettingBtn)
	private TextView payPasswordSettingBtn;
	
	@ViewInject(R.id.payPassworkSettingLayout)
	private TableRow payPassworkSettingLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_tixian_shenqing);
		super.onCreate(savedInstanceState);
		head_title.setText("提现申请");
		
		mType = getIntent().getStringExtra("type");
		moneyForUse = getIntent().getStringExtra("money");
		keyong_money.setText("当前可用金额：" + moneyForUse + "元");
		// Index 7 skips the seven-character label "当前可用金额：" and length-1 leaves out the trailing
		// "元", so for a balance of 100 only "100" is styled.
		Function.getInstance().setTextViewSpan(keyong_money, 16, 7, keyong_money.length()-1, 0xff8f1d34);
		
		// The setup button gets its listener only while its row is visible.
		if ("1".equals(BaseApplication.memberPaypwdstatus)) {
			payPassworkSettingLayout.setVisibility(View.GONE);
		} else {
			payPassworkSettingLayout.setVisibility(View.VISIBLE);
			payPasswordSettingBtn.setOnClickListener(this);
		}
		
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}
	
	// 发送数据：
	private void sendData() {
		String money = et_money.getText().toString();
		String bank = et_bank.getText().toString();
		String account = et_account.getText().toString();
		String personName =et_personName.getText().toString();
		String password =et_password.getText().toString();
		// Fields are checked in screen order and only the first problem is reported; nothing is
		// sent until all are filled and is_pwd accepts the password.
		if(TextUtils.isEmpty(money))
		{
			Function.showToast(this_context, "请输入提现金额");
		}
		else if(TextUtils.isEmpty(bank))
		{
			Function.showToast(this_context, "请输入收款银行");
		}
		else if(TextUtils.isEmpty(account))
		{
			Function.showToast(this_context, "请输入 收款账号");
		}
		else if(TextUtils.isEmpty(personName))
		{
			Function.showToast(this_context, "请输入开户人姓名");
		}
		else if (!is_pwd(password)) 
		{
			Function.showToast(this_context, "支付密码不正确");
		}
		else 
		{
			// Every user-entered value is percent-encoded into the query string, so a bank name "a
			// b" becomes "a+b"; mType is appended as received.
			String url = URLUtils.URL + "act=pdCashApply" 
					+ "&pdcMemberId=" + BaseApplication.userId
					+ "&pdcAmount=" + encodeParam(money)
					+ "&pdcBankName=" + encodeParam(bank)
					+ "&pdcBankNo=" + encodeParam(account)
					+ "&pdcBankUser=" + encodeParam(personName)
					+ "&payPassword=" + encodeParam(password)
					+ "&type=" + mType;
			try 
			{
				// sendHttpData declares ClientProtocolException and IOException; both are only
				// printed below, which leaves the form open.
				HttpsUtils.sendHttpData(getApplicationContext(), url, new CallBackParent(this_context,progress_layout) 
				{

					@Override
					public void Get_Failure(JSONObject result)
					{

					}

					// Success shows a toast, opens the notice screen with a fixed title and
					// message, then finishes so that Back does not return to the filled form.
					@Override
					public void Get_Result(JSONObject result) 
					{
						Function.getInstance().showToast(TiXianShenQingActivity.this_context, "提交成功");
	
						Intent intent  = new Intent(TiXianShenQingActivity.this_context,ShowNoticeActivity.class);
						intent.putExtra("title", "提现申请");
						intent.putExtra("content", "您的提现申请已成功提交，请等待系统处理！");
						TiXianShenQingActivity.this.startActivity(intent);
						TiXianShenQingActivity.this.finish();
					}
				});
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}

		}
		
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception cannot arise
	 * in practice and is rethrown unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onClick(View v) 
	{
		if(v==btn_ok)
		{
			sendData();
		}
		// Cancel just closes the screen without sending anything.
		if(v == btn_cancel)
		{
			finish();
		}
		if(v==payPasswordSettingBtn)
		{
			Intent intent3 = new Intent(this_context,SetPayPasswordActivityYanZheng.class);
			startActivity(intent3);
		}
	}
	
	
	
	


}
