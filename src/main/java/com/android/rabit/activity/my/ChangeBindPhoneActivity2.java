/*
 * Second step of changing the bound phone. The user types a new number, requests a verification
 * code for it, and submits the number and code. Both buttons check the number with isMobileNO
 * first. Sending a code starts a 120-second TimeCount that disables the send button. A successful
 * submitData stores the new number in BaseApplication.memberMobile, opens ChangeBindPhoneActivity3
 * and finishes this screen.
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

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class ChangeBindPhoneActivity2 extends ParentActivity implements View.OnClickListener{
	@ViewInject(R.id.edit_phone)
	private CustEditTextLRTB edit_phone;
	@ViewInject(R.id.iphone_yzm)
	private TextView iphone_yzm;//发送验证码
	@ViewInject(R.id.edit_code)
	private CustEditTextLRTB edit_code;
	@ViewInject(R.id.submitBtn)
	private Button submitBtn;
	private TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changebindphone2);
		super.onCreate(savedInstanceState);
		this.head_title.setText("修改绑定手机");
		
		submitBtn.setOnClickListener(this);
		iphone_yzm.setOnClickListener(this);
	}
	
	/**
	 * phone is final because the success callback copies it into BaseApplication.memberMobile. The
	 * global number changes only on Get_Result, so a failed update keeps the old one.
	 */
	private synchronized void submitData(final String phone,String randomCode){
		String local_url = URLUtils.URL + "act=updateMobile&memberMobile="+phone + "&randomCode="+randomCode;
		try {
			HttpsUtils.sendHttpData(getApplicationContext(), local_url, new CallBackParent(this_context,progress_layout) {
				
				@Override
				public void Get_Result(JSONObject jsonObject) {
					Intent intent = new Intent(ChangeBindPhoneActivity2.this,ChangeBindPhoneActivity3.class);
					startActivity(intent);
					BaseApplication.memberMobile = phone;
					ChangeBindPhoneActivity2.this.finish();
				}

				@Override
				public void Get_Failure(JSONObject jsonObject) {
					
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
		if(v == submitBtn){
			String phone = edit_phone.getText().toString().trim();
			String yzmStr = edit_code.getText().toString().trim();
			// The number is checked before the code, so an invalid number is reported first. Each
			// failed check returns without sending a request.
			if(!isMobileNO(phone)){
				Function.getInstance().showToast(this_context,"手机号不合法!");
				return;
			}
			if(TextUtils.isEmpty(yzmStr)){
				Function.getInstance().showToast(this_context,"验证码不能为空!");
				return;
			}
			submitData(phone,yzmStr);
		}
		
		if(v == iphone_yzm){
			try {
				String phone = edit_phone.getText().toString().trim();
				// The code request is sent only for a number that passes isMobileNO, the same rule
				// submit applies.
				if(!isMobileNO(phone)){
					Function.getInstance().showToast(this_context,"手机号不合法!");
					return;
				}
				// This request uses type=4, unlike the type=5 request in the first step. The
				// number comes from the input field rather than from memberMobile.
				String local_url = URLUtils.URL + "act=userSendRandomCode"+"&mobilePhone="+phone+"&type=4";
				Constants.MESSAGE_TIME = 120;
				time = new TimeCount(Constants.MESSAGE_TIME*1000, 1000);
				HttpsUtils.sendHttpData(getApplicationContext(), local_url, new CallBackParent(this_context,progress_layout) {
					
					@Override
					public void Get_Result(JSONObject jsonObject) {
					}
					
					@Override
					public void Get_Failure(JSONObject jsonObject) {
						
					}
				});
			} catch (Exception e) {
				// If the request throws, the error is reported and the method returns before
				// time.start, so the button stays usable.
				MobclickAgent.reportError(this_context, e);
				return;
			}
			// The timer starts after sendHttpData returns, regardless of which callback the
			// response triggers.
			time.start();
		}
		
	}

	
	/**
	 * 计时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			iphone_yzm.setClickable(true);
			iphone_yzm.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			// Taps are ignored while the timer counts, until onFinish makes the button clickable
			// again.
			iphone_yzm.setClickable(false);
			// Integer seconds are shown: 45900 ms left displays as 45秒.
			iphone_yzm.setText(millisUntilFinished / 1000 +"秒");
		}
	}

	@Override
	protected void onDestroy() {
		// Only the latest TimeCount is held. It is cancelled here so it stops changing the button
		// after the screen is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
