/*
 * Shows one of several server-backed lists in a single pull-to-refresh screen, with the kind of
 * list fixed by the launching intent. onCreate reads the extras, picks a title and adapter for
 * that kind, wires pull-down refresh, and calls getInfo, which dispatches to one loader per kind.
 * Each loader builds a query URL from the shared page counter and sends it through
 * HttpsUtils.sendHttpData. Its success callback parses a JSON array into model objects in the
 * inherited arraylist, then closes the refresh indicator and redraws the adapter. getInfo raises
 * isTasking before a load, and most loaders' callbacks lower it; the member-detail kind also has a
 * drop-down menu that reopens this same activity for that member's topics.
 */
package com.android.rabit.android_paimai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.rabit.activity.paimai.PaiMaiZhuanChang;
import com.android.rabit.activity.quanzi.QuanziActivity;
import com.android.rabit.activity.quanzi.QuanziHuaTiDetail;
import com.android.rabit.adapter.HuaTiAdapter;
import com.android.rabit.adapter.OrderAdapter;
import com.android.rabit.adapter.OrderTuikuanTuihuoListAdapter;
import com.android.rabit.adapter.PaiMaiAdapter;
import com.android.rabit.adapter.QuanYouDetailAdapter;
import com.android.rabit.adapter.QuanZiAdapter;
import com.android.rabit.adapter.ShenHeAdapter;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjOrder;
import com.android.rabit.obj.ObjPaiMai;
import com.android.rabit.obj.ObjQuanYouDetail;
import com.android.rabit.obj.ObjQuanZi;
import com.android.rabit.obj.ObjQuanyou;
import com.android.rabit.obj.ObjQuanziNotice;
import com.android.rabit.obj.ObjTuihuoTuikuan;
import com.android.rabit.obj.QuanziHuaTi;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;
import com.manyi.mobile.lib.view.annotation.event.OnItemClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves several list screens, chosen by the "style" extra held in type: 1 and 26 are
 * topic lists, 4 is a circle-member detail, 20–22 are order lists, 23 is refunds and returns, 24
 * and 25 are search results, and 27 is membership applications.
 */
public class MyListView extends ParentActivityListview {

	/**
	 * Search text from the "key" extra; only the kinds 24 and 25 put it into a request, after
	 * Uri.encode percent-encodes it, so a space becomes %20.
	 */
	private String nameKey;

	/**
	 * Screen kind from the "style" extra; getInfo and the item-click handler both dispatch on it.
	 * A missing extra falls back to 1, the topic list.
	 */
	int type = 1;

