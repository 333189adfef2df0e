/*
 * Runs the first step of changing the payment password. It shows the member's mobile number with
 * the middle digits masked and asks the server to text a verification code to that number. While
 * the code button counts down, a new request is blocked. The entered code is then sent with the
 * number for checking, and only a successful reply opens ChangePayPasswordActivity2 and closes
 * this screen. The countdown timer is the one piece of state shared by the click handler, the
 * timer callbacks and onDestroy.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Constants;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.CustEditTextLRTB;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 * 修改交易密码
 */
public class ChangePayPasswordActivity1 extends ParentActivity implements View.OnClickListener{

	@ViewInject(R.id.iphone_yzm)
	private TextView iphone_yzm;
	@ViewInject(R.id.code_notice)
	private TextView code_notice;
	@ViewInject(R.id.submitBtn)
	private Button submitBtn;	
	@ViewInject(R.id.edit_code)
	private CustEditTextLRTB edit_code;	
	@ViewInject(R.id.currentPhone)
	private TextView currentPhone;
	private TimeCount time;
	
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and head_title and the injected views are first
		// used only after that call.
		setContentView(R.layout.activity_changepaypassword1);
		super.onCreate(savedInstanceState);
		head_title.setText("修改支付密码");
		
		// For numbers of 11 or more characters, indexes 3 to 6 are replaced, so 13812345678 shows
		// as 138****5678; a shorter number is shown unmasked.
		StringBuffer sb = new StringBuffer(BaseApplication.memberMobile);
		if(BaseApplication.memberMobile.length()>=11){
			sb.replace(3, 7, "****");
		}
		currentPhone.setText("手机号码是："+sb.toString());
		submitBtn.setOnClickListener(this);
		iphone_yzm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v == iphone_yzm){
			///用户发短信验证码
			try {
				String local_url = URLUtils.URL+"act=userSendRandomCode&mobilePhone="+BaseApplication.memberMobile+"&type=5";
				// The shared Constants value is reset to 120 seconds, which gives a 120000 ms
				// timer that ticks once a second.
				Constants.MESSAGE_TIME = 120;
				time = new TimeCount(Constants.MESSAGE_TIME * 1000, 1000);
				HttpsUtils.sendHttpData(getApplicationContext(),local_url,new CallBackParent(this_context,progress_layout){
				@Override
				public void Get_Result(JSONObject result) {
					///发送成功后提示查看短信
					code_notice.setVisibility(View.VISIBLE);
					
				}
				@Override
				public void Get_Failure(JSONObject result) {
				}}
				);
				
			} catch (Exception e) {
				MobclickAgent.reportError(this_context, e);
				return;
			}
			// This runs only when building and sending the request threw nothing, and the
			// countdown begins at once instead of waiting for the server's reply.
			time.start();
			
		}
		
		if (v == submitBtn) {
			String phone = BaseApplication.memberMobile;
			String yzmStr = edit_code.getText().toString().trim();
			// The code is trimmed first, so whitespace alone counts as empty and sends no request.
			if (TextUtils.isEmpty(yzmStr)) {
				Function.getInstance().showToast(this_context, "验证码不能为空!");
			} else {
				checkUserPhone(phone, yzmStr);
			}
		}
	}
	/**
	 * 验证原手机号码(判断是否为本人)
	 * @param phone 原手机号码
	 * @param randomCode 验证码
	 */
	private void checkUserPhone(String phone, String randomCode) {
		try {
			// Unlike the code request, both values here are URL-encoded as UTF-8.
			String url = URLUtils.URL + "act=valiMobile&memberMobile="+
 					URLEncoder.encode(phone, "UTF-8")+"&randomCode="+URLEncoder.encode(randomCode, "UTF-8");
 			HttpsUtils.sendHttpData(getApplicationContext(),url,
 					new CallBackParent(this_context, progress_layout) {
				@Override
				public void Get_Result(JSONObject result) {
					Intent intent = new Intent(
							ChangePayPasswordActivity1.this,
							ChangePayPasswordActivity2.class);
					startActivity(intent);
					// Finishing here means Back from the next step does not return to this code
					// step.
					finish();
				}

				@Override
				public void Get_Failure(JSONObject result) {
				}
			});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);}
		@Override
		public void onFinish() {
			iphone_yzm.setClickable(true);
			iphone_yzm.setText("获取验证码");
		}
		@Override
		public void onTick(long millisUntilFinished) {
			iphone_yzm.setClickable(false);
			// Shows whole seconds left, rounded down, so 119500 ms shows 119秒; the button stays
			// unclickable on every tick until onFinish.
			iphone_yzm.setText(millisUntilFinished / 1000 + "秒");
		}}

	@Override
	protected void onDestroy() {
		// time stays null until the code button is first pressed; cancelling stops later ticks
		// from writing to the button of a destroyed screen.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
