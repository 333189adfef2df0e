/*
 * Base of every screen. onCreate injects annotated views from the layout the subclass has already
 * set, wires the back button to finish, and registers the activity with AppManager. this_context
 * follows the most recently created or resumed activity. The class also provides input validators,
 * keyboard hiding, sharing, and send, which hands a URL and callback to HttpsUtils.
 */
package com.android.rabit.android_paimai;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.ViewUtils;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 所有页面的父类：子类先setContentView再调用super.onCreate
 */
public class ParentActivity extends Activity {
	/**
	 * A static reference that onCreate and onResume point at the screen currently in front.
	 */
	public static Activity this_context;
	@ViewInject(R.id.title)
	protected TextView head_title;
	@ViewInject(R.id.left_btn)
	protected TextView btn_back;
	@ViewInject(R.id.right_btn)
	protected TextView btn_right;
	@ViewInject(R.id.progress_layout)
	protected LinearLayout progress_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this_context = this;
		// Injection needs the layout to be in place already, which is why subclasses call
		// setContentView first.
		ViewUtils.inject(this);
		// Checked for null because the back button is used only when the injected field is set.
		if (btn_back != null)
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this_context = this;
	}

	public void hideKeyboard() {
		View v = getCurrentFocus();
		if (v != null)
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 11位大陆手机号
	 */
	public boolean isMobileNO(String mobile) {
		// For example, 13812345678 passes, while 12812345678 fails on its second digit; any length
		// other than 11 fails.
		return mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 用户名：1-20位汉字、字母、数字或下划线
	 */
	public boolean isUsername(String name) {
		// \w covers letters, digits and underscore, and the range adds the common CJK characters.
		return name.matches("^[\\u4e00-\\u9fa5\\w]{1,20}$");
	}

	/**
	 * 密码（验证码）：4-20位字母、数字或下划线
	 */
	public boolean is_pwd(String pwd) {
		return pwd.matches("^\\w{4,20}$");
	}

	public void share(String op, String id) {
		Function.getInstance().share(this, op, id);
	}

	/**
	 * Network exceptions thrown while sending are only printed; this method never calls the
	 * callback's failure handler.
	 */
	protected void send(String url, CallBackParent callback) {
		try {
			HttpsUtils.sendHttpData(this, url, callback);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
