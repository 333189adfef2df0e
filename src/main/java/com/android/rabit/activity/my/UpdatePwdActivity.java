/*
 * Lets the user reset their password by phone number, SMS verification code and new password.
 * onCreate loads the layout, registers the screen with AppManager and calls initView, which
 * prefills the phone from the SIM, wires both buttons and enables submit only while phone and code
 * are filled. onClick rejects an invalid phone first, then either requests a code and starts the
 * TimeCount countdown on the code button, or posts the change. The time field is shared by
 * initView, onClick and onDestroy, and onDestroy cancels it.
 */
package com.android.rabit.activity.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.rabit.android_paimai.AppManager;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Constants;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.SIMCardInfo;
import com.android.rabit.widget.CustEditTextLRTB;
import com.manyi.mobile.lib.http.RequestParams;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class UpdatePwdActivity extends ParentActivity implements
		View.OnClickListener {

	@ViewInject(R.id.edit_phone)
	private CustEditTextLRTB edit_phone;
	@ViewInject(R.id.edit_code)
	private CustEditTextLRTB edit_code;
	@ViewInject(R.id.edit_pwd)
	private CustEditTextLRTB edit_pwd;

	@ViewInject(R.id.btn_submit)
	private Button loginBtn;
 	private TextView register;
	@ViewInject(R.id.iphone_yzm)
	private TextView iphone_yzm;

	private SIMCardInfo simInfo;
	private String phoneNumber;

	/**
	 * Read again from the three inputs on every click, so they always hold the text at the moment
	 * of the latest click.
	 */
	private String username, code,password;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not just close this screen: it finishes every activity AppManager tracks and
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击了返回键
			AppManager.getAppManager().finishAllActivity(null);
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; head_title and the injected fields are used
		// only after that call.
		setContentView(R.layout.updatepwd);
		super.onCreate(savedInstanceState);

		head_title.setText("修改密码");
		// Registering here is what lets the back-key handler's finishAllActivity close this screen
		// too.
		AppManager.getAppManager().addActivity(this);
		edit_phone.setFocusable(true);
		edit_phone.requestFocus();
		// 初始化界面
		initView();
	}

	private void initView() {
		// Built with whatever Constants.MESSAGE_TIME holds now and not started; onClick replaces
		// it before starting.
		time = new TimeCount(Constants.MESSAGE_TIME * 1000,
				1000);
		register = (TextView) findViewById(R.id.register);
		// Reading the SIM number can throw; the error goes to analytics, the field stays empty and
		// setup goes on.
		try {
			simInfo = new SIMCardInfo(getApplicationContext());
			phoneNumber = simInfo.getNativePhoneNumber();
			if (phoneNumber != null && !"".equals(phoneNumber)) {
				edit_phone.setChildText(phoneNumber);
				edit_phone.setVisibleDelete(true);
			}
		} catch (Exception e) {
			MobclickAgent.reportError(this_context, e);
		}

		loginBtn.setOnClickListener(this);
		iphone_yzm.setOnClickListener(this);

		// Starts disabled; the two listeners below enable it only when both phone and code are
		// non-empty, so the password is checked on submit, not here.
		loginBtn.setEnabled(false);
		edit_phone.setOnTextChangeListener(new CustEditTextLRTB.OnTextChangeListener() {
			@Override
			public void OnTextChange(CharSequence ss) {
				if (ss.length()>0&&edit_code.getText().toString().trim().length()>0) {
					loginBtn.setEnabled(true);
				}else {
					loginBtn.setEnabled(false);
				}
			}
		});
		edit_code.setOnTextChangeListener(new CustEditTextLRTB.OnTextChangeListener() {
			@Override
			public void OnTextChange(CharSequence ss) {
				if (ss.length()>0&&edit_phone.getText().toString().trim().length()>0) {
					loginBtn.setEnabled(true);
				}else {
					loginBtn.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		username = edit_phone.getText().toString();
		code =edit_code.getText().toString();
		password =edit_pwd.getText().toString();
		// The phone is checked before the switch, so an invalid number blocks both sending a code
		// and submitting.
		if (!isMobileNO(username)) {
			Function.getInstance().showToast(this_context, "手机号不合法!");
		} else {
			switch (v.getId()) {
			case R.id.iphone_yzm:
				// 发送验证码
				try {
					String local_url = URLUtils.URL
							+ "act=userSendRandomCode&mobilePhone="
							+ username
							+ "&type=5";
					// This writes the shared static, so any later timer built from MESSAGE_TIME
					// also runs 120 seconds.
					Constants.MESSAGE_TIME = 120;
					time = new TimeCount(Constants.MESSAGE_TIME * 1000,
							1000);
					HttpsUtils.sendHttpData(getApplicationContext(),
							local_url, new CallBackParent(this_context,
									progress_layout) {

								@Override
								public void Get_Result(JSONObject result) {
									Function.getInstance().showToast(UpdatePwdActivity.this_context, "验证码已发送");
								}

								@Override
								public void Get_Failure(JSONObject result) {
								}
							});
				} catch (Exception e) {
					MobclickAgent.reportError(this_context, e);
					break;
				}
				// Reached only if the request call did not throw; the catch breaks out first, so
				// the button stays clickable after a failure.
				time.start();
				break;
			case R.id.btn_submit://修改密码
				hideKeyboard();
				// Phone, password rule and a non-empty code must all pass; otherwise one combined
				// error toast is shown.
				if (isMobileNO(username) && is_pwd(password) && code.length() > 0) {
					//修改密码params：memberMobile  randomCode  memberNewPasswd
					String url = URLUtils.URL+"act=modifyPersonInfo" +
							"&memberId="+BaseApplication.userId+"" +
							"&randomCode="+code+"" +
							"&type=0&memberMobile="+username;
					RequestParams params = new RequestParams();
					// Only the new password goes in the request body; member id, code and phone go
					// in the URL.
					params.addBodyParameter("memberNewPasswd", password);
					try {
						HttpsUtils.sendHttpData(this_context, url, params, new CallBackParent(this_context,progress_layout) {
							@Override
							public void Get_Result(JSONObject result) {
								Function.getInstance().showToast(UpdatePwdActivity.this_context, "修改成功");
								// The screen closes only on a successful reply; Get_Failure does
								// nothing.
								UpdatePwdActivity.this_context.finish();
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
				} else {
					Function.getInstance().showToast(this_context, "用户名,密码,验证码不合法!");
				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Countdown for resending the code; onDestroy cancels it so no tick changes the view after the
	 * screen is gone.
	 */
	private TimeCount time;// 倒计时刷新验证码

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			iphone_yzm.setClickable(true);
			iphone_yzm.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is reset on each tick, so the button stays locked for the whole
			// countdown.
			iphone_yzm.setClickable(false);
			// Integer division shows whole seconds: 45300 ms left gives "45秒".
			iphone_yzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

}
