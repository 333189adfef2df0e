/*
 * Runs the login screen, which takes a phone number and password, keeps the submit button disabled
 * until both fields hold text, and posts the pair through HttpsUtils with a CallBackLogin. When
 * that callback delivers a result, the phone number is saved to shared preferences under
 * "username" and the screen finishes. The back key instead clears the stored login state and
 * closes every activity tracked by AppManager. onCreate registers the screen with AppManager and
 * then initView pre-fills the phone from the SIM card and wires all listeners.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.rabit.android_paimai.AppManager;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackLogin;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.SIMCardInfo;
import com.android.rabit.utils.SharePreferenceUtils;
import com.android.rabit.widget.CustEditTextLRTB;
import com.manyi.mobile.lib.http.RequestParams;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class LoginActivity extends ParentActivity implements View.OnClickListener {

	@ViewInject(R.id.edit_phone)
	private CustEditTextLRTB edit_phone;
	@ViewInject(R.id.edit_pwd)
	private CustEditTextLRTB edit_pwd;
	
	@ViewInject(R.id.btn_reg)
	private Button btn_reg;
	@ViewInject(R.id.btn_submit)
	private Button loginBtn;
	
	private TextView register;
	private TextView rePassword;
	private String username;
	private String password;
	private SIMCardInfo simInfo;
	private String phoneNumber;

	/**
	 * Back clears the session and shuts the app down instead of returning to the previous screen;
	 * returning true consumes the key so the default back handling never runs, and any other key
	 * goes to the parent.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.loginOut();
			AppManager.getAppManager().finishAllActivity(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The layout is set before super.onCreate, and head_title and the injected fields are only
	 * touched after it returns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login);
		super.onCreate(savedInstanceState);
		head_title.setText("登录");
		
		AppManager.getAppManager().addActivity(this);
		
		edit_phone.setFocusable(true);
		edit_phone.requestFocus();
		initView();
	}
	private void initView() {
		register = (TextView) findViewById(R.id.register);
		rePassword = (TextView) findViewById(R.id.re_password);
		
		// Any exception from the SIM lookup is reported to analytics and swallowed, so the form
		// still works with an empty phone field; the number is only filled in when it is non-null
		// and non-empty.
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
		register.setOnClickListener(this);
		rePassword.setOnClickListener(this);
		btn_reg.setOnClickListener(this);
		// Starts disabled; the two listeners below re-enable it only when both fields hold text.
		// The field being typed in is checked untrimmed while the other is trimmed, so "  " counts
		// as filled only while it is the field that just changed.
		loginBtn.setEnabled(false);
		
		edit_phone.setOnTextChangeListener(new CustEditTextLRTB.OnTextChangeListener() {
			@Override
			public void OnTextChange(CharSequence s) {
				if (s.length() > 0 && edit_pwd.getText().toString().trim().length() > 0) {
					loginBtn.setEnabled(true);
				} else {
					loginBtn.setEnabled(false);
				}
			}
		});
		
		edit_pwd.setOnTextChangeListener(new CustEditTextLRTB.OnTextChangeListener() {
			@Override
			public void OnTextChange(CharSequence s) {
				if (s.length() > 0 && edit_phone.getText().toString().trim().length() > 0) {
					loginBtn.setEnabled(true);
				} else {
					loginBtn.setEnabled(false);
				}
			}
		});

	}

	/**
	 * Resets the persisted username and the in-memory session globals, and sets the push alias to
	 * an empty string.
	 */
	private void loginOut() {
		SharePreferenceUtils.getInstance(this_context).writeConfig("username", "");
		BaseApplication.is_Login = false;
		BaseApplication.userId = 0;
		BaseApplication.userHeadPic = "";
		JPushInterface.setAlias(this_context, "", null);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, navigation links included; username is kept in a
		// field so the async callback can store it later.
		username = edit_phone.getText().toString();
		password = edit_pwd.getText().toString();
		
		switch (v.getId()) {
		case R.id.btn_submit:
			this.hideKeyboard();

			if (isUsername(username) && is_pwd(password)) {
				// The phone number travels in the query string, while the password goes in the
				// request body.
				String url = URLUtils.URL + "act=login" + "&memberMobile="+ username;
				RequestParams params = new RequestParams();
				params.addBodyParameter("memberPasswd", password);
				try {
					HttpsUtils.sendHttpData(this_context, url, params, new CallBackLogin(this_context, progress_layout) {
						@Override
						public void Get_Result(JSONObject result) {
							// The parent callback handles the result first, then the username is
							// saved and the login screen closes.
							super.Get_Result(result);
							
							SharePreferenceUtils.getInstance(LoginActivity.this_context).writeConfig("username",LoginActivity.this.username);
							
							LoginActivity.this.finish();
						}
					});
				} catch (ClientProtocolException e1) {
					// Network exceptions are only printed, so the user gets no message and the
					// button simply does nothing.
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
			} else {
				Function.getInstance().showToast(this_context, "用户名或者密码不合法!");
			}


			break;
		
		case R.id.register:
			// Only this link finishes the login screen; the password-reset and registration
			// screens leave it on the back stack.
			Intent intent = new Intent(this_context, PhoneLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			this.finish();
			break;
		case R.id.re_password:
			Intent intent2 = new Intent(this_context,RePwdActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent2);
			break;
		case R.id.btn_reg:
			Intent intent3 = new Intent(this, Reg.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent3);
			break;
		default:
			break;
		}
	}

}
