/*
 * Lets the user bind an email address. A submit tap checks the text with Function.isEmail, then
 * sends a sendEmail request carrying the address. On success a notice screen says a verification
 * mail was sent, and this screen closes. A malformed address only shows a toast and sends nothing.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.android_paimai.ShowNoticeActivity;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 * 绑定邮箱
 * 
 */
public class BindEmailActivity extends ParentActivity implements View.OnClickListener {

	@ViewInject(R.id.et_email)
	private EditText et_email;
	@ViewInject(R.id.notice)
	private TextView notice;
	@ViewInject(R.id.submitBtn)
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bind_email);
		super.onCreate(savedInstanceState);
		head_title.setText("绑定邮箱");
		// Fixed guidance text: the address receives password recovery and order notices, and the
		// mail must be verified within 24 hours.
		notice.setText("1.此邮件将接收密码找回,订单通知等敏感性安全服务及提醒使用，请务必填写正确地址。\n\n"
				+ "2.设置提交后，系统将自动发送验证邮件到您绑定的信箱，您需在24小时内登录邮箱并完成验证。\n\n"
				+ "3.更改邮箱时，请通过安全验证后重新输入新邮箱地址绑定。");
		submitBtn.setOnClickListener(this);
	}

	private void submitData() {
		// The text is captured as final so the success callback can name the address in its
		// message.
		final String email = et_email.getText().toString();
		if (!Function.getInstance().isEmail(email)) {
			Function.getInstance().showToast(this_context, "邮箱格式不正确");
			return;
		} else {
			// The email goes into the query string exactly as typed.
			String url = URLUtils.URL + "act=sendEmail&memberEmail=" + email;
			try {
				HttpsUtils.sendHttpData(getApplicationContext(), url,
						new CallBackParent(this_context, progress_layout) {

							@Override
							public void Get_Result(JSONObject result) {
								Intent intent = new Intent(BindEmailActivity.this, ShowNoticeActivity.class);
								intent.putExtra("title", "绑定邮箱");
								intent.putExtra("content", "我们已经给您的邮箱"+email+"发送了一条验证邮件，请登录邮箱验证。");
								startActivity(intent);
								// Finishing here means the back button from the notice does not
								// return to the form.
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
	}


	@Override
	public void onClick(View v) {
		if (v == submitBtn)
			submitData();
	}
}
