/*
 * Verifies the user's phone before the payment password can be set. The code button requests a
 * code with type=5 and starts the countdown. The next button sends the phone and code to
 * valiMobile, and when the server accepts it opens SetPayPasswordActivity and closes this screen.
 * The timer field stays null until the first code request, which is why onDestroy checks it.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class SetPayPasswordActivityYanZheng extends ParentActivity implements
		View.OnClickListener {
	@ViewInject(R.id.edit_phone)
	private CustEditTextLRTB edit_phone;// 手机号

	@ViewInject(R.id.edit_code)
	private CustEditTextLRTB edit_code;// 验证码

	@ViewInject(R.id.iphone_yzm)
	private TextView iphone_yzm;// 验证码倒计时 倒计时开始

	@ViewInject(R.id.btn_ok)
	private Button btn_ok;// 下一步

	@ViewInject(R.id.notice)
	private TextView notice;
	/**
	 * Null until a code is requested; each request replaces it.
	 */
	private TimeCount time;// 计时器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_pay_password_yanzheng);
		super.onCreate(savedInstanceState);
		head_title.setText("设置支付密码");
		notice.setText("1.请选择“绑定手机”或“绑定邮箱”方式其一作为安全校验码的获取方式并正确输入。\n\n2.如果您的邮箱已失效，可以绑定手机后通过接收手机短信完成验证。\n\n3.如果您的手机已失效，可以绑定邮箱后通过接收邮件验证。\n\n4.请正确输入下方图形验证码，如果看不清可点击图片进行更换，输入完后进行下一步操作。\n\n5.收到安全验证码后，请在30分钟内完成验证。");
		btn_ok.setOnClickListener(this);
		iphone_yzm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The two view checks are separate ifs; a view matches at most one of them.
		if (v == iphone_yzm) {
			try {
				final String phone = edit_phone.getText().toString().trim();

				if (!isMobileNO(phone)) {
					Function.getInstance().showToast(this_context, "手机号不合法!");
					// Returning here skips time.start, so an invalid number never starts the
					// countdown.
					return;
				} else {
					String local_url = URLUtils.URL
							+ "act=userSendRandomCode&mobilePhone=" + phone
							+ "&type=5";
					// 设置随机数时间为两分钟
					Constants.MESSAGE_TIME = 120;
					// Setting the static MESSAGE_TIME to 120 also affects other screens; 120 *
					// 1000 ms counts down in one-second ticks.
					time = new TimeCount(Constants.MESSAGE_TIME * 1000, 1000);
					HttpsUtils.sendHttpData(getApplicationContext(), local_url,
							new CallBackParent(this_context, progress_layout) {

								@Override
								public void Get_Result(JSONObject result) {
								}

								@Override
								public void Get_Failure(JSONObject result) {

								}
							});
				}

			} catch (Exception e2) {
				MobclickAgent.reportError(this_context, e2);
				// A thrown error also returns before time.start, leaving the button clickable.
				return;
			}
			// Runs right after the request is issued, regardless of the server's reply.
			time.start();

		}
		if (v == btn_ok) {
			// 下一步验证手机
			String phone = edit_phone.getText().toString().trim();

			String yzmStr = edit_code.getText().toString().trim();

			// The number is checked before the code, so only one toast appears even if both are
			// bad.
			if (!isMobileNO(phone)) {
				Function.getInstance().showToast(this_context, "手机号不合法!");
			} else if (TextUtils.isEmpty(yzmStr)) {
				Function.getInstance().showToast(this_context, "验证码不能为空!");

			} else {
				checkUserPhone(phone, yzmStr);
			}

		}

	}

	/**
	 * 验证用户手机
	 */
	private void checkUserPhone(String phone, String randomCode) {
		// The phone goes in as typed after isMobileNO accepted it; only the code is URL-encoded.
		String url = URLUtils.URL + "act=valiMobile&memberMobile=" + phone
				+ "&randomCode=" + encodeParam(randomCode);
		try {
			HttpsUtils.sendHttpData(getApplicationContext(), url,
					new CallBackParent(this_context, progress_layout) {

						@Override
						public void Get_Result(JSONObject result) {

							Intent intent = new Intent(
									SetPayPasswordActivityYanZheng.this,
									SetPayPasswordActivity.class);
							SetPayPasswordActivityYanZheng.this
									.startActivity(intent);
							// Finishing here means back from SetPayPasswordActivity skips this
							// verification screen.
							SetPayPasswordActivityYanZheng.this.finish();
						}

						@Override
						public void Get_Failure(JSONObject result) {

						}
					});
		} catch (ClientProtocolException e) {

			// Errors are printed only; no toast is shown.
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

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
			// Integer division truncates, e.g. 119400 ms left shows "119秒". The button stays
			// unclickable until onFinish.
			iphone_yzm.setClickable(false);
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
