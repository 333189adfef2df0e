/*
 * Binds a mobile number in two steps. Tapping iphone_yzm validates the number, asks the server to
 * send an SMS code and starts a countdown that blocks repeat requests. Tapping submit validates
 * the number and the code, then sends updateMobile. On success the new number is stored in
 * BaseApplication.memberMobile and the screen closes. The TimeCount field is shared by the code
 * request, the tick callbacks that drive the label, and onDestroy, which cancels it.
 */
package com.android.rabit.activity.my;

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

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 * 绑定手机
 * 
 */
public class BindPhoneActivity extends ParentActivity implements View.OnClickListener {

	@ViewInject(R.id.edit_phone)
	private CustEditTextLRTB edit_phone;
	@ViewInject(R.id.edit_code)
	private CustEditTextLRTB edit_code;
	@ViewInject(R.id.notice)
	private TextView notice;
	@ViewInject(R.id.iphone_yzm)
	private TextView iphone_yzm;
	@ViewInject(R.id.submitBtn)
	private Button submitBtn;
	/**
	 * Countdown for the resend label; a new one is made on each code request, and onDestroy
	 * cancels it.
	 */
	private TimeCount time;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bind_phone);
		super.onCreate(savedInstanceState);
		head_title.setText("绑定手机");
		notice.setText("1.请选择“绑定手机”或“绑定邮箱”方式其一作为安全校验码的获取方式并正确输入。\n\n"+
				"2.如果您的邮箱已失效，可以绑定手机后通过接收手机短信完成验证。\n\n"+
				"3.如果您的手机已失效，可以绑定邮箱后通过接收邮件验证。\n\n"+
				"4.请正确输入下方图形验证码，如果看不清可点击图片进行更换，输入完后进行下一步操作。\n\n"+
				"5.收到安全验证码后，请在30分钟内完成验证。");
		submitBtn.setOnClickListener(this);
		iphone_yzm.setOnClickListener(this);
		
	}

	
	/**
	 * On success the bound number is cached in BaseApplication.memberMobile so other screens can
	 * read it; a failure keeps the screen open.
	 */
	private synchronized void submitData(final String phone, String randomCode) {
		String local_url = URLUtils.URL+"act=updateMobile&memberMobile="+phone+"&randomCode="+randomCode;
		try {
			HttpsUtils.sendHttpData(getApplicationContext(), local_url, new CallBackParent(this_context,
					progress_layout) {
				
				@Override
				public void Get_Result(JSONObject result) {
					Function.getInstance().showToast(this_context, "绑定成功");
					BaseApplication.memberMobile=phone;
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



	@Override
	public void onClick(View v) {
		if (v == submitBtn) {
			// Both inputs are trimmed before the checks. The code is only checked for being
			// non-empty, and the server decides whether it matches.
			String phone = edit_phone.getText().toString().trim();
			String yzmStr = edit_code.getText().toString().trim();
			if (!isMobileNO(phone)) {
				Function.getInstance().showToast(this_context, "手机号不合法!");
				return;
			}
			if (TextUtils.isEmpty(yzmStr)) {
				Function.getInstance().showToast(this_context, "验证码不能为空!");
				return;
			}
			submitData(phone, yzmStr);
		}
		if (v== iphone_yzm) {
			try{
				String iphone=edit_phone.getText().toString().trim();
				
				if(!isMobileNO(iphone)){
					Function.getInstance().showToast(this_context, "手机号不合法!");
					return;
				}
				// The request carries the number and a fixed type value.
				String local_url = URLUtils.URL+"act=userSendRandomCode&mobilePhone="+iphone+"&type=4";
				// Sets the shared Constants.MESSAGE_TIME to 120, so the countdown lasts 120000 ms
				// with a tick every 1000 ms.
				Constants.MESSAGE_TIME=120;
				time=new TimeCount(Constants.MESSAGE_TIME*1000, 1000);
				HttpsUtils.sendHttpData(getApplicationContext(), local_url, new CallBackParent(this_context, progress_layout) {

					@Override
					public void Get_Result(JSONObject result) {
					}

					@Override
					public void Get_Failure(JSONObject result) {
					}
				});
				}catch(Exception e){
					MobclickAgent.reportError(this_context, e);
					// If building or sending the request throws, the method returns before
					// time.start, so the label stays clickable.
					return;
				}
				// The countdown starts once the request has been handed off, not when the server
				// answers.
				time.start();
		}
	}


	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			// Makes the label clickable again so a new code can be requested.
			iphone_yzm.setClickable(true);
			iphone_yzm.setText("获取验证码");
			
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			iphone_yzm.setClickable(false);
			// Integer division shows whole seconds: 119500 ms left displays "119秒". The label
			// stays unclickable while the countdown ticks.
			iphone_yzm.setText(millisUntilFinished / 1000+"秒");
			
		}

	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops pending onTick and onFinish calls from touching the label after the
		// activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

}
