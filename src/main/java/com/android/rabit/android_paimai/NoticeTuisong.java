/*
 * Lists notices of type 1 from the server and opens a tapped one in MyWebView with its title and
 * URL. mData is created in the constructor and filled from the response's noticeList array inside
 * the request callback. Only then is it handed to a new NoticeAdapter, so the click handler's
 * indexes line up with what the list shows.
 */
package com.android.rabit.android_paimai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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

public class NoticeTuisong extends ParentActivity {
	@ViewInject(R.id.mylistview)
	private com.android.rabit.widget.MyListView mylistview;

	private List<ObjNotice> mData;

	private NoticeAdapter mAdapter;

	public NoticeTuisong() {
		super();
		// Created before onCreate so the request callback and the click handler always have a list
		// to read.
		mData = new ArrayList<ObjNotice>();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mylistview);
		super.onCreate(savedInstanceState);

		head_title.setText("推送通知");
		getNotice(1);

		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有头部视图，位置需减一
				ObjNotice obj = mData.get(position - 1);
				Intent intent = new Intent(NoticeTuisong.this, MyWebView.class);
				intent.putExtra("title", obj.getTitle());
				intent.putExtra("url", obj.getNoticeUrl());
				startActivity(intent);

			}
		});

	}

	private void getNotice(int type) {
		// Same endpoint as Notice, with type 1 appended to give the query "act=noticeList&type=1".
		String url = URLUtils.URL + "act=noticeList&type=" + type;
		try {
			HttpsUtils.sendHttpData(NoticeTuisong.this, url, new CallBackParent(
					NoticeTuisong.this, progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					try {
						// A missing or non-array noticeList raises JSONException, which is only
						// printed, so no adapter is set.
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
							mData.add(obj);
						}

						// The adapter is built after every item is parsed; a response with an
						// empty array still sets an adapter over an empty list.
						mAdapter = new NoticeAdapter(NoticeTuisong.this_context, mData);
						mylistview.setAdapter(mAdapter);

					} catch (JSONException e) {

						e.printStackTrace();
					}

				}

			// No action on failure, leaving the list without an adapter.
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
