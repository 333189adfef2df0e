/*
 * Shows a paged list of ObjPaiMai rows for one of three tabs (style 0, 1 or 2) and fetches each
 * page from the server with getData. Tab clicks, becoming visible and pull-to-refresh all set page
 * to 1 before calling getData, while scrolling to the bottom of a full page increments page and
 * appends. The fields page, style and isTasking are shared between these entry points and the
 * asynchronous callbacks, which drop any response whose tab or page is no longer current. Each
 * accepted batch starts the inherited handler's one-second countdown unless a tick is already
 * queued, and hiding the fragment removes the queued tick.
 */
package com.android.rabit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.rabit.activity.my.InputEditText;
import com.android.rabit.activity.paimai.PaiMaiZhuanChang;
import com.android.rabit.adapter.PaiMaiAdapter;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjPaiMai;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.MyListView;
import com.manyi.mobile.lib.ViewUtils;
import com.manyi.mobile.lib.exception.HttpException;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaimaiFragment extends ParentFragment implements
		View.OnClickListener {
	@ViewInject(R.id.layout_paimai)
	private LinearLayout layout_paimai;
	@ViewInject(R.id.layout_yulan)
	private LinearLayout layout_yulan;
	@ViewInject(R.id.layout_his)
	private LinearLayout layout_his;
	@ViewInject(R.id.btn_paimai)
	private Button btn_paimai;
	@ViewInject(R.id.btn_yulan)
	private Button btn_yulan;
	@ViewInject(R.id.btn_his)
	private Button btn_his;
	/**
	 * Selected tab, set to 0, 1 or 2 in onClick; it is sent as the type parameter and stamped onto
	 * every loaded row.
	 */
	private int style = 0;
	@ViewInject(R.id.mylistview)
	private MyListView mylistview;
	/**
	 * Last visible adapter position, updated in onScroll and compared with listSize to detect that
	 * the bottom was reached.
	 */
	private int lastItem;
	public int page = 1;
	/**
	 * True while a request is outstanding, so scrolling cannot start a second load-more on top of
	 * it.
	 */
	public boolean isTasking = false;
	boolean lb_working = true;
	@ViewInject(R.id.progress_layout)
	private LinearLayout progress_layout;
	/**
	 * Page size used by the full-page test that decides whether another page may exist.
	 */
	protected int itemCount = 10;
	/**
	 * Size of datalist after the last parsed response; the scroll test compares against it.
	 */
	int listSize;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.paimai_fragment, container, false);
		// Fills the @ViewInject fields from view; initView and the lines below use those fields,
		// so this must run first.
		ViewUtils.inject(this, view);
		this_fragment = this;
		initView(view);
		// The adapter is built on the inherited datalist, so the clear and add calls in getData,
		// followed by notifyDataSetChanged, are what change the screen; the countdown handler also
		// refreshes through myAdapter.
		myAdapter = new PaiMaiAdapter(getActivity(), datalist);
		mylistview.setAdapter(myAdapter);
		// Marks the first tab as chosen to match the initial style of 0.
		btn_paimai.setSelected(true);
		layout_paimai.setSelected(true);
		mylistview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mylistview.firstItemIndex = firstVisibleItem;
				// Read when scrolling settles to tell whether the last row is on screen.
				lastItem = view.getLastVisiblePosition();
				Log.i("msg", "visibleItemCount:" + visibleItemCount + "totalItemCount:" + totalItemCount);

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only on a full page: with itemCount 10 and 20 rows shown at the
				// bottom, page goes from 2 to 3, whereas 17 rows means a short last page and
				// nothing is requested.
				if (lastItem == listSize && listSize % itemCount == 0 && !isTasking && lb_working) {
					page++;
					getData(style);
				}
			}
		});
		return view;
	}
	@OnClick(R.id.title_edit)
	public void title_editClick(View view) {
		// Opens InputEditText with style 1 and request code 0.
		this.startActivityForResult((new Intent(getActivity(), InputEditText.class))
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("title", "专场搜索")
				.putExtra("content", "请输入专场名称")
				.putExtra("style", 1), 0);
	}
	private void initView(View view) {
		layout_paimai.setOnClickListener(this);
		layout_his.setOnClickListener(this);
		layout_yulan.setOnClickListener(this);
		btn_paimai.setOnClickListener(this);
		btn_yulan.setOnClickListener(this);
		btn_his.setOnClickListener(this);
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions run one ahead of datalist indexes here, so tapping position 1 opens
				// datalist index 0; the whole row goes along as the "obj" extra.
				startActivity((new Intent(getActivity(),PaiMaiZhuanChang.class))
				.putExtra("obj", (ObjPaiMai)datalist.get(position-1))
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
		mylistview.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Restarting at page 1 clears datalist before the request.
				page = 1;
				getData(style);
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Each time the tab becomes visible it reloads page 1 of the current style, which
			// empties the list until the response lands.
			page = 1;
			getData(style);
		} else {
			if (handler != null) {
				// Stops the countdown while hidden; the next accepted response starts it again.
				handler.removeMessages(1);
			}
		}
	}

	/**
	 * Sets isTasking until a response arrives. Page 1 empties datalist before the request is sent,
	 * so the list is empty until the response lands. Later pages append. A response to a tab or
	 * page that is no longer the current one is dropped.
	 */
	private void getData(final int style) {
		isTasking = true;
		// Captured so the callback can tell whether page moved on while the request was in flight.
		final int currentPage = page;
		// For example, page 2 on style 1 appends "act=auctionFieldList&currentPage=2&type=1" to
		// URLUtils.URL.
		String url = URLUtils.URL + "act=auctionFieldList&currentPage=" + page + "&type=" + style;
		if (page == 1) {
			datalist.clear();
			myAdapter.notifyDataSetChanged();
		}
		try {
			HttpsUtils.sendHttpData(getActivity(), url,
					new CallBackParent(getActivity(), progress_layout) {
						@Override
						public void Get_Result(JSONObject result) {
							// Compares the style captured for this request with the field, so a
							// late reply for an earlier tab never lands in the list of the current
							// one.
							if (style != PaimaiFragment.this.style || currentPage != page) {
								return;
							}
							try {
								JSONArray array = result
										.getJSONArray("auctionList");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo = array.getJSONObject(i);
									ObjPaiMai obj = new ObjPaiMai();
									String isAtten = Function.getInstance()
											.getString(jo, "isAtten");
									// Only the exact string "1" marks the row as followed; any
									// other value, including a missing one, leaves it false.
									if ("1".equals(isAtten)) {
										obj.setAtten(true);
									} else {
										obj.setAtten(false);
									}
									obj.setStyle(style);
									obj.setFieldId(Function.getInstance().getInt(
											jo, "fieldId"));
									obj.setFieldTitle(Function.getInstance()
											.getString(jo, "fieldTitle"));
									obj.setFieldThumb(Function.getInstance()
											.getString(jo, "fieldThumb"));
									obj.setFieldType(Function.getInstance()
											.getString(jo, "fieldType"));
									obj.setBeginTime(Function.getInstance().getLong(
											jo, "beginTimeTs"));
									obj.setEndTime(Function.getInstance().getLong(
											jo, "endTimeTs"));
									obj.setLotsNum(Function.getInstance().getString(
											jo, "lotsNum"));
									obj.setLotsChujia(Function.getInstance()
											.getString(jo, "lotsChujia"));
									obj.setLotsBrowseNum(Function.getInstance()
											.getString(jo, "lotsBrowseNum"));
									obj.setFieldAttenNum(Function.getInstance().getInt(
											jo, "fieldAttenNum"));
									// Remaining time in seconds is endTimeTs minus the current
									// time, e.g. an end 90 seconds away stores 90; an end already
									// passed gives a negative value that the first tick turns into
									// 0.
									long currentTimeSeconds = System.currentTimeMillis() / 1000;
									obj.setEndTimeTs(Function.getInstance().getLong(
											jo, "endTimeTs") - currentTimeSeconds);
									// Each entry of auctionGoodList becomes a map with keys url,
									// price (prefixed with ￥), id and type.
									ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
									JSONArray arrayImage = jo
											.getJSONArray("auctionGoodList");
									for (int j = 0; j < arrayImage.length(); j++) {
										JSONObject joImage = arrayImage
												.getJSONObject(j);
										HashMap<String, String> imageMap = new HashMap<String, String>();
										imageMap.put(
												"url",
												Function.getInstance().getString(
														joImage, "goodsImage"));
										imageMap.put("price",
												"￥"
														+ Function.getInstance()
																.getString(joImage,
																		"goodsPrice"));
										imageMap.put("id", Function.getInstance()
												.getString(joImage, "goodsId"));
										imageMap.put("type", Function.getInstance()
												.getString(joImage, "type"));
										imageList.add(imageMap);
									}
									obj.setAuctionGoodList(imageList);
									datalist.add(obj);
								}
								isTasking = false;
								// Updated only after every item parsed, so the next scroll test
								// sees the new row count.
								listSize = datalist.size();
								mylistview.onRefreshComplete();
								myAdapter.notifyDataSetChanged();
								// Keeps a single tick chain; a second queued message would start
								// another self-repeating chain and every row would lose two
								// seconds per real second.
								if (!handler.hasMessages(1)) {
									handler.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// Rows added before the failing item stay in datalist, but
								// listSize keeps its previous value.
								isTasking = false;
								mylistview.onRefreshComplete();
								myAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void Get_Failure(JSONObject result) {
							// Rolls page back so the next scroll asks for the same page again;
							// page 1 stays at 1.
							if (page > 1) {
								page--;
							}
							isTasking = false;
							mylistview.onRefreshComplete();
							myAdapter.notifyDataSetChanged();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							super.onFailure(error, msg);
							// After the base class handles the transport error, the list is
							// emptied.
							datalist.clear();
							myAdapter.notifyDataSetChanged();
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
		// Every tab click restarts at page 1 and clears isTasking, so the new tab can fetch even
		// while an older request is pending; that older reply is then dropped by the style check.
		page = 1;
		isTasking = false;
		switch (v.getId()) {
		case R.id.layout_paimai:
		case R.id.btn_paimai:
			layout_paimai.setSelected(true);
			layout_yulan.setSelected(false);
			layout_his.setSelected(false);
			// Each branch gives the chosen button one drawable and the other two another, and sets
			// style before getData so both the request and the stale-reply check use the new tab.
			btn_paimai.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inedx_paimai, 0, 0, 0);
			btn_yulan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_yuz_h, 0, 0, 0);
			btn_his.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_lszc_h, 0, 0, 0);
			style = 0;
			
			getData(style);
			break;
		case R.id.layout_yulan:
		case R.id.btn_yulan:
			layout_paimai.setSelected(false);
			layout_yulan.setSelected(true);
			layout_his.setSelected(false);
			btn_paimai.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inedx_paimai_h, 0, 0, 0);
			btn_yulan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_yuz_r, 0, 0, 0);
			btn_his.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_lszc_h, 0, 0, 0);
			style = 1;
			getData(style);
			break;
		case R.id.layout_his:
		case R.id.btn_his:
			layout_paimai.setSelected(false);
			layout_yulan.setSelected(false);
			layout_his.setSelected(true);
			btn_paimai.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inedx_paimai_h, 0, 0, 0);
			btn_yulan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_yuz_h, 0, 0, 0);
			btn_his.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_lszc_r, 0, 0, 0);
			style = 2;
			getData(style);
			
			break;
		default:
			break;
		}
	}
}