	/**
	 * Reads the extras and configures the title, adapter and click handling for the chosen kind,
	 * then starts the first load. A kind not listed in the switch keeps only the shared setup
	 * below it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs, so the parent's onCreate already sees this
		// layout's views.
		setContentView(R.layout.mylistview);

		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		type = intent.getIntExtra("style", 1);
		// Defaults to 0 when absent. A positive value makes the topic kinds show another member's
		// topics rather than the user's own.
		memberId = intent.getIntExtra("memberId", 0);
		nameKey = intent.getStringExtra("key");

		switch (type) {
		case 4:
			// 圈友详情
			head_title.setText("圈友详情");
			// circleId is read only for kind 4, where it is sent with memberId in the
			// member-detail request.
			circleId = intent.getIntExtra("circleId", 0);
			adapter = new QuanYouDetailAdapter(this_context, arraylist);

			// The passed member object becomes the first row of this list. Its own memberId
			// replaces the one read from the extras, so the detail request and the menu buttons
			// use the shown member.
			quanyou = (ObjQuanyou) intent.getSerializableExtra("object");
			memberId = quanyou.getMemberId();
			// The right header button shows layout_setting if it is hidden and hides it if it is
			// visible, each time with its slide animation.
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (layout_setting.getVisibility() == View.VISIBLE) {
						hide_menu(layout_setting);
					} else {
						show_menu(layout_setting);
					}
				}
			});
			break;
		case 1:
			// 话题列表
			if (memberId > 0) {
				head_title.setText("他发布的话题");
			} else
				head_title.setText("我发布的话题");
			adapter = new HuaTiAdapter(this_context, arraylist);

			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Opening a topic from this kind needs a login; kind 26 below opens topics
					// without this check.
					if (!BaseApplication.is_Login) {
						Function.getInstance().showToast(this_context, "请先登录");
					} else {
						// Click positions run one ahead of arraylist indexes, so position 1 opens
						// element 0 and position 3 opens element 2.
						QuanziHuaTi object = (QuanziHuaTi) arraylist.get(position - 1);
						// FLAG_ACTIVITY_CLEAR_TOP makes Android close any activities above an
						// existing topic-detail instance instead of stacking a second one. The
						// empty circleName is sent because this list is not tied to one circle.
						startActivityForResult(
								new Intent(this_context,
										QuanziHuaTiDetail.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
										.putExtra("circleName", "")
										.putExtra("object", object), 1);
					}
				}
			});
			break;
		case 26:
			// 话题列表
			if (memberId > 0) {
				head_title.setText("他分享的话题");
			} else
				head_title.setText("我分享的话题");
			adapter = new HuaTiAdapter(this_context, arraylist);

			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Same one-row offset as kind 1, but no login check here.
					QuanziHuaTi object = (QuanziHuaTi) arraylist.get(position - 1);
					startActivityForResult(new Intent(this_context,
							QuanziHuaTiDetail.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
							.putExtra("circleName", "")
							.putExtra("object", object), 1);
				}
			});
			break;
		case 20:
			// 全部订单
			head_title.setText("全部订单");
			// Kinds 20, 21 and 22 share one adapter class and pass their kind to it; they differ
			// in the order state that getInfo sends.
			adapter = new OrderAdapter(this_context, arraylist, type);
			break;
		case 21:
			// 待付款
			head_title.setText("待付款");
			adapter = new OrderAdapter(this_context, arraylist, type);
			break;
		case 22:
			// 待收货
			head_title.setText("待收货");
			adapter = new OrderAdapter(this_context, arraylist, type);
			break;
		case 23:
			// 退款退货申请
			head_title.setText("退款退货");
			adapter = new OrderTuikuanTuihuoListAdapter(this_context, arraylist);
			break;
		case 24:
			// 专场结果
			head_title.setText("专场结果");
			adapter = new PaiMaiAdapter(this_context, arraylist);
			break;
		case 25:
			// 圈子结果
			head_title.setText("圈子结果");
			adapter = new QuanZiAdapter(this_context, arraylist);
			break;
		case 27:
			// 审核申请
			head_title.setText("审核申请");
			adapter = new ShenHeAdapter(this_context, arraylist);
			break;
		}
		list.setAdapter(adapter);
		// Pull-down refresh restarts from the first page and reloads through getInfo for whatever
		// kind this screen is.
		list.setonRefreshListener(new com.android.rabit.widget.MyListView.OnRefreshListener() {

			// 下拉刷新
			@Override
			public void onRefresh() {
				// With page at 1, the loaders clear arraylist on success, so the refreshed rows
				// replace the old ones instead of being appended.
				page = 1;
				isTasking = false;
				getInfo();
			}
		});
		// First load, run once the adapter and listeners are in place.
		getInfo();
	}

	/**
	 * Handles row clicks only for the search kinds 24 and 25; every other kind falls through to
	 * the default case and does nothing here. Both cases need a login and use the same one-row
	 * offset as onCreate, so position 1 maps to arraylist element 0.
	 */
	@OnItemClick(R.id.mylistview)
	public void listItemOnclick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (type) {
		case 24:
			// 专场结果
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(this, "请先登录");
			} else {
				// The row is cast to ObjPaiMai, which holds because only the kind-24 loader fills
				// arraylist with that type.
				startActivity(new Intent(this_context,
						PaiMaiZhuanChang.class)
						.putExtra("obj",(ObjPaiMai)arraylist.get(position - 1)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			}
			break;
		case 25:
			// 圈子结果
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(this, "请先登录");
			} else {
				// Circle id and name are read from the same row, which the kind-25 loader fills
				// with ObjQuanZi objects.
				startActivity(new Intent(this_context,
						QuanziActivity.class)
						.putExtra("circleId",((ObjQuanZi)arraylist.get(position - 1)).getCircleId())
						.putExtra("circleName",((ObjQuanZi)arraylist.get(position - 1)).getCircleName()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Marks a load as running and calls the loader for the current kind. Kinds 20, 21 and 22 map
	 * to order states 0, 10 and 30; state 0 adds no state filter in getOrder.
	 */
	@Override
	public void getInfo() {
		isTasking = true;
		switch (type) {
		case 27:
			// 审核申请
			lb_working = false;
			getQuanziNotice();
			break;
		case 4:
			getQuanyouDetail();
			break;
		case 1:
			getHuaTiData();
			break;
		case 26:
			getHuaTiDataShare();
			break;
		case 20:
			getOrder(0);
			break;
		case 21:
			getOrder(10);
			break;
		case 22:
			getOrder(30);
			break;
		case 23:
			getTuihuoTuikuanData();
			break;
		case 24:
			getZhuanChang();
			break;
		case 25:
			getQuanzi();
			break;
		}
	}

	/**
	 * Fetches one page of refund and return requests and turns each entry into an ObjTuihuoTuikuan
	 * row.
	 */
	private void getTuihuoTuikuanData() {
		// This loader, getQuanyouDetail and getOrder issue the request from a new thread. The
		// remaining loaders call sendHttpData on the calling thread.
		new Thread() {

			@Override
			public void run() {
				super.run();
				// Only the page number varies in this request; e.g. page 2 adds
				// "act=refundreturnList&currentPage=2" to URLUtils.URL.
				String url = URLUtils.URL
						+ "act=refundreturnList&currentPage=" + page;
				try {
					HttpsUtils.sendHttpData(this_context, url,
							new CallBackParent(this_context, progress_layout) {

								@Override
								public void Get_Result(JSONObject result) {
									try {
										// Page 1 means a fresh load or refresh, so the old rows
										// go; later pages are appended after them.
										if (page == 1) {
											arraylist.clear();
										}
										JSONArray array = result
												.getJSONArray("refundreturnList");
										for (int i = 0; i < array.length(); i++) {
											JSONObject jo = array
													.getJSONObject(i);
											ObjTuihuoTuikuan object = new ObjTuihuoTuikuan();
											object.setRefundSn(Function.getInstance().getString(jo,
															"refundSn"));
											object.setGoodsImage(Function.getInstance().getString(jo,
																	"goodsImage"));

											object.setAddTime(Function.getInstance().getString(jo,
															"addTime"));
											object.setOrderSn(Function.getInstance().getString(jo,
															"orderSn"));
											object.setRefundAmount(Function.getInstance().getDouble(jo,
															"refundAmount"));
											object.setRefundId(Function.getInstance().getString(jo,
																	"refundId"));
											object.setRefundState(Function.getInstance().getString(jo,
																	"refundState"));
											object.setReturnType(Function.getInstance().getString(jo,
																	"returnType"));
											object.setSellerState(Function.getInstance().getString(jo,
																	"sellerState"));
											arraylist.add(object);
										}
										// listSize is updated from the full list, including rows
										// from earlier pages.
										listSize = arraylist.size();
										isTasking = false;
										list.onRefreshComplete();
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
		}.start();
	}

	/**
	 * Loads the posts of the member shown by kind 4, in the circle given by circleId.
	 */
	private void getQuanyouDetail() {
		new Thread() {

			@Override
			public void run() {
				super.run();
				// This request is built on URLUtils.HOST with its own full query string instead of
				// the URLUtils.URL prefix the other loaders use, and it carries no page number.
				String url = URLUtils.HOST + "mobile.do?from=android&imei=00000000000&act=getCircleMemberDetail&memberId="
						+ memberId + "&circleId=" + circleId;
				try {
					HttpsUtils.sendHttpData(this_context, url,
							new CallBackParent(this_context, progress_layout) {

								@Override
								public void Get_Result(JSONObject result) {
									try {
										 // The list is rebuilt on every load regardless of page:
										 // the member object goes in as row 0, so the adapter sees
										 // one ObjQuanyou followed by ObjQuanYouDetail rows.
										 arraylist.clear();
										arraylist.add(quanyou);
										JSONArray array = result
												.getJSONArray("circleThemeList");
										for (int i = 0; i < array.length(); i++) {
											JSONObject jo = array
													.getJSONObject(i);
											// Constructor arguments are positional: content, add
											// time, theme name, theme id, circle id, circle name,
											// in that order.
											ObjQuanYouDetail object = new ObjQuanYouDetail(
													Function.getInstance().getString(jo, "themeContent"),
													Function.getInstance().getString(jo, "themeAddtime"),
													Function.getInstance().getString(jo, "themeName"),
													Function.getInstance().getString(jo, "themeId"),
													Function.getInstance().getString(jo, "circleId"),
													Function.getInstance().getString(jo, "circleName"));
											arraylist.add(object);
										}
										
										list.onRefreshComplete();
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
		}.start();
	}

	/********************************************* 获取数据 **********************************************/

	private void getOrder(final int state) {
		// Loads one page of orders, optionally filtered by order state. isTasking is raised here
		// as well as in getInfo, before the worker thread starts.
		isTasking = true;
		new Thread() {
			@Override
			public void run() {
				super.run();
				String url = URLUtils.URL + "act=orderList&currentPage="
						+ page ;
				
				// State 0 leaves the URL unfiltered; 10, 20, 30 and 40 add an orderState
				// parameter, e.g. page 2 with state 10 ends in "currentPage=2&orderState=10". Any
				// other value also adds no filter.
				switch (state) {
				case 0:
					url += "";
					break;
				case 10:
				case 20:
				case 30:
				case 40:
					url += "&orderState=" + state;
					break;
				}
				try {
					HttpsUtils.sendHttpData(this_context, url,
							new CallBackParent(this_context, progress_layout) {

								@Override
								public void Get_Result(JSONObject result) {
									try {
										if (page == 1) {
											arraylist.clear();
										}
										JSONArray array = result
												.getJSONArray("orderList");
										for (int i = 0; i < array.length(); i++) {
											JSONObject jo = array
													.getJSONObject(i);

											ObjOrder object = new ObjOrder();
											object.setAddTime(Function.getInstance().getString(jo,
													"addTime"));
											object.setGoodsAmount(Function.getInstance().getDouble(jo,
													"goodsAmount"));
											object.setGoodsImage(Function.getInstance().getString(jo,
													"goodsImage"));
											object.setGoodsName(Function.getInstance().getString(jo,
													"goodsName"));
											object.setOrderAmount(Function.getInstance().getDouble(jo,
													"orderAmount"));
											object.setOrderSn(Function.getInstance().getString(jo,
													"orderSn"));
											object.setOrderState(Function.getInstance().getString(jo,
													"orderState"));
											object.setState(Function.getInstance().getString(jo,
													"state"));
											object.setYongjin(Function.getInstance().getDouble(jo,
													"yongjin"));
											object.setOrderId(Function.getInstance().getString(jo,
													"orderId"));
											object.setIsTH(Function.getInstance().getString(jo,
													"isTH"));
											object.setIsTK(Function.getInstance().getString(jo,
													"isTK"));
											object.setFee(Function.getInstance().getDouble(jo,
													"fee"));
											arraylist.add(object);
										}
										listSize = arraylist.size();
										isTasking = false;
										list.onRefreshComplete();
										adapter.notifyDataSetChanged();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// Unlike the other loaders, a failed order load also closes the
								// refresh indicator besides clearing the busy flag.
								@Override
								public void Get_Failure(JSONObject result) {
									isTasking = false;
									list.onRefreshComplete();
								}
							});
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Loads topics of type 1. Without a member it uses the URLUtils.URL prefix; with a positive
	 * memberId it switches to a full HOST query that also sets 10 rows per page and that member's
	 * id.
	 */
	private void getHuaTiData() {
		String url = URLUtils.URL + "act=getCircleThemeList&type=1&currentPage="+ page;
		if (memberId > 0) {
			url = URLUtils.HOST + "mobile.do?from=android&imei=00000000000&rowCountPerPage=10&&memberId="
					+ memberId + "&act=getCircleThemeList&type=1&currentPage=" + page;
		}

		try {
			HttpsUtils.sendHttpData(this_context, url, new CallBackParent(this_context, progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					try {
						if (page == 1) {
							arraylist.clear();
						}
						// Each entry keeps only time, id, name, comment count and author name;
						// other fields in the response are ignored.
						JSONArray array = result.getJSONArray("circleThemeList");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							QuanziHuaTi objectHuati = new QuanziHuaTi();
							objectHuati.setThemeAddtime(Function.getInstance().getString(jo,"themeAddtime"));
							objectHuati.setThemeId(Function.getInstance().getString(jo,"themeId"));
							objectHuati.setThemeName(Function.getInstance().getString(jo,"themeName"));
							objectHuati.setThemeCommentcount(Function.getInstance().getString(jo,"themeCommentcount"));
							objectHuati.setMemberName(Function.getInstance().getString(jo,"memberName"));
							arraylist.add(objectHuati);
						}
						listSize = arraylist.size();
						isTasking = false;
						list.onRefreshComplete();
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void Get_Failure(JSONObject result) {
					// A failed load only clears the busy flag; the rows already shown stay as they
					// were.
					isTasking = false;
				}
			});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads shared topics with the same URL switch on memberId as getHuaTiData, but with
	 * act=myShareTheme and type 0.
	 */
	private void getHuaTiDataShare() {
		String url = URLUtils.URL
				+ "act=myShareTheme&type=0&currentPage=" + page;
		if (memberId > 0) {
			url = URLUtils.HOST + "mobile.do?from=android&imei=00000000000&rowCountPerPage=10&memberId="
					+ memberId + "&act=myShareTheme&type=0&currentPage=" + page;
		}

		try {
			HttpsUtils.sendHttpData(this_context, url,
					new CallBackParent(this_context, progress_layout) {

						@Override
						public void Get_Result(JSONObject result) {
							try {
								if (page == 1) {
									arraylist.clear();
								}
								JSONArray array = result
										.getJSONArray("myShareThemeList");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo = array.getJSONObject(i);
									QuanziHuaTi objectHuati = new QuanziHuaTi();
									// Share entries are stored in the topic model: traceAddtime
									// becomes the topic time and traceContent the topic name, so
									// HuaTiAdapter shows them like posted topics without a comment
									// count or author.
									objectHuati.setThemeAddtime(Function.getInstance().getString(jo,
													"traceAddtime"));
									objectHuati.setThemeId(Function.getInstance().getString(jo,
													"themeId"));
									objectHuati.setThemeName(Function.getInstance().getString(jo,
													"traceContent"));
									arraylist.add(objectHuati);
								}
								listSize = arraylist.size();
								isTasking = false;
								list.onRefreshComplete();
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void Get_Failure(JSONObject result) {
							isTasking = false;
						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 专场搜索
	 */
	private void getZhuanChang() {

		// Searches auction sessions by title with the encoded search key and the current page.
		String url = URLUtils.URL
				+ "act=auctionFieldList&fieldTitle=" + Uri.encode(nameKey) + "&currentPage=" + page;
		try {
			HttpsUtils.sendHttpData(this_context, url,
					new CallBackParent(this_context, progress_layout) {

						@Override
						public void Get_Result(JSONObject result) {
							if (page == 1) {
								arraylist.clear();
							}
							try {
								JSONArray array = result
										.getJSONArray("auctionList");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo = array.getJSONObject(i);
									ObjPaiMai obj = new ObjPaiMai();
									// The entry's "type" field is stored as the model's style,
									// apart from fieldType, which is stored separately.
									obj.setStyle(Function.getInstance().getInt(jo, "type"));
									obj.setFieldId(Function.getInstance().getInt(jo,"fieldId"));
									obj.setFieldTitle(Function.getInstance().getString(jo,"fieldTitle"));
									obj.setFieldThumb(Function.getInstance().getString(jo,"fieldThumb"));
									obj.setFieldType(Function.getInstance().getString(jo,"fieldType"));
									obj.setBeginTime(Function.getInstance().getLong(jo,"beginTimeTs"));
									obj.setEndTime(Function.getInstance().getLong(jo,"endTimeTs"));
									obj.setLotsNum(Function.getInstance().getString(jo,"lotsNum"));
									obj.setLotsChujia(Function.getInstance().getString(jo,"lotsChujia"));
									obj.setLotsBrowseNum(Function.getInstance().getString(jo,"lotsBrowseNum"));
									obj.setFieldAttenNum(Function.getInstance().getInt(jo,"fieldAttenNum"));
									// This holds whole seconds since the epoch,
									// to match the server's second-based timestamps.
									long currentTimeSeconds = System
											.currentTimeMillis() / 1000;
									// Stores the seconds left until the end: if endTimeTs is 7200
									// above the current second count, the value is 7200; a session
									// already over gives a negative number.
									obj.setEndTimeTs(Function.getInstance().getLong(jo,"endTimeTs")- currentTimeSeconds);

									ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
									// Every entry must contain auctionGoodList; if one lacks it,
									// getJSONArray throws, the loop stops with the rows added so
									// far, and the flag reset and redraw below are skipped.
									JSONArray arrayImage = jo
											.getJSONArray("auctionGoodList");
									for (int j = 0; j < arrayImage.length(); j++) {
										JSONObject joImage = arrayImage.getJSONObject(j);
										HashMap<String, String> imageMap = new HashMap<String, String>();
										imageMap.put("url", Function.getInstance().getString(joImage,"goodsImage"));
										// Each goods map holds the keys url, price, id and type;
										// the price is stored as display text with a ￥ prefix,
										// e.g. "￥120" for a goodsPrice of 120.
										imageMap.put("price","￥"+ Function.getInstance().getString(joImage, "goodsPrice"));
										imageMap.put("id", Function.getInstance().getString(joImage, "goodsId"));
										imageMap.put("type", Function.getInstance().getString(joImage, "type"));
										imageList.add(imageMap);
									}
									obj.setAuctionGoodList(imageList);

									arraylist.add(obj);
								}
								isTasking = false;
								listSize = arraylist.size();
								list.onRefreshComplete();
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void Get_Failure(JSONObject result) {
							isTasking = false;
						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 圈子搜索
	 */
	private void getQuanzi() {

		// Searches circles by the encoded name, with isRecommend fixed at 0, one page at a time.
		String url = URLUtils.URL
				+ "act=getCircleList&isRecommend=0&currentPage=" + page
				+ "&circleName=" + Uri.encode(nameKey);
		try {
			HttpsUtils.sendHttpData(this_context, url,
					new CallBackParent(this_context, progress_layout) {

						@Override
						public void Get_Result(JSONObject result) {
							try {
								if (page == 1) {
									arraylist.clear();
								}
								JSONArray array = result
										.getJSONArray("circleList");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo = array.getJSONObject(i);
									ObjQuanZi obj = new ObjQuanZi();
									obj.setCircleDesc(Function.getInstance().getString(jo,
											"circleDesc"));
									obj.setCircleId(Function.getInstance().getString(jo,
											"circleId"));
									obj.setCircleImg(Function.getInstance().getString(jo,
											"circleImg"));
									obj.setCircleMemberNum(Function.getInstance().getString(jo,
													"circleMemberNum"));
									obj.setCircleName(Function.getInstance().getString(jo,
											"circleName"));
									obj.setCircleTheamNum(Function.getInstance().getString(jo,
													"circleTheamNum"));
									arraylist.add(obj);
								}
								isTasking = false;
								listSize = arraylist.size();
								list.onRefreshComplete();
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void Get_Failure(JSONObject result) {
							isTasking = false;
						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void getQuanziNotice() {

		// Lists membership applications for the logged-in user's circles, keyed by
		// BaseApplication.userId; the request has no page parameter, so each call asks for the
		// same set.
		String url = URLUtils.URL
				+ "act=getCircleInfo&memberId=" + BaseApplication.userId;
		try {
			HttpsUtils.sendHttpData(this_context, url,
					new CallBackParent(this_context, progress_layout) {

						@Override
						public void Get_Result(JSONObject result) {
							try {
								// As in the other loaders, only page 1 clears the rows before the
								// new ones are added.
								if (page == 1) {
									arraylist.clear();
								}
								JSONArray array = result
										.getJSONArray("circleMemberList");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo = array.getJSONObject(i);
									ObjQuanziNotice obj = new ObjQuanziNotice();

									obj.setCircleId(Function.getInstance().getString(jo,
											"circleId"));
									obj.setCircleName(Function.getInstance().getString(jo,
											"circleName"));
									obj.setCmApplycontent(Function.getInstance().getString(jo,
													"cmApplycontent"));
									obj.setMemberName(Function.getInstance().getString(jo,
											"memberName"));
									obj.setMemberId(Function.getInstance().getString(jo,
											"memberId"));
									obj.setMemberAvatar(Function.getInstance().getString(jo,
													"memberAvatar"));
									arraylist.add(obj);
								}
							
								isTasking = false;
								listSize = arraylist.size();
								list.onRefreshComplete();
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void Get_Failure(JSONObject result) {
							isTasking = false;
						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/********************************************* 圈友详情 *********************************************************/

	ObjQuanyou quanyou;
	/**
	 * Member whose topics or details this screen shows; 0 means the current user in the topic
	 * kinds.
	 */
	private int memberId;
	private int circleId;
	/**
	 * Drop-down menu toggled by the right header button in kind 4; hide_menu and show_menu animate
	 * it.
	 */
	@ViewInject(R.id.layout_setting)
	private LinearLayout layout_setting;
	@ViewInject(R.id.btn_his_publish)
	private Button btn_his_publish;
	@ViewInject(R.id.btn_his_share)
	private Button btn_his_share;
	@ViewInject(R.id.btn_quanzi)
	private Button btn_quanzi;
	@ViewInject(R.id.btn_huati)
	private Button btn_huati;
	@ViewInject(R.id.btn_quanyou)
	private Button btn_quanyou;
	@ViewInject(R.id.btn_paipin)
	private Button btn_paipin;

	/**
	 * Opens a new kind-26 instance of this activity for the shown member's shared topics, closing
	 * the menu first; a logged-out user only gets a toast.
	 */
	@OnClick(R.id.btn_his_share)
	public void btn_his_shareClick(View v) {
		if (!BaseApplication.is_Login) {
			Function.getInstance().showToast(this, "请先登录");
		} else {
			hide_menu(layout_setting);
			// Opens another instance of this screen as type 26 for the member shown here, above
			// this one, so Back returns here.
			startActivity(new Intent(this, MyListView.class)
					.putExtra("style", 26).putExtra("memberId", memberId));
		}
	}

	/**
	 * Same as the share button, but opens kind 1, the topics this member posted.
	 */
	@OnClick(R.id.btn_his_publish)
	public void btn_his_publishClick(View v) {
		if (!BaseApplication.is_Login) {
			Function.getInstance().showToast(this, "请先登录");
		} else {
			hide_menu(layout_setting);
			startActivity(new Intent(this, MyListView.class)
					.putExtra("style", 1).putExtra("memberId", memberId));
		}
	}

	/**
	 * This button only closes the menu.
	 */
	@OnClick(R.id.btn_quanzi)
	public void btn_quanziClick(View v) {
		hide_menu(layout_setting);
	}

	/**
	 * Hides the view at once and attaches the slide-out animation, so the view is gone before the
	 * animation plays.
	 */
	private void hide_menu(View v) {
		v.setVisibility(View.GONE);
		v.setAnimation(AnimationUtils
				.loadAnimation(this, R.anim.push_top_out));
	}

	/**
	 * Makes the view visible and attaches the slide-in animation used when the menu opens.
	 */
	private void show_menu(View v) {
		v.setVisibility(View.VISIBLE);
		v.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_in));
	}

	/**
	 * Chosen once in onCreate according to type; every loader calls notifyDataSetChanged on it
	 * after changing arraylist.
	 */
	BaseAdapter adapter;

}
