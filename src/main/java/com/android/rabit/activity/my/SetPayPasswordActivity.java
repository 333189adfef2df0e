/*
 * Sets the account's payment password. On submit, the two entries must be non-empty and equal
 * before both go to the server in the setMemberPaypwd query, and a successful reply shows a toast
 * and closes the screen.
 */
package com.android.rabit.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class SetPayPasswordActivity extends ParentActivity implements View.OnClickListener {

	@ViewInject(R.id.et_password1)
	private EditText et_password1;
	@ViewInject(R.id.et_password2)
	private EditText et_password2;
	@ViewInject(R.id.notice)
	private TextView notice;

	@ViewInject(R.id.submitBtn)
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_pay_password);
		super.onCreate(savedInstanceState);
		head_title.setText("设置支付密码");
		notice.setText("1.“支付密码”用于结算订单时使用“账户余额”时的密码输入，请牢记并确保安全。\n\n2.如修改或找回“支付密码”，请完成安全验证操作后重新提交。");
		submitBtn.setOnClickListener(this);
	}

	/**
	 * 提交数据
	 * 
	 * @param password1
	 *            密码
	 * @param password2
	 *            重复密码
	 */
	private void submitData(String password1, String password2) {
		// Both values are URL-encoded, so characters such as & or = in a password stay inside
		// their parameter. The confirmation is sent too, as memberPaypwdConf.
		String url;
		url = URLUtils.URL + "act=setMemberPaypwd&memberPaypwd=" + encodeParam(password1)
				+ "&memberPaypwdConf=" + encodeParam(password2);

		try {
			HttpsUtils.sendHttpData(getApplicationContext(), url,
					new CallBackParent(this_context, progress_layout) {

						@Override
						public void Get_Result(JSONObject result) {

							Function.getInstance().showToast(this_context,
									"设置成功");
							SetPayPasswordActivity.this.finish();
						}

						@Override
						public void Get_Failure(JSONObject result) {

						}
					});
		} catch (ClientProtocolException e) {
			// Send errors are only printed; the user sees no message and the screen stays open.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * UTF-8 is always available, so the checked exception is wrapped and should not occur.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onClick(View v) {

		// Compared by reference with the injected button, the only view given this listener.
		if (v == this.submitBtn) {

			String password1 = this.et_password1.getText().toString();
			String password2 = this.et_password2.getText().toString();
			// Only password1 is tested for emptiness; the equality test that follows means
			// password2 is non-empty too whenever submitData runs.
			if (TextUtils.isEmpty(password1)) {
				Function.getInstance().showToast(this_context, "密码不能为空");

			} else if (!password1.equals(password2)) {
				Function.getInstance().showToast(this_context, "两次输入密码不一致");

			} else {
				this.submitData(password1, password2);
			}
		}
	}

}
