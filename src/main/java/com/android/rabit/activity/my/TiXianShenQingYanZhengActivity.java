/*
 * Verifies the user's phone by SMS code before a withdrawal request goes on. Tapping the code
 * label checks the number, asks the server to send a code with type=5, and runs a 120-second
 * countdown on that label. Tapping OK checks both fields and calls valiMobile. On success it
 * passes the "type" and "money" extras it was started with on to TiXianShenQingActivity and
 * closes. The countdown object is shared by onClick, which creates and starts it, and onDestroy,
 * which cancels it.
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
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class TiXianShenQingYanZhengActivity extends ParentActivity implements View.OnClickListener {
	@ViewInject(R.id.notice)
	private TextView notice;
	@ViewInject(R.id.edit_phone)
	private CustEditTextLRTB edit_phone;
	@ViewInject(R.id.edit_code)
	private CustEditTextLRTB edit_code;
	@ViewInject(R.id.iphone_yzm)
	private TextView iphone_yzm;
	@ViewInject(R.id.btn_ok)
	private Button btn_ok;
	/**
	 * Taken from the launching intent's "money" and "type" extras and forwarded unchanged after
	 * verification; null if the caller left them out.
	 */
	private String moneyForUse;
	private String mType;
	/**
	 * Replaced on each code request and kept in a field so onDestroy can cancel a running
	 * countdown; null until the first request.
	 */
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tixianshenqing_yanzheng);
		super.onCreate(savedInstanceState);

		head_title.setText("提现申请");

		mType = getIntent().getStringExtra("type");
		moneyForUse = getIntent().getStringExtra("money");

		notice.setText("1.请选择“绑定手机”或“绑定邮箱”方式其一作为安全校验码的获取方式并正确输入。\n\n" +
				"2.如果您的邮箱已失效，可以绑定手机后通过接收手机短信完成验证。\n\n" +
				"3.如果您的手机已失效，可以绑定邮箱后通过接收邮件验证。\n\n" +
				"4.请正确输入下方图形验证码，如果看不清可点击图片进行更换，输入完后进行下一步操作。\n\n" +
				"5.收到安全验证码后，请在30分钟内完成验证。");

		btn_ok.setOnClickListener(this);
		iphone_yzm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == iphone_yzm) {
			try {
				final String phone = edit_phone.getText().toString().trim();
				if (!isMobileNO(phone)) {
					Function.getInstance().showToast(this_context, "手机号不合法!");
					return;
				}
				String local_url = URLUtils.URL + "act=userSendRandomCode&mobilePhone=" + phone + "&type=5";
				// Sets the shared Constants.MESSAGE_TIME to 120 before building the timer, so the
				// timer runs 120 * 1000 = 120000 ms with a tick every 1000 ms.
				Constants.MESSAGE_TIME = 120;
				time = new TimeCount(Constants.MESSAGE_TIME * 1000, 1000);
				// Both callbacks are empty, so the server's reply is not used, and the countdown
				// starts as soon as the request is sent.
				HttpsUtils.sendHttpData(getApplicationContext(), local_url, new CallBackParent(this_context, progress_layout) {
					@Override
					public void Get_Result(JSONObject result) {
					}

					@Override
					public void Get_Failure(JSONObject result) {
					}
				});

			} catch (Exception e) {
				// Returning here skips time.start(), so no countdown runs and the label stays
				// tappable for another try.
				MobclickAgent.reportError(this_context, e);
				return;
			}
			time.start();
		}
		if (v == btn_ok) {
			String phone = edit_phone.getText().toString().trim();
			String yzmStr = edit_code.getText().toString().trim();
			if (!isMobileNO(phone)) {
				Function.getInstance().showToast(this_context, "手机号不合法!");
			} else if (TextUtils.isEmpty(yzmStr)) {
				Function.getInstance().showToast(this_context, "验证码不能为空!");
			} else {
				// Runs only when the phone passes isMobileNO and the trimmed code is non-empty.
				checkUserPhone(phone, yzmStr);
			}
		}
	}

	/**
	 * Both values are URL-encoded as UTF-8. ClientProtocolException is a subclass of IOException,
	 * so it must be caught first. The IOException catch also covers the encoding exception that
	 * URLEncoder.encode declares.
	 */
	private void checkUserPhone(String phone, String randomCode) {
		try {
			String url = URLUtils.URL + "act=valiMobile&memberMobile=" + URLEncoder.encode(phone, "UTF-8")
					+ "&randomCode=" + URLEncoder.encode(randomCode, "UTF-8");
			HttpsUtils.sendHttpData(this.getApplicationContext(), url, new CallBackParent(this_context,
					progress_layout) {
				@Override
				public void Get_Result(JSONObject result) {
					Intent intent = new Intent(TiXianShenQingYanZhengActivity.this, TiXianShenQingActivity.class);
					intent.putExtra("type", mType);
					intent.putExtra("money", moneyForUse);
					startActivity(intent);
					// Closing this screen means Back from the withdrawal form does not come back
					// to verification.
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

	/**
	 * An inner class so its callbacks can reach iphone_yzm directly.
	 */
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
			// Disabling clicks on every tick blocks new code requests until onFinish turns them
			// back on. The label shows whole seconds left, for example 87400 ms / 1000 = 87秒.
			iphone_yzm.setClickable(false);
			iphone_yzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		// time is still null if no code was ever requested.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}
}
