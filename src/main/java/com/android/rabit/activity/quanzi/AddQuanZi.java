/*
 * Sends a request to join a circle, whose id comes from the Intent extra "circleId", built from
 * two text fields. Nothing is sent unless both fields are filled. On success it shows a toast,
 * sets RESULT_OK and finishes; on failure it only finishes, so the caller gets no OK result.
 */
package com.android.rabit.activity.quanzi;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/***
 * 加入申请
 * 
 * 
 */
public class AddQuanZi extends ParentActivity {

	@ViewInject(R.id.edit_content)
	private EditText edit_content;
	@ViewInject(R.id.edit_title)
	private EditText edit_title;
	private String circleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.addquanzi);
		super.onCreate(savedInstanceState);
		head_title.setText("加入申请");
		circleId = getIntent().getStringExtra("circleId");
	}

	@OnClick(R.id.btn_submit)
	public void btn_submitClick(View v) {
		submitApply();
	}

	private void submitApply() {
		// Both fields are required; if either is empty, a toast is shown and no request is made.
		if (edit_content.length() == 0 || edit_title.length() == 0) {
			Function.getInstance().showToast(this_context, "请输入申请内容和自我介绍");
			return;
		}
		// The title field is sent as cmApplycontent and the content field as cmState. Both are
		// Uri-encoded, while circleId and userId are not.
		String url = URLUtils.URL + "act=addCircleMember" + "&circleId="
				+ circleId + "&cmApplycontent="
				+ Uri.encode(edit_title.getText().toString()) + "&memberId="
				+ BaseApplication.userId + "&cmState="
				+ Uri.encode(edit_content.getText().toString());
		try {
			HttpsUtils.sendHttpData(this_context, url, new CallBackParent(
					this_context, progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					Function.getInstance().showToast(this_context, "申请成功");
					// RESULT_OK is set only here, so a caller waiting for a result can tell a
					// successful application from a failed one.
					setResult(RESULT_OK);
					this_context.finish();
				}

				@Override
				public void Get_Failure(JSONObject result) {
					this_context.finish();
				}
			});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
