/*
 * Finishes account registration for the phone passed in the "phone" extra. The user enters a
 * member name and a password, and the submit button stays disabled until both fields have text.
 * Submitting sends the register action with the phone and name in the URL and the password as a
 * body parameter. Success shows a toast and closes; input that fails the check shows an error
 * toast instead.
 */
package com.android.rabit.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.rabit.android_paimai.AppManager;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.CustEditTextLRTB;
import com.manyi.mobile.lib.http.RequestParams;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class UpdateLoginActivity extends ParentActivity implements View.OnClickListener {
	@ViewInject(R.id.edit_phone)
	private CustEditTextLRTB edit_userName;

	@ViewInject(R.id.edit_pwd)
	private CustEditTextLRTB edit_pwd;

	@ViewInject(R.id.btn_submit)
	private Button loginBtn;

	/**
	 * Filled from the fields on each click rather than while typing.
	 */
	private String nickName;
	private String pwd;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.updatelogin);
		super.onCreate(savedInstanceState);
		head_title.setText("注册");
		AppManager.getAppManager().addActivity(this);
		this.edit_userName.setFocusable(true);
		this.edit_userName.requestFocus();
		initView();
	}

	private void initView() {
		// If the extra is missing, phone is null, and the String.valueOf call in onClick turns it
		// into the text "null".
		phone = getIntent().getStringExtra("phone");
		this.loginBtn.setOnClickListener(this);
		// Starts disabled; the two text listeners below are the only places that turn it on.
		this.loginBtn.setEnabled(false);

		this.edit_userName.setOnTextChangeListener(new CustEditTextLRTB.OnTextChangeListener() {
			@Override
			public void OnTextChange(CharSequence ss) {
				// Enabled only when the changed field has any characters and the other field has
				// text after trimming. For example, a name of "  " with password "abc" turns the
				// button on, because the changed field is not trimmed.
				if ((ss.length() <= 0) || (UpdateLoginActivity.this.edit_pwd.getText().toString().trim().length() <= 0)) {
					UpdateLoginActivity.this.loginBtn.setEnabled(false);
				} else {
					UpdateLoginActivity.this.loginBtn.setEnabled(true);
				}
			}
		});
		this.edit_pwd.setOnTextChangeListener(new CustEditTextLRTB.OnTextChangeListener() {
			@Override
			public void OnTextChange(CharSequence ss) {
				// The same rule with the roles swapped, so whichever field changes last decides
				// the button's state.
				if ((ss.length() <= 0) || (UpdateLoginActivity.this.edit_userName.getText().toString().trim().length() <= 0)) {
					UpdateLoginActivity.this.loginBtn.setEnabled(false);
				} else {
					UpdateLoginActivity.this.loginBtn.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		nickName = this.edit_userName.getText().toString();
		pwd = this.edit_pwd.getText().toString();
		// Only btn_submit is handled, and loginBtn is the only view given this listener.
		switch (view.getId()) {
		case R.id.btn_submit:
			hideKeyboard();
			// The name is not trimmed, so a name of spaces passes isEmpty; the password must pass
			// the inherited is_pwd check.
			if (is_pwd(pwd) && !nickName.isEmpty()) {
				try {
					String url = URLUtils.URL + "act=register&memberMobile=" + URLEncoder.encode(String.valueOf(phone), "UTF-8")
							+ "&memberName=" + URLEncoder.encode(nickName, "UTF-8");
					RequestParams params = new RequestParams();
					// The password goes in the request body rather than the query string, unlike
					// the phone and name.
					params.addBodyParameter("memberPasswd", pwd);
					HttpsUtils.sendHttpData(this_context, url, params, new CallBackParent(this_context, progress_layout) {
						@Override
						public void Get_Result(JSONObject result) {
							Function.getInstance().showToast(this_context, "账号申请成功");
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
			} else {
				Function.getInstance().showToast(this_context, "用户名或者密码不合法!");
			}
			break;
		}
	}
}
