/*
 * Shows the user's complaints in a paged list filtered by a three-way radio group: all, in
 * progress and done. Each filter change resets paging and clears the shared arraylist before
 * calling getInfo. getInfo requests one page and appends the parsed ObjTousu rows to that list for
 * the adapter to show. page, arraylist, list, listSize and isTasking come from
 * ParentActivityListview, which also declares getInfo.
 */
package com.android.rabit.activity.my;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.rabit.adapter.JiaoYiTouSuListAdapter;
import com.android.rabit.android_paimai.ParentActivityListview;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjTousu;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的投诉列表
 *
 */
public class JiaoYiTouSuListActivity extends ParentActivityListview {
	private JiaoYiTouSuListAdapter mAdapter;
	@ViewInject(R.id.radioGroup)
	private RadioGroup radioGroup;
	@ViewInject(R.id.radio_left)
	private RadioButton	radio_left;
	@ViewInject(R.id.radio_middle)
	private RadioButton	radio_middle;
	@ViewInject(R.id.radio_right)
	private RadioButton	radio_right;
	
	/**
	 * Values sent as the type parameter of complainList, one for each radio button.
	 */
	private static final int TYPE_ALL = 0;
	private static final int TYPE_RUNNING = 1;
	private static final int TYPE_DONE = 2;
	private int mType = TYPE_ALL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_jiaoyitousu_list);
		super.onCreate(savedInstanceState);
		
		head_title.setText("交易投诉");

		mAdapter = new JiaoYiTouSuListAdapter(this_context, arraylist);
		list.setAdapter(mAdapter);
		// Checked before the listener is attached, so this does not trigger a second load
		// alongside the getInfo call below.
		radio_left.setChecked(true);
		
		getInfo();
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_left:
					mType = TYPE_ALL;
					// Switching filter restarts at page 1 and empties the list first, so rows from
					// the previous filter are not mixed with the new ones; notifying the adapter
					// clears the screen before the reply arrives.
					page = 1;
					arraylist.clear();
					mAdapter.notifyDataSetChanged();
					getInfo();
					break;
				case R.id.radio_middle:
					mType = TYPE_RUNNING;
					page = 1;
					arraylist.clear();
					mAdapter.notifyDataSetChanged();
					getInfo();
					break;
				case R.id.radio_right:
					mType = TYPE_DONE;
					page = 1;
					arraylist.clear();
					mAdapter.notifyDataSetChanged();
					getInfo();
					break;
				default:
					break;
				}
			}
		});
	}
	
	@Override
	public void getInfo(){
		isTasking = true;
		String url = URLUtils.URL + "act=complainList" + "&type=" + mType + "&currentPage="+page;
		try {
			HttpsUtils.sendHttpData(this_context, url, new CallBackParent(this_context, progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					// Rows are appended, not replaced, so successive pages build up one list;
					// listSize is set to the new total before the refresh ends.
					try {
						JSONArray array = result.getJSONArray("complainList");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							ObjTousu object = new ObjTousu();
							object.setComplainDatetime(Function.getInstance().getString(jo, "complainDatetime"));
							object.setComplainState(Function.getInstance().getString(jo, "complainState"));
							object.setComplainSubjectContent(Function.getInstance().getString(jo, "complainSubjectContent"));
							object.setGoodsName(Function.getInstance().getString(jo, "goodsName"));
							object.setGoodsImage(Function.getInstance().getString(jo, "goodsImage"));
							object.setOrderAmount(Function.getInstance().getDouble(jo, "orderAmount"));
							object.setOrderSn(Function.getInstance().getString(jo, "orderSn"));
							object.setComplainContent(Function.getInstance().getString(jo, "complainContent"));
							object.setFinalHandleMessage(Function.getInstance().getString(jo, "finalHandleMessage"));
							object.setFinalHandleDatetime(Function.getInstance().getString(jo, "finalHandleDatetime"));
							arraylist.add(object);
						}
						listSize = arraylist.size();
						isTasking = false;
						list.onRefreshComplete();
						mAdapter.notifyDataSetChanged();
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
