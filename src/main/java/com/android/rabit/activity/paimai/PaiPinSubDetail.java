/*
 * Shows one auction lot on three tabs and lets the user start signing up for it. The tabs are the
 * lot detail and the service guarantee, each loaded into a WebView, and a comments area with a
 * list and an input form. onCreate reads the lot (under "obj") and a "type" from the Intent, and
 * onClick switches which of the four layouts is visible and which tab button is selected. Opening
 * the comments tab calls getData, which refills datalist, the list shared with myAdapter. submitPl
 * posts a new comment and on success calls getData again. Every request builds its URL from the
 * lot's id, so the lot must be read in onCreate first.
 */
package com.android.rabit.activity.paimai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.rabit.adapter.PaiMaiPingJiaAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjPaiMaiDetail;
import com.android.rabit.obj.ObjPaiMaiPingLun;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.MyListView;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞拍品展示
 * 分拍品详情、服务保障、留言评论三部分
 * 报名按钮根据报名状态显示为可报名或“已报名”
 * 点击报名后跳转到交保证金页面
 * 
 *
 */
public class PaiPinSubDetail extends ParentActivity implements View.OnClickListener {

	/**
	 * The three tab buttons are kept in step by onClick: exactly one is selected and shows its
	 * highlighted icon.
	 */
	@ViewInject(R.id.btn_paipin)
	private Button btn_paipin;
	@ViewInject(R.id.btn_fuwu)
	private Button btn_fuwu;
	@ViewInject(R.id.btn_pingjia)
	private Button btn_pingjia;
	// 我要报名
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	/**
	 * Sends the text from edit_pl_content as a new comment through submitPl.
	 */
	@ViewInject(R.id.btn_submit_pingjia)
	private Button btn_submit_pingjia;

	/**
	 * layout_1 is visible only on the lot-detail tab, and layout_2 only on the service tab.
	 */
	@ViewInject(R.id.layout_1)
	private LinearLayout layout_1;
	@ViewInject(R.id.layout_2)
	private LinearLayout layout_2;

	// 评论列表
	@ViewInject(R.id.layout_3)
	private RelativeLayout layout_3;
	// 评论填写
	@ViewInject(R.id.layout_4)
	private LinearLayout layout_4;

	// 拍品详情
	@ViewInject(R.id.webview)
	private WebView myWebview;

	// 服务保障
	@ViewInject(R.id.webview_fuwu)
	private WebView webview_fuwu;

	/**
	 * Switches the comments tab from the list (layout_3) to the input form (layout_4).
	 */
	@ViewInject(R.id.image_publish_huati)
	private ImageView image_publish_huati;
	@ViewInject(R.id.edit_pl_content)
	private EditText edit_pl_content;
	@ViewInject(R.id.mylist_pingjia)
	private MyListView mylist_pingjia;
	/**
	 * getData refills datalist in place and notifies this adapter, so the same list instance must
	 * stay bound to it.
	 */
	PaiMaiPingJiaAdapter myAdapter;
	private List<ObjPaiMaiPingLun> datalist = new ArrayList<ObjPaiMaiPingLun>();

	// 来源页面类型，为0或1时显示报名按钮
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the injected views and head_title are ready
		// when they are used just below.
		setContentView(R.layout.paimai_baoming_detail_sub);
		super.onCreate(savedInstanceState);

		head_title.setText("竞拍品展示");
		btn_right.setVisibility(View.GONE);
		// Starts on the lot tab, which matches layout_1 being the only visible layout.
		btn_paipin.setSelected(true);
		btn_paipin.setOnClickListener(this);
		btn_fuwu.setOnClickListener(this);
		btn_pingjia.setOnClickListener(this);
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		layout_4.setOnClickListener(this);
		btn_submit_pingjia.setOnClickListener(this);
		image_publish_huati.setOnClickListener(this);
		layout_1.setVisibility(View.VISIBLE);
		layout_2.setVisibility(View.GONE);
		layout_3.setVisibility(View.GONE);
		layout_4.setVisibility(View.GONE);
		
		myAdapter = new PaiMaiPingJiaAdapter(this_context, datalist);
		mylist_pingjia.setAdapter(myAdapter);
		// objectPaiMaiDetail is assigned only here, so the calling page must put the lot under
		// "obj" or the loadUrl below fails.
		objectPaiMaiDetail = (ObjPaiMaiDetail) getIntent().getSerializableExtra(
				"obj");
		// A missing extra gives 0, which still shows the sign-up button.
		type = getIntent().getIntExtra("type", 0);

		// 加载详情
		myWebview.loadUrl(objectPaiMaiDetail.getDetail());
		// 加载服务保障
		webview_fuwu.loadUrl(URLUtils.service_info);

