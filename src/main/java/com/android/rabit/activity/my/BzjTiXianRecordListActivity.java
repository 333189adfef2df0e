/*
 * Lists the member's deposit withdrawal records page by page and opens
 * BzjTiXianRecordDetailActivity for the tapped row. getInfo calls the pdCashDetail action with the
 * user id, the inherited page counter and type=1. Its callback turns each element of
 * pdCashDetailList into an ObTiXianDetail and appends it to the shared arraylist.
 * YuETiXianDetailListAdapter draws the rows over that same list.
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
 * 保证金提现记录
 */
public class BzjTiXianRecordListActivity extends ParentActivityListview{
	
	private BaseAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mylistview);
		super.onCreate(savedInstanceState);
		this.head_title.setText("保证金提现明细");
		// The adapter holds the arraylist instance that getInfo appends to, so
		// notifyDataSetChanged alone shows each new page.
		adapter = new YuETiXianDetailListAdapter(this_context,arraylist);
		list.setAdapter(adapter);
		getInfo();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(BzjTiXianRecordListActivity.this, BzjTiXianRecordDetailActivity.class);
				// position is offset by one from the data index: position 1 sends arraylist.get(0)
				// as the "obj" extra. This assumes one row sits before the records.
				i.putExtra("obj",(ObTiXianDetail)arraylist.get(position-1));
				startActivity(i);
			}
		});
	}

	@Override
	public void getInfo() {
		// isTasking is cleared only after Get_Result has appended a page.
		isTasking = true;
		String local_url = URLUtils.URL+"act=pdCashDetail&pdcMemberId="+BaseApplication.userId+"&currentPage="+page+"&type=1";
		try {
			HttpsUtils.sendHttpData(this_context, local_url, new CallBackParent(this_context,progress_layout) {

				@Override
				public void Get_Result(JSONObject jsonObject) {
					try {
						JSONArray jsonArray = jsonObject.getJSONArray("pdCashDetailList");
						// Each page is appended after the earlier ones. Bank name, account number
						// and holder are parsed here because the detail screen shows them.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject objson = jsonArray.getJSONObject(i);
							ObTiXianDetail objX = new ObTiXianDetail();
							objX.setPdcAddTime(Function.getInstance().getString(objson,"pdcAddTime"));
							objX.setPdcAmount(Function.getInstance().getDouble(objson,"pdcAmount"));
							objX.setPdrPaymentName(Function.getInstance().getString(objson,"pdrPaymentName"));
							objX.setPdcPaymentState(Function.getInstance().getString(objson,"pdcPaymentState"));
							objX.setPdcPaymentTime(Function.getInstance().getString(objson,"pdcPaymentTime"));
							objX.setPdcSn(Function.getInstance().getString(objson,"pdcSn"));
							objX.setTime(Function.getInstance().getString(objson,"time"));
							objX.setPdcBankName(Function.getInstance().getString(objson,"pdcBankName"));
							objX.setPdcBankNo(Function.getInstance().getString(objson,"pdcBankNo"));
							objX.setPdcBankUser(Function.getInstance().getString(objson,"pdcBankUser"));
							
							arraylist.add(objX);
						}
						// listSize tracks the total count of records loaded over all pages so far.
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
