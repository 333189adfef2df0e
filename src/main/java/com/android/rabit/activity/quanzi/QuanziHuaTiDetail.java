/*
 * Shows one circle topic and its replies in a single list. The topic object from the "object"
 * extra is refilled from the server and placed first, followed by one HuatiReply for each entry in
 * circleThreplyList. getData runs on create and again whenever request Constants.HUATIHUIFU
 * returns RESULT_OK. It clears dataList each time, so a reload replaces the list rather than
 * appending to it.
 */
package com.android.rabit.activity.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.android.rabit.adapter.HuaTiReplyAdapter;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.HuatiReply;
import com.android.rabit.obj.QuanziHuaTi;
import com.android.rabit.utils.Constants;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.MyListView;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuanziHuaTiDetail extends  ParentActivity  {
	@ViewInject(R.id.mylist)
	private MyListView mylist;
	private BaseAdapter myadapter;
	/**
	 * Holds mixed objects: the topic sits at index 0 and the replies follow. HuaTiReplyAdapter
	 * reads this same list.
	 */
	private ArrayList<Object> dataList = new ArrayList<Object>();
	private  String circleId;
	QuanziHuaTi quanziHuaTi;
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode== RESULT_OK){
			switch (requestCode) {
			case Constants.HUATIHUIFU:
				getData();
				break;
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.huati_detail);
		super.onCreate(savedInstanceState);
		head_title.setText("");
		Intent intent = getIntent();
		btn_back.setText(intent.getStringExtra("circleName"));
		circleId =  intent.getStringExtra("circleId");
		myadapter = new HuaTiReplyAdapter(this_context, dataList);
		mylist.setAdapter(myadapter);
		// Must be set before getData, which builds its URL from this object's theme id.
		quanziHuaTi = (QuanziHuaTi) getIntent().getSerializableExtra("object");
		getData();
	}
	private void getData(){
		String url = URLUtils.URL+"act=getCircleThemeDetail&themeId="+quanziHuaTi.getThemeId();
		try {
			HttpsUtils.sendHttpData(this_context, url, new CallBackParent(this_context,progress_layout) {
				@Override
				public void Get_Result(JSONObject JO) {
					try {
						quanziHuaTi.setContent(Function.getInstance().getString(JO, "content"));
						quanziHuaTi.setMemberAvatar(Function.getInstance().getString(JO, "memberAvatar"));
						quanziHuaTi.setMemberName(Function.getInstance().getString(JO, "memberName"));
						quanziHuaTi.setThemeAddtime(Function.getInstance().getString(JO, "themeAddtime"));
						// The list is cleared only after the topic fields are updated, so a failed
						// request leaves the old rows in place.
						dataList.clear();
						dataList.add(quanziHuaTi);
						
						JSONArray array = null;
						// A missing or non-array reply list is swallowed here and array stays
						// null, so only the topic row is shown.
						try {
							array =  JO.getJSONArray("circleThreplyList");
						} catch (Exception e) {
						}
						if(array!=null){
							for(int i=0;i<array.length();i++){
								JSONObject jo = array.getJSONObject(i);
								HuatiReply object = new HuatiReply();
								object.setCmLevelname(Function.getInstance().getString(jo, "cmLevelname"));
								object.setMemberAvatar(Function.getInstance().getString(jo, "memberAvatar"));
								object.setMemberId(Function.getInstance().getString(jo, "memberId"));
								object.setMemberName(Function.getInstance().getString(jo, "memberName"));
								object.setReplyAddtime(Function.getInstance().getString(jo, "replyAddtime"));
								object.setReplyContent(Function.getInstance().getString(jo, "replyContent"));
								object.setLevel(Function.getInstance().getString(jo, "level"));
								object.setReplyLevel(Function.getInstance().getString(jo, "replyLevel"));
								// Each reply takes the parent topic's id, because no theme id is
								// read from the reply JSON.
								object.setThemeId(quanziHuaTi.getThemeId());
								dataList.add(object);
								
							}
						}
						// Called once after the whole list is rebuilt, so the adapter sees the
						// topic and all replies together.
						myadapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void Get_Failure(JSONObject JO) {
				}
			});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
