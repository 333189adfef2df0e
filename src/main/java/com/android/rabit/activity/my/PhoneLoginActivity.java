/*
 * Phone-number login with an SMS verification code. initView fills in the number from the SIM when
 * it can be read, and it keeps the login button enabled only while both fields hold text. Tapping
 * the code link checks the number, requests a code with act=userSendRandomCode and starts a
 * 120-second countdown that blocks further taps. Login sends act=preRegist with the number and
 * code to a CallBackLogin. The back key finishes every activity registered with AppManager.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.rabit.android_paimai.AppManager;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackLogin;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Constants;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.SIMCardInfo;
import com.android.rabit.widget.CustEditTextLRTB;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

//手机登录界面

public class PhoneLoginActivity extends ParentActivity implements View.OnClickListener {

	@ViewInject(R.id.edit_phone)
	private CustEditTextLRTB edit_phone;// 手机号码
	@ViewInject(R.id.edit_code)
	private CustEditTextLRTB edit_code;// 手机验证码
	private TextView register;// 立即注册
	@ViewInject(R.id.btn_submit)
	private Button loginBtn;// 登陆
	@ViewInject(R.id.iphone_yzm)
	private TextView iphone_yzm;// 获取验证码

	private String username;// 输入的手机号码
	private String code;// 输入的验证码

	private TimeCount time;// 验证码倒计时

	private SIMCardInfo simInfo;// SIM卡信息获取类
	private String phoneNumber;// 手机号码
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes every activity registered with AppManager, including this one (added in
		// onCreate). Returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().finishAllActivity(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.phonelogin);
		super.onCreate(savedInstanceState);
		head_title.setText("登录");
		AppManager.getAppManager().addActivity(this);
		edit_phone.setFocusable(true);
		edit_phone.requestFocus();
		initView();
	}

	private void initView() {

		// This first timer uses the current MESSAGE_TIME; each code request replaces it.
		time = new TimeCount(Constants.MESSAGE_TIME * 1000, 1000);

		register = (TextView) findViewById(R.id.register);

		// 获取手机信息
		try {
			// If reading the SIM fails, the error is reported through MobclickAgent and the phone
			// field stays empty.
			simInfo = new SIMCardInfo(this.getApplicationContext());
			phoneNumber = simInfo.getNativePhoneNumber();
			// 获取手机号码之后，直接填充
			if (phoneNumber != null && !"".equals(phoneNumber)) {
				edit_phone.setChildText(phoneNumber);
				edit_phone.setVisibleDelete(true);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(this_context, e);
		}

		loginBtn.setOnClickListener(this);
		register.setOnClickListener(this);
		iphone_yzm.setOnClickListener(this);

		// The login button starts disabled. Each listener checks its own new text untrimmed and
		// the other field trimmed, so a code of only spaces keeps the button disabled.
		loginBtn.setEnabled(false);

		edit_phone.setOnTextChangeListener(new CustEditTextLRTB.OnTextChangeListener() {
			@Override
			public void OnTextChange(CharSequence ss) {
				if (ss.length() > 0 && edit_code.getText().toString().trim().length() > 0)
					loginBtn.setEnabled(true);
				else
					loginBtn.setEnabled(false);
			}
		});

		edit_code.setOnTextChangeListener(new CustEditTextLRTB.OnTextChangeListener() {
			@Override
			public void OnTextChange(CharSequence ss) {
				if (ss.length() > 0 && edit_phone.getText().toString().trim().length() > 0)
					loginBtn.setEnabled(true);
				else
					loginBtn.setEnabled(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, including the register link.
		username = edit_phone.getText().toString();
		code = edit_code.getText().toString();

		switch (v.getId()) {
		// 获取验证码
		case R.id.iphone_yzm:
			if (!isMobileNO(username))
				Function.getInstance().showToast(this_context, "手机号不合法!");
			else {
				try {
					String local_url = URLUtils.URL + "act=userSendRandomCode&mobilePhone=" + username + "&type=2";
					// This overwrites the shared MESSAGE_TIME with 120, so the new timer runs
					// 120000 ms and ticks each 1000 ms.
					Constants.MESSAGE_TIME = 120;
					time = new TimeCount(Constants.MESSAGE_TIME * 1000, 1000);
					HttpsUtils.sendHttpData(this.getApplicationContext(), local_url, new CallBackParent(this_context, progress_layout) {
						@Override
						public void Get_Result(JSONObject result) {
							Function.getInstance().showToast(this_context, "验证码已发送成功");
						}

						@Override
						public void Get_Failure(JSONObject result) {
						}
					});
				} catch (Exception e) {
					MobclickAgent.reportError(this_context, e);
					// If sending throws, break skips time.start, so no countdown runs. Get_Failure
					// does not stop a countdown that has started.
					break;
				}
				time.start();
			}
			break;
		case R.id.btn_submit:// 登录
			hideKeyboard();
			// The request is sent only when both isMobileNO and is_pwd accept the input; otherwise
			// a toast is shown.
			if (isMobileNO(username) && is_pwd(code)) {
				// 手机号 + 验证码登录
				String url = URLUtils.URL + "act=preRegist&memberMobile=" + username + "&randomCode=" + code + "&type=2";
				try {
					HttpsUtils.sendHttpData(this_context, url, new CallBackLogin(this_context, progress_layout) {
						@Override
						public void Get_Result(JSONObject result) {
							// This screen is finished before CallBackLogin's own result handling
							// runs.
							finish();
							super.Get_Result(result);
						}
					});
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Function.getInstance().showToast(this_context, "用户名或者密码不合法!");
			}
			break;
		case R.id.register:// 立即注册
			// Opens LoginActivity with style 0 and closes this screen.
			Intent intent = new Intent(this_context, LoginActivity.class).putExtra("style", 0);
			startActivity(intent);
			finish();
			break;

		}
	}

	/* 定义一个倒计时的内部类 **/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Makes the code link tappable again and restores its label.
			iphone_yzm.setClickable(true);
			iphone_yzm.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			iphone_yzm.setClickable(false);
			// Integer division floors the remaining time; for example, 119500 ms shows "119秒".
			iphone_yzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so its callbacks stop changing iphone_yzm after the activity is
		// destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
