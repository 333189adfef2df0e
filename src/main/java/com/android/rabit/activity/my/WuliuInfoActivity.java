/*
 * Shows shipping details for one order passed in the intent as "obj". getData asks the server for
 * the order's logistics info, fills the receiver name, phone, address, carrier and tracking number
 * from the top-level reply, then builds ObjWuliuInfoItem rows from the "data" array and binds them
 * to the list.
 */
package com.android.rabit.activity.my;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rabit.adapter.WuliuInfoListAdapter;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjOrder;
import com.android.rabit.obj.ObjWuliuInfoItem;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuliuInfoActivity extends ParentActivity {
	@ViewInject(R.id.personName)
	private TextView personName;
	@ViewInject(R.id.personPhone)
	private TextView personPhone;
	@ViewInject(R.id.address)
	private TextView address;
	@ViewInject(R.id.wuliuName)
	private TextView wuliuName;
	@ViewInject(R.id.wuliuNum)
	private TextView wuliuNum;
	@ViewInject(R.id.listView)
	private ListView listView;
	private ObjOrder objOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wuliuinfo);
		super.onCreate(savedInstanceState);
		head_title.setText("物流信息 ");
		// Must be read before getData, whose URL uses this order's id; a missing extra leaves it
		// null.
		objOrder = (ObjOrder)getIntent().getSerializableExtra("obj");
		getData();
	}

	private void getData(){
		String url = URLUtils.URL+"act=logisticsInfo&orderId="+objOrder.getOrderId();
		try {
			HttpsUtils.sendHttpData(this_context, url, new CallBackParent(this_context, progress_layout) {
				@Override
				public void Get_Result(JSONObject result) {
					// Header fields come straight from the top-level reply keys, not from the
					// "data" array.
					personName.setText(Function.getInstance().getString(result, "trueName"));
					personPhone.setText(Function.getInstance().getString(result, "mobPhone"));
					address.setText(Function.getInstance().getString(result, "address"));
					wuliuName.setText(Function.getInstance().getString(result,"eName"));
					wuliuNum.setText(Function.getInstance().getString(result,"shippingCode"));
					List<ObjWuliuInfoItem> dataList = new ArrayList<ObjWuliuInfoItem>();
					try {
						// If "data" is missing the exception is caught: the header stays filled
						// but the list gets no adapter.
						JSONArray ja = result.getJSONArray("data");
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							ObjWuliuInfoItem obj = new ObjWuliuInfoItem();
							obj.setContext(Function.getInstance().getString(jo, "context"));
							obj.setTime(Function.getInstance().getString(jo, "time"));
							dataList.add(obj);
						}
						// The adapter is set once after the loop, so an empty array shows an empty
						// list.
						listView.setAdapter(new WuliuInfoListAdapter(WuliuInfoActivity.this, dataList));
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
