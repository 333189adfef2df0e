/*
 * Publishes a topic, replies to a topic or replies to a specific user, depending on the Intent
 * "type" compared with the Constants HUATIFABU, HUATIHUIFU and HUATIHUIFUSUB. onCreate sets the
 * titles and hides the title field in both reply modes. submitHT checks the fields for the current
 * type and builds the matching URL. Success sets RESULT_OK and finishes; failure only finishes.
 * Both methods switch on type, so the value read in onCreate decides the whole flow.
 */
package com.android.rabit.activity.quanzi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Constants;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/*
 * 发布或回复话题
 * 根据传入的type进行处理
 * 12：发布话题
 * 13：回复话题
 * 30：回复指定用户
 */
public class PublishHuaTi extends ParentActivity {

	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	@ViewInject(R.id.edit_title)
	private EditText edit_title;
	@ViewInject(R.id.edit_content)
	private EditText edit_content;
	
	/**
	 * Defaults to 0 when the extra is missing, and 0 matches none of the cases below.
	 */
	private int type;	//传入的操作类型
	/**
	 * In both reply modes this value is sent as themeId.
	 */
	private String circleId;	//圈子ID
	/**
	 * replyReplyid and replyReplyname are used only for HUATIHUIFUSUB, in the button text and the
	 * request.
	 */
	private String replyReplyid;
	private String replyReplyname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.publish_huati);
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		type = intent.getIntExtra("type",0);
		circleId = intent.getStringExtra("circleId");
		replyReplyid = intent.getStringExtra("replyReplyid");
		replyReplyname = intent.getStringExtra("replyReplyname");
		
		// Any other type leaves the layout's default title, title field and button text.
		switch (type) {
		case Constants.HUATIFABU:
			head_title.setText("发布话题");
			break;
		case Constants.HUATIHUIFU:
			edit_title.setVisibility(View.GONE);
			head_title.setText("回复话题");
			btn_submit.setText("回复话题");
			break;
		case Constants.HUATIHUIFUSUB:
			edit_title.setVisibility(View.GONE);
			head_title.setText("回复"+replyReplyname);
			btn_submit.setText("回复"+replyReplyname);
			break;
		}
		
	}

	@OnClick(R.id.btn_submit)
	public void btn_submitClick(View v){
		submitHT();
	}
	
	private void submitHT(){
		String url="";
		switch (type) {
		case Constants.HUATIFABU:
			// Publishing needs both title and content; the reply modes check only content, because
			// their title field is hidden.
			if(edit_title.length()==0 || edit_content.length()==0){
				Function.getInstance().showToast(this_context, "请输入标题和内容");
				return;
			}
			url = URLUtils.URL + "act=addCircleTheme" + "&circleId=" + circleId 
			+"&memberId=" + BaseApplication.userId +  "&themeName=" +  Uri.encode(edit_title.getText().toString())+
		     "&themeContent=" + Uri.encode(edit_content.getText().toString());
			break;
		case Constants.HUATIHUIFU:
			if(edit_content.length()==0){
				Function.getInstance().showToast(this_context, "请输入内容");
				return;
			}
			// A plain reply sends circleId as themeId together with the encoded content and the
			// member id.
			url = URLUtils.URL + "act=addCircleThreply" + "&themeId=" + circleId 
			+"&replyContent=" + Uri.encode(edit_content.getText().toString())+"&memberId="+ BaseApplication.userId;
			break;
		case Constants.HUATIHUIFUSUB:
			if(edit_content.length()==0){
				Function.getInstance().showToast(this_context, "请输入回复内容");
				return;
			}
			// A reply to a user adds the target's id and Uri-encoded name. This URL carries no
			// memberId.
			url = URLUtils.URL + "act=addCircleThreply" + "&themeId=" + circleId 
			+"&replyContent=" + Uri.encode(edit_content.getText().toString())+"&replyReplyid="+
		     replyReplyid + "&replyReplyname=" + Uri.encode(replyReplyname);
			break;
		}
		try {
			HttpsUtils.sendHttpData(this_context, url,
					new CallBackParent(this_context, progress_layout) {
						
						@Override
						public void Get_Result(JSONObject result) {
							// RESULT_OK is set only on success, so the caller can tell whether to
							// refresh.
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
