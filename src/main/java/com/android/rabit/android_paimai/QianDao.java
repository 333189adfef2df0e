/*
 * Points screen. getData runs on every resume and after a successful sign-in. It loads the points
 * total, today's sign-in state and the sign-in history into a SimpleAdapter. The sign-in button
 * posts signIn and then reloads. The redeem button opens the points shop with the most recently
 * loaded total.
 */
package com.android.rabit.android_paimai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.rabit.activity.my.JiFen;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分：每日签到、签到记录、积分兑换
 */
public class QianDao extends ParentActivity {
	/** 当前积分 */
	@ViewInject(R.id.score)
	private TextView score;
	@ViewInject(R.id.btn_qiandao)
	private Button btn_qiandao;
	/** 签到记录 */
	@ViewInject(R.id.listView)
	private ListView listView;
	/**
	 * Kept as the server's string so it can be passed to JiFen unchanged; it stays "0" until the
	 * first load.
	 */
	private String point = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.qiandao);
		super.onCreate(savedInstanceState);
		head_title.setText("我的积分");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen comes back to the front, such as after returning from
		// JiFen.
		getData();
	}

	private void getData() {
		send(URLUtils.URL + "act=signInfo", new CallBackParent(this, progress_layout) {
			@Override
			public void Get_Result(JSONObject result) {
				point = Function.getInstance().getString(result, "memberPoints");
				score.setText(point);
				// Only the string "1" counts as already signed in today; any other value shows the
				// sign-in label.
				btn_qiandao.setText("1".equals(Function.getInstance().getString(result, "isSign")) ? "今日已签到" : "签到");
				List<Map<String, String>> datalist = new ArrayList<Map<String, String>>();
				try {
					// If signList is missing or malformed, the rows parsed so far are kept and the
					// adapter is still set.
					JSONArray array = result.getJSONArray("signList");
					for (int i = 0; i < array.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("signTime", Function.getInstance().getString(array.getJSONObject(i), "signTime"));
						map.put("points", Function.getInstance().getString(array.getJSONObject(i), "points"));
						datalist.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each map's signTime and points go into txt_1 and txt_2 of the row layout.
				listView.setAdapter(new SimpleAdapter(QianDao.this, datalist, R.layout.qiandao_list_item,
						new String[] { "signTime", "points" }, new int[] { R.id.txt_1, R.id.txt_2 }));
			}

			@Override
			public void Get_Failure(JSONObject result) {
			}
		});
	}

	/** 签到 */
	@OnClick(R.id.btn_qiandao)
	public void btn_qiandaoClick(View v) {
		// The button is not disabled after signing in; the server's answer decides, and a success
		// triggers a full reload.
		send(URLUtils.URL + "act=signIn", new CallBackParent(this, progress_layout) {
			@Override
			public void Get_Result(JSONObject result) {
				Function.getInstance().showToast(QianDao.this, "签到成功");
				getData();
			}

			@Override
			public void Get_Failure(JSONObject result) {
			}
		});
	}

	/** 积分兑换：积分商城要知道当前积分 */
	@OnClick(R.id.btn_duihuan)
	public void btn_duihuanClick(View v) {
		startActivity(new Intent(this, JiFen.class).putExtra("point", point));
	}
}
