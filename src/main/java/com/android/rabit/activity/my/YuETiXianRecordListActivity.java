/*
 * Shows the signed-in member's balance withdrawal records as a paged list and opens a detail
 * screen for a tapped record. onCreate binds the adapter to the shared arraylist before getInfo
 * fills it, so each server reply only has to append rows and call notifyDataSetChanged. getInfo
 * sets isTasking while the request for the current page is running and clears it, together with
 * updating listSize, once that page's rows are added.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.rabit.adapter.YuETiXianDetailListAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivityListview;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObTiXianDetail;
import com.android.rabit.utils.Function;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  余额提现记录
 */
public class YuETiXianRecordListActivity extends ParentActivityListview {
	/**
	 * Kept as a field so the network callback in getInfo can refresh the list after appending
	 * rows.
	 */
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mylistview);
		super.onCreate(savedInstanceState);
		head_title.setText("余额提现明细");
		adapter = new YuETiXianDetailListAdapter(this_context, arraylist);
		list.setAdapter(adapter);
		getInfo();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(YuETiXianRecordListActivity.this, YuETiXianRecordDetailActivity.class);
				// Row positions run one ahead of arraylist indices, so the row at position 1 is
				// entry 0; the selected ObTiXianDetail is passed whole as the obj extra.
				intent.putExtra("obj",(ObTiXianDetail)arraylist.get(position-1));
	        	startActivity(intent);
			}
		});
	}
	@Override
	public void getInfo() {
		isTasking = true;
		// The query names the member through BaseApplication.userId and the current page, with
		// type fixed at 0; page is not advanced in this class.
		String url=URLUtils.URL+"act=pdCashDetail&pdcMemberId="
				+ BaseApplication.userId+"&currentPage="+page+"&type=0";
		try {
			HttpsUtils.sendHttpData(this_context, url,
					new CallBackParent(this_context, progress_layout) {
						@Override
						public void Get_Result(JSONObject result) {
							try {
								// Rows are appended and the list is not cleared here, so
								// successive pages build up one list.
								JSONArray list_result = result.getJSONArray("pdCashDetailList");
								ObTiXianDetail object;
								JSONObject jo;
								for (int i = 0; i < list_result.length(); i++) {
									jo = list_result.getJSONObject(i);
									object = new ObTiXianDetail();
									object.setPdcAddTime(Function
											.getInstance().getString(jo, "pdcAddTime"));
									object.setPdcAmount(Function
											.getInstance().getDouble(jo, "pdcAmount"));
									object.setPdrPaymentName(Function
											.getInstance().getString(jo, "pdrPaymentName"));
									object.setPdcPaymentState(Function
											.getInstance().getString(jo, "pdcPaymentState"));
									object.setPdcPaymentTime(Function
											.getInstance().getString(jo, "pdcPaymentTime"));
									object.setPdcSn(Function
											.getInstance().getString(jo, "pdcSn"));
									object.setTime(Function
											.getInstance().getString(jo, "time"));
									object.setPdcBankName(Function
											.getInstance().getString(jo, "pdcBankName"));
									object.setPdcBankNo(Function  
											.getInstance().getString(jo, "pdcBankNo"));
									object.setPdcBankUser(Function
											.getInstance().getString(jo, "pdcBankUser"));
									arraylist.add(object);
								}
								// listSize and isTasking are updated only after the whole batch
								// parses; a JSONException midway keeps the rows already added and
								// skips both updates and the refresh.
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
