/*
 * Resets a forgotten login password by phone. The code button asks the server to send a code to
 * the number with type=3 and starts TimeCount, which locks that button through the 120-second
 * wait. The submit button checks both new passwords, then sends the phone and code in the
 * findPassword URL with the passwords in the body, and closes the screen on success. Submit is
 * enabled only while both the phone and code fields hold text, and the timer is cancelled in
 * onDestroy.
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class RePwdActivity extends ParentActivity implements View.OnClickListener {
	@ViewInject(R.id.edit_phone)
	private CustEditTextLRTB edit_phone;// 手机号
	@ViewInject(R.id.edit_code)
	private CustEditTextLRTB edit_code;// 验证码
	@ViewInject(R.id.iphone_yzm)
	private TextView iphone_yzm;// 发送验证码
	@ViewInject(R.id.btn_submit)
	private Button loginBtn;// 提交
	@ViewInject(R.id.edit_pwd)
	private CustEditTextLRTB edit_pwd;

	@ViewInject(R.id.edit_repwd)
	private CustEditTextLRTB edit_repwd;
	/**
	 * Created in initView and replaced with a 120-second timer on every send request.
	 */
	private TimeCount time;
	private String phoneNumber;// 手机号
	private SIMCardInfo simInfo;
	private String code, username;

	/**
	 * Back goes to AppManager.finishAllActivity(null) and returns true, so the default finish
	 * never runs; other keys fall through to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AppManager.getAppManager().finishAllActivity(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.repwd);
		super.onCreate(savedInstanceState);
		head_title.setText("找回密码");
		AppManager.getAppManager().addActivity(this);
		edit_phone.setFocusable(true);
		edit_phone.requestFocus();
		// initView uses the annotated view fields, so it runs after the layout is set and
		// super.onCreate returns.
		initView();

	}

	/**
	 * Pre-fills the phone when SIMCardInfo yields a non-empty number; any exception there is only
	 * reported to MobclickAgent, which leaves the field for manual entry.
	 */
	private void initView() {
		// 初始化倒计时
		time = new TimeCount(Constants.MESSAGE_TIME * 1000, 1000);
		try {
			// 自动填充手机号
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

		// Submit starts disabled. Each listener enables it only when its own untrimmed text and
		// the other field's trimmed text are both non-empty. The password fields are not checked
		// until the click.
		loginBtn.setEnabled(false);
		edit_phone.setOnTextChangeListener(new CustEditTextLRTB.OnTextChangeListener() {

			@Override
			public void OnTextChange(CharSequence ss) {
				if (ss.length() > 0
						&& edit_code.getText().toString().trim().length() > 0) {
					loginBtn.setEnabled(true);
				} else {
					loginBtn.setEnabled(false);
				}
			}
		});
		edit_code.setOnTextChangeListener(new CustEditTextLRTB.OnTextChangeListener() {

			@Override
			public void OnTextChange(CharSequence ss) {
				if (ss.length() > 0
						&& edit_phone.getText().toString().trim().length() > 0) {
					loginBtn.setEnabled(true);
				} else {
					loginBtn.setEnabled(false);
				}
			}
		});
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// code holds the SMS code from edit_code, which is sent as randomCode. The phone check
		// runs before the switch, so an invalid number blocks every button, register included.
		username = edit_phone.getText().toString();
		code = edit_code.getText().toString();
		if (!isMobileNO(username)) {
			Function.getInstance().showToast(this_context, "手机号不合法!");
		} else {
			switch (v.getId()) {
			case R.id.iphone_yzm:
				try {
					String local_url = URLUtils.URL
							+ "act=userSendRandomCode&mobilePhone=" + username
							+ "&type=3";
					// 设置随机数时间为两分钟

					Constants.MESSAGE_TIME = 120;
					// MESSAGE_TIME is static, so this 120 carries over to any later reader; 120 *
					// 1000 gives a 120000 ms countdown ticking each second.
					time = new TimeCount(Constants.MESSAGE_TIME * 1000, 1000);
					HttpsUtils.sendHttpData(getApplicationContext(), local_url,
							new CallBackParent(this_context, progress_layout) {

								@Override
								public void Get_Result(JSONObject result) {
									Function.getInstance().showToast(
											this_context, "验证码已发送成功");
								}

								@Override
								public void Get_Failure(JSONObject result) {

								}
							});
				} catch (Exception e2) {
					MobclickAgent.reportError(this_context, e2);
					// On a thrown error, break skips time.start, so the button stays clickable for
					// another try.
					break;
				}
				// The countdown starts as soon as the request is issued, whatever the server
				// replies.
				time.start();
				break;
			case R.id.btn_submit:
				// 重置密码
				hideKeyboard();
				String pwd = edit_pwd.getText().toString();
				String repwd = edit_repwd.getText().toString();

				// is_pwd, from ParentActivity, must accept both entries before they are compared;
				// a valid pair that differs gets the mismatch toast instead.
				if (isMobileNO(username) && is_pwd(pwd) && is_pwd(repwd)) {

					if (pwd.equals(repwd)) {

						// The passwords go in the request body. The code is URL-encoded, and the
						// phone goes in raw, having passed isMobileNO.
						String url = URLUtils.URL
								+ "act=findPassword&memberMobile=" + username
										+ "&randomCode=" + encodeParam(code);
						RequestParams params = new RequestParams();
						params.addBodyParameter("memberNewPasswd", pwd);
						params.addBodyParameter("memberNewConfPasswd", repwd);
						try {

							HttpsUtils.sendHttpData(this_context, url, params,
									new CallBackParent(this_context,
											progress_layout) {

										@Override
										public void Get_Result(JSONObject result) {
											Function.getInstance().showToast(
													this_context, "密码已重置成功");
											this_context.finish();
										}

										@Override
										public void Get_Failure(JSONObject result) {

										}
									});
						} catch (ClientProtocolException e) {
							// Send errors are only printed; no toast appears and the screen stays
							// open.
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

					} else {
						Function.getInstance().showToast(this_context,
								"两次输入密码不一致!");
					}
				} else {
					Function.getInstance().showToast(this_context,
							"用户名或者密码不合法!");
				}

				break;
			case R.id.register:
				Intent intent = new Intent(this_context, LoginActivity.class)
						.putExtra("style", 0);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * URL-encodes as UTF-8, e.g. "12 3&4" becomes "12+3%264". UTF-8 is always supported, so the
	 * checked exception is only wrapped.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// 定义一个倒计时的内部类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			iphone_yzm.setClickable(true);
			iphone_yzm.setText("获取验证码");
		}

		/**
		 * Integer division truncates, e.g. 59500 ms shows "59秒". The button stays unclickable
		 * until onFinish restores it.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			iphone_yzm.setClickable(false);
			iphone_yzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks from writing to iphone_yzm once the activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

}
