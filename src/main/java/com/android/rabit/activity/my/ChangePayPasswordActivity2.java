/*
 * Runs the second step of changing the payment password. It reads the new password twice, checks
 * its format with the inherited is_pwd and checks that both entries match, then sends both to the
 * server. A successful reply shows a toast and closes the screen; since the first step has already
 * finished itself, Back then leaves both steps behind.
 */
package com.android.rabit.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 * 修改交易密码
 */
public class ChangePayPasswordActivity2 extends ParentActivity implements View.OnClickListener{

	@ViewInject(R.id.et_password)
	private EditText et_password;
	@ViewInject(R.id.et_rePassword)
	private EditText et_rePassword;
	@ViewInject(R.id.submitBtn)
	private Button submitBtn;
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changepaypassword2);
		super.onCreate(savedInstanceState);
		head_title.setText("修改支付密码");
		
		submitBtn.setOnClickListener(this);
	}
	
	/**
	 * 设置支付密码
	 * @param password 支付密码
	 * @param rePassword 确认支付密码
	 */
	private void submitData(String password, String rePassword) {
		try {
			// Both entries are URL-encoded as UTF-8 and sent, so the server receives the
			// confirmation as well as the password.
			String local_url = URLUtils.URL + "act=setMemberPaypwd&memberPaypwd="
					+ URLEncoder.encode(password, "UTF-8") + "&memberPaypwdConf="
					+ URLEncoder.encode(rePassword, "UTF-8");
			HttpsUtils.sendHttpData(getApplicationContext(),local_url,
					new CallBackParent(this_context, progress_layout) {
			@Override
			public void Get_Result(JSONObject result) {
				Function.getInstance().showToast(ChangePayPasswordActivity2.this_context, "设置成功");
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

	@Override
	public void onClick(View v) {
		if (v == submitBtn) {
			// Neither field is trimmed, so spaces count as part of the password.
			String password = et_password.getText().toString();
			String repassword = et_rePassword.getText().toString();

			// The format is checked before the match, so a badly formed password reports only the
			// format message even when both entries differ.
			if (is_pwd(password)==false){
				Function.getInstance().showToast(this_context, "密码格式不正确");
			} else if (!password.equals(repassword)) {
				Function.getInstance().showToast(this_context, "两次输入密码不一致");
			} else {
				submitData(password, repassword);
			}
		}
	}
	
}
