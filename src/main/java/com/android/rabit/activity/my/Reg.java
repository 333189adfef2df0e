/*
 * Runs the first step of phone registration. The code button checks the number and asks the server
 * to send a code with type=1. The next button sends the phone and code to preRegist, and on
 * success opens UpdateLoginActivity with the phone and closes. The next button is enabled whenever
 * the phone field has text; the code length is checked only on click. TimeCount disables the code
 * button for the 120-second wait and is cancelled in onDestroy.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.android.rabit.widget.CustEditTextLRTB;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 手机快速注册
 */
public class Reg extends ParentActivity implements View.OnClickListener {
	@ViewInject(R.id.edit_phone)
	private CustEditTextLRTB edit_phone;// 手机号

	@ViewInject(R.id.edit_code)
	private CustEditTextLRTB edit_code;// 验证码

	@ViewInject(R.id.iphone_yzm)
	private TextView iphone_yzm;// 发送验证码

	@ViewInject(R.id.sumbit)
	private Button submit_next;// 下一步

	private TimeCount time;

	/**
	 * Read from the launching intent's "style" extra, defaulting to 0 when absent.
	 */
	int style = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_reg_next);
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		initView();
		style = getIntent().getIntExtra("style", 0);
		head_title.setText("注册");

		submit_next.setEnabled(false);
		edit_phone.setOnTextChangeListener(new CustEditTextLRTB.OnTextChangeListener() {

			@Override
			public void OnTextChange(CharSequence ss) {
				if (ss.length() > 0) {
					submit_next.setEnabled(true);
				} else {
					submit_next.setEnabled(false);
				}

			}
		});
	}

	/**
	 * Builds the first countdown from Constants.MESSAGE_TIME seconds; a send request replaces it
	 * with a 120-second one.
	 */
	private void initView() {
		// 手机号输入框文字大小
		edit_phone.updateTextsize(18);
		
		// 初始化倒计时
		time = new TimeCount(Constants.MESSAGE_TIME * 1000, 1000);
		iphone_yzm.setOnClickListener(this);
		iphone_yzm.setSelected(true);
		submit_next.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Trimmed once for both branches. It is final so the success callback can pass it on to
		// UpdateLoginActivity.
		final String phone = edit_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iphone_yzm:

			if (!isMobileNO(phone)) {
				Function.getInstance().showToast(this_context, "手机号不合法!");
			} else {
				try {
					String local_url = URLUtils.URL
							+ "act=userSendRandomCode&mobilePhone=" + phone
							+ "&type=1";
					// 设置随机数时间为两分钟

					Constants.MESSAGE_TIME = 120;
					// Constants.MESSAGE_TIME is static, so the 120 set here carries over to any
					// screen that reads it later.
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
					// A thrown error skips time.start, leaving the button clickable.
					break;
				}
				time.start();
			}
			break;
		case R.id.sumbit:
			final String yzmStr = edit_code.getText().toString().trim();
			// Needs a valid number and at least 4 characters per edit_code.length(); a 3-character
			// code shows the toast and sends nothing. The trimmed yzmStr is what gets encoded into
			// the URL.
			if (isMobileNO(phone) && edit_code.length() >= 4) {
				try {

					String local_url = URLUtils.URL
							+ "act=preRegist&memberMobile=" + phone
							+ "&randomCode=" + encodeParam(yzmStr) + "&type=1";

					HttpsUtils.sendHttpData(getApplicationContext(), local_url,
							new CallBackParent(this_context, progress_layout) {

								@Override
								public void Get_Result(JSONObject result) {
									Intent intent = new Intent(this_context,
											UpdateLoginActivity.class)
											.putExtra("phone", phone);
									startActivity(intent);
									// finish removes this screen, so back from UpdateLoginActivity
									// does not return here.
									finish();
								}

								@Override
								public void Get_Failure(JSONObject result) {

								}
							});

				} catch (Exception e2) {
					MobclickAgent.reportError(this_context, e2);
				}

			} else {
				Function.getInstance().showToast(this_context,
						"注册手机号不合法或验证码不对!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Encodes as UTF-8. UTF-8 is always supported, so the catch only satisfies the checked
	 * signature.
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

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			iphone_yzm.setClickable(false);
			iphone_yzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		// time is set in initView; the null check keeps onDestroy from failing if that never ran.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

}
