/*
 * Lists the user's balance recharge records page by page and opens a detail screen for a tapped
 * one. onCreate binds an adapter to the inherited arraylist and calls getInfo, which requests the
 * current page, appends parsed ObjYuEChongZhiDetail items to that list, updates listSize and
 * isTasking and refreshes the adapter. A tap passes the matching record to
 * YuEChongZhiRecordDetailActivity.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.rabit.adapter.YuEChongZhiDetailListAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivityListview;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjYuEChongZhiDetail;
import com.android.rabit.utils.Function;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuEChongZhiRecordListActivity extends ParentActivityListview {
	private BaseAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mylistview);
		super.onCreate(savedInstanceState);
		head_title.setText("余额充值明细");
		// The adapter wraps the inherited arraylist itself, so rows appended in getInfo appear
		// after notifyDataSetChanged.
		adapter = new YuEChongZhiDetailListAdapter(this_context, arraylist);
		list.setAdapter(adapter);
		getInfo();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(YuEChongZhiRecordListActivity.this,YuEChongZhiRecordDetailActivity.class);
				// The clicked position is shifted by one: position 1 opens arraylist.get(0).
				intent.putExtra("obj", (ObjYuEChongZhiDetail) arraylist.get(position-1));
				startActivity(intent);
			}
		});
	}

	@Override
	public void getInfo() {
		// Marked busy before the request; cleared below once a page has been parsed and appended.
		isTasking = true;
		String url = URLUtils.URL+"act=pdRechargeDetail" +
				"&pdrMemberId="+BaseApplication.userId+"" +
				"&currentPage="+page;
		try {
			HttpsUtils.sendHttpData(this_context, url, new CallBackParent(this_context, progress_layout) {
				@Override
				public void Get_Result(JSONObject result) {
					try {
						JSONArray ja = result.getJSONArray("pdRechargeDetailList");
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							ObjYuEChongZhiDetail obj = new ObjYuEChongZhiDetail();
							obj.setPdrAddTime(Function.getInstance().getString(jo, "pdrAddTime"));
							obj.setPdrAmount(Function.getInstance().getDouble(jo, "pdrAmount"));
							obj.setPdrPaymentName(Function.getInstance().getString(jo, "pdrPaymentName"));
							obj.setPdrPaymentState(Function.getInstance().getString(jo, "pdrPaymentState"));
							obj.setPdrPaymentTime(Function.getInstance().getString(jo, "pdrPaymentTime"));
							obj.setPdrSn(Function.getInstance().getString(jo, "pdrSn"));
							obj.setTime(Function.getInstance().getString(jo, "time"));
							obj.setPdrTradeSn(Function.getInstance().getString(jo,"pdrTradeSn"));
							// Items are appended, never replaced, so earlier pages stay above
							// newly loaded ones.
							arraylist.add(obj);
						}
						// listSize follows the total count after each page, e.g. 10 rows plus a
						// page of 10 gives 20.
						listSize = arraylist.size();
						isTasking = false;
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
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

}
