/*
 * Shows a list of express companies fetched from the server and returns the one the user picks.
 * getData parses the reply into ObjWuliu items in mData and binds them to the list; a tap puts the
 * chosen item in the result intent with RESULT_OK and closes. Tapping the outer layout also
 * closes, with no result set, and every close goes through onBackPressed, which plays the
 * push-down animation.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.rabit.adapter.WuliuListAdapter;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjWuliu;
import com.android.rabit.utils.AnimUtil;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuLiuListActivity extends ParentActivity implements View.OnClickListener{
	@ViewInject(R.id.layout)
	private LinearLayout layout;
	@ViewInject(R.id.listView)
	private ListView listView;
	
	
	
	
	private WuliuListAdapter mAdapter;
	private List<ObjWuliu> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bottom_list);
		super.onCreate(savedInstanceState);
		mData = new ArrayList<ObjWuliu>();
		layout.setOnClickListener(this);
		

		getData();
		
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes mData directly, as no rows come before the items here.
				intent.putExtra("obj", mData.get(position));
				setResult(RESULT_OK,intent);
				// The result is set first, so the caller receives the pick when this screen
				// finishes.
				onBackPressed();
			}
		});
	}
	private void getData(){
		String url = URLUtils.URL+"act=expresslist";
		try {
			HttpsUtils.sendHttpData(this, url, new CallBackParent(this, progress_layout) {
				@Override
				public void Get_Result(JSONObject result) {
					try {
						JSONArray ja = result.getJSONArray("expresslist");
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							ObjWuliu obj = new ObjWuliu();
							obj.seteCode(Function.getInstance().getString(jo, "eCode"));
							obj.seteName(Function.getInstance().getString(jo, "eName"));
							obj.setId(Function.getInstance().getString(jo, "id"));
							mData.add(obj);
							// A new adapter over the whole mData is set per item; after the loop
							// the last one shows every entry, and an empty array leaves no adapter
							// set.
							mAdapter = new WuliuListAdapter(WuLiuListActivity.this_context, mData);
							listView.setAdapter(mAdapter);
						}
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

	@Override
	public void onClick(View v) {
		// Only the outer layout closes the screen; taps on the list go to the item listener.
		if (v == layout) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed(){
		finish();
		// Runs after finish so the closing transition is the push-down one; the layout tap uses
		// the same path.
		AnimUtil.intentPushDown(this);
	}

}
