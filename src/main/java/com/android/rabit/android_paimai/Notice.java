/*
 * Lists notices of type 0 fetched from the server and opens a tapped notice's URL in MyWebView.
 * The constructor creates mData before onCreate. getNotice fills it from the response's noticeList
 * array and only then attaches a NoticeAdapter, so taps index into the same list the adapter
 * shows. Two buttons open NoticeTuisong and MyListView with style 27.
 */
package com.android.rabit.android_paimai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.android.rabit.adapter.NoticeAdapter;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjNotice;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 系统公告
 */
public class Notice extends ParentActivity implements View.OnClickListener {
	@ViewInject(R.id.mylist)
	private com.android.rabit.widget.MyListView mylist;

	@ViewInject(R.id.btn_tuisong)
	private Button btn_tuisong;
	@ViewInject(R.id.btn_quanzi)
	private Button btn_quanzi;

	private List<ObjNotice> mData;

	private NoticeAdapter mAdapter;

	public Notice() {
		super();
		// Created here so mData is never null when the response callback or a list tap reads it.
		mData = new ArrayList<ObjNotice>();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.notice);
		super.onCreate(savedInstanceState);

		head_title.setText("系统公告");
		// Requests type 0; NoticeTuisong asks for type 1 and NoticeQuanzi for type 2 through the
		// same query.
		getNotice(0);

		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有头部视图，位置需减一
				ObjNotice obj = mData.get(position - 1);
				Intent intent = new Intent(Notice.this, MyWebView.class);
				intent.putExtra("title", obj.getTitle());
				intent.putExtra("url", obj.getNoticeUrl());
				startActivity(intent);

			}
		});
		btn_tuisong.setOnClickListener(this);
		btn_quanzi.setOnClickListener(this);
	}

	private void getNotice(int type) {
		// The query is appended directly to URLUtils.URL, e.g. type 0 adds
		// "act=noticeList&type=0".
		String url = URLUtils.URL + "act=noticeList&type=" + type;
		try {
			HttpsUtils.sendHttpData(Notice.this, url, new CallBackParent(
					Notice.this, progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					try {
						// getJSONArray throws JSONException if noticeList is absent or not an
						// array, which skips the adapter setup and leaves the list empty.
						JSONArray array = result.getJSONArray("noticeList");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							ObjNotice obj = new ObjNotice();
							obj.setContent(Function.getInstance().getString(jo,
									"content"));
							obj.setNoticeUrl(Function.getInstance().getString(
									jo, "noticeUrl"));
							obj.setTime(Function.getInstance().getString(jo,
									"time"));
							obj.setTitle(Function.getInstance().getString(jo,
									"title"));
							// Items are appended to whatever mData already holds; onCreate calls
							// getNotice only once.
							mData.add(obj);
						}

						mAdapter = new NoticeAdapter(Notice.this_context, mData);
						mylist.setAdapter(mAdapter);

					} catch (JSONException e) {

						e.printStackTrace();
					}

				}

				// Nothing is done on failure, so the list is left without an adapter.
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
		// Buttons are matched by object reference rather than by id; each tap starts a new
		// activity.
		if (v == btn_tuisong) {
			startActivity(new Intent(this_context,NoticeTuisong.class));
		}
		if (v==btn_quanzi) {
			startActivity(new Intent(this_context,MyListView.class).putExtra("style", 27));
		}

	}

}
