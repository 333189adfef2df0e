/*
 * Lists the member's deposit top-up records page by page and opens the detail screen for a tapped
 * row. getInfo builds its request from BaseApplication.userId and the inherited page counter. Its
 * callback turns each element of bailRechargeDetailList into an ObjBzjChongZhiDetail and appends
 * it to the shared arraylist, which the adapter reads. The tapped row's object travels to
 * BzjChongZhiRecordDetailActivity as the "obj" extra.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.rabit.adapter.BzjChongZhiDetailListAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivityListview;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjBzjChongZhiDetail;
import com.android.rabit.utils.Function;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保证金充值记录
 */
public class BzjChongZhiRecordListActivity extends ParentActivityListview{
	
	private BaseAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mylistview);
		super.onCreate(savedInstanceState);
		this.head_title.setText("保证金充值明细");
		// The adapter wraps the same arraylist instance that getInfo fills, so
		// notifyDataSetChanged is enough to show new rows.
		adapter = new BzjChongZhiDetailListAdapter(this_context,arraylist);
		list.setAdapter(adapter);
		getInfo();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(BzjChongZhiRecordListActivity.this, BzjChongZhiRecordDetailActivity.class);
				// The list position is one ahead of the data index: tapping position 1 sends
				// arraylist.get(0). This assumes exactly one row comes before the records.
				i.putExtra("obj",(ObjBzjChongZhiDetail)arraylist.get(position-1));
				startActivity(i);
			}
		});
	}

	@Override
	public void getInfo() {
		// isTasking stays true from here until Get_Result has appended a page.
		isTasking = true;
		String local_url = URLUtils.URL+"act=bailRechargeDetail&brMemberId="+BaseApplication.userId+"&currentPage="+page;
		try {
			HttpsUtils.sendHttpData(this_context, local_url, new CallBackParent(this_context,progress_layout) {

				@Override
				public void Get_Result(JSONObject jsonObject) {
					try {
						JSONArray jsonArray = jsonObject.getJSONArray("bailRechargeDetailList");
						// Records are appended and never replace earlier pages. An empty array
						// adds nothing but still refreshes listSize and the adapter.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject objson = jsonArray.getJSONObject(i);
							ObjBzjChongZhiDetail objX = new ObjBzjChongZhiDetail();
							objX.setBrAddTime(Function.getInstance().getString(objson,"brAddTime"));
							objX.setBrAmount(Function.getInstance().getDouble(objson,"brAmount"));
							objX.setBrPaymentName(Function.getInstance().getString(objson,"brPaymentName"));
							objX.setBrPaymentState(Function.getInstance().getString(objson,"brPaymentState"));
							objX.setBrPaymentTime(Function.getInstance().getString(objson,"brPaymentTime"));
							objX.setBrSn(Function.getInstance().getString(objson,"brSn"));
							objX.setTime(Function.getInstance().getString(objson,"time"));
							objX.setBrTradeSn(Function.getInstance().getString(objson,"brTradeSn"));
							
							arraylist.add(objX);
						}
						// listSize mirrors the total number of records loaded across all pages so
						// far.
						listSize = arraylist.size();
						isTasking = false;
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void Get_Failure(JSONObject jsonObject) {
					
				}
			});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}

}