		// type为0或1时显示报名按钮，已报名则置为不可点击，否则隐藏
		if (type == 1 || type == 0) {
			String isJoin = objectPaiMaiDetail.getIsJoin();
			// A null isJoin, or any value but "0", counts as signed up. For example, "1" makes the
			// button read 已报名, selected and disabled, while "0" leaves it clickable.
			if (!"0".equals(isJoin)) {
				btn_submit.setText("已报名");
				btn_submit.setSelected(true);
				btn_submit.setEnabled(false);
			}
			btn_submit.setVisibility(View.VISIBLE);

		} else {
			btn_submit.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击我要报名
	 * @param rv
	 */
	@OnClick(R.id.btn_submit)
	private void btn_submit_click(View rv){
		// The bail is sent as a String, and the lot id goes under "lotid".
		// CLEAR_TOP plus finish() keeps this page from staying in the back stack.
		startActivity(new Intent(this_context, PaiMaiBaoZhengJin.class)
		.putExtra("lotid", objectPaiMaiDetail.getId())
		.putExtra("lotsBuyerBail", Function.getInstance().formatMoney(objectPaiMaiDetail.getLotsBuyerBail()))
		.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击展开评论区
		case R.id.image_publish_huati:
			// Only layouts 3 and 4 are swapped, so the input form replaces the list inside the
			// comments tab.
			layout_3.setVisibility(View.GONE);
			layout_4.setVisibility(View.VISIBLE);
			break;
		// 点击拍品详情
		case R.id.btn_paipin:
			btn_paipin.setSelected(true);
			btn_fuwu.setSelected(false);
			btn_pingjia.setSelected(false);
			// On each tab the _r drawable marks the selected button and the _h drawable marks the
			// other two.
			btn_paipin.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.pm_papxq_r, 0, 0, 0);
			btn_fuwu.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.pm_fuwubz_h, 0, 0, 0);
			btn_pingjia.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.pm_liuya_h, 0, 0, 0);
			layout_1.setVisibility(View.VISIBLE);
			layout_2.setVisibility(View.GONE);
			layout_3.setVisibility(View.GONE);
			layout_4.setVisibility(View.GONE);
			break;
		// 点击服务保障
		case R.id.btn_fuwu:
			btn_paipin.setSelected(false);
			btn_fuwu.setSelected(true);
			btn_pingjia.setSelected(false);
			btn_paipin.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.pm_papxq_h, 0, 0, 0);
			btn_fuwu.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.pm_fuwubz_r, 0, 0, 0);
			btn_pingjia.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.pm_liuya_h, 0, 0, 0);
			layout_1.setVisibility(View.GONE);
			layout_2.setVisibility(View.VISIBLE);
			layout_3.setVisibility(View.GONE);
			layout_4.setVisibility(View.GONE);
			break;
		// 点击留言评论
		case R.id.btn_pingjia:
			btn_paipin.setSelected(false);
			btn_fuwu.setSelected(false);
			btn_pingjia.setSelected(true);
			btn_paipin.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.pm_papxq_h, 0, 0, 0);
			btn_fuwu.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.pm_fuwubz_h, 0, 0, 0);
			btn_pingjia.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.pm_liuya_r, 0, 0, 0);
			layout_1.setVisibility(View.GONE);
			layout_2.setVisibility(View.GONE);
			layout_3.setVisibility(View.VISIBLE);
			layout_4.setVisibility(View.GONE);
			// Comments are fetched again every time this tab is opened.
			getData();
			break;

		// 提交评论
		case R.id.btn_submit_pingjia:
			String lsPlContent = edit_pl_content.getText().toString();
			// Only a zero-length string is rejected; text made only of spaces is still sent.
			if (lsPlContent.isEmpty()) {
				Function.getInstance().showToast(this_context, "请输入评论内容！");
			} else {
				submitPl(lsPlContent);
			}
			break;
		}
	}

	/**
	 * Set in onCreate and read by the sign-up, comment list and comment submit requests.
	 */
	ObjPaiMaiDetail objectPaiMaiDetail;

	// 获取竞拍详细评论信息
	private void getData() {
		// With lot id 15 this gives URLUtils.URL + "act=evaluateLotsList&levalGoodsid=15".
		String url = URLUtils.URL + "act=evaluateLotsList" + "&"
				+ "levalGoodsid=" + objectPaiMaiDetail.getId();
		try {
			HttpsUtils.sendHttpData(this_context, url,
					new CallBackParent(this_context, progress_layout) {

						@Override
						public void Get_Result(JSONObject result) {
							JSONArray array;
							try {
								array = result.getJSONArray("evaluateLotsList");
								// The list is cleared before refilling, so opening the tab again
								// replaces the entries instead of appending them.
								datalist.clear();
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									// Each entry is built from member name, comment time and
									// content, in that order.
									ObjPaiMaiPingLun objPinglun = new ObjPaiMaiPingLun(
											Function.getInstance().getString(
													object, "levalMembername"),
											Function.getInstance().getString(
													object, "commentTime"),
											Function.getInstance().getString(
													object, "levalContent"));
									datalist.add(objPinglun);
								}
								myAdapter.notifyDataSetChanged();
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

	private void submitPl(String str) {
		// Only the comment text is Uri-encoded; for example "a b" is sent as "a%20b". The lot id
		// and BaseApplication.userId go in as they are.
		String url = URLUtils.URL
				+ "act=addEvaluateLots&levalGoodsid="
				+ objectPaiMaiDetail.getId() + "&levalMemberid="
				+ BaseApplication.userId + "&levalContent=" + Uri.encode(str);
		try {
			HttpsUtils.sendHttpData(this_context, url,
					new CallBackParent(this_context, progress_layout) {

						@Override
						public void Get_Result(JSONObject result) {
							// After a successful post the input is emptied, the list is shown
							// again and reloaded so the new comment appears.
							edit_pl_content.setText("");
							layout_3.setVisibility(View.VISIBLE);
							layout_4.setVisibility(View.GONE);
							getData(); // 重新加载列表数据
						}

						@Override
						public void Get_Failure(JSONObject result) {
							// A failed post closes this page.
							this_context.finish();
						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
