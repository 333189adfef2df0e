/*
 * Displays one auction special: its header comes from the ObjPaiMai passed as the obj extra, and
 * its lots are fetched from the server into paiMaiDatalist and shown through
 * ZhuanChangPaiPinAdapter. initData fills the header and triggers the first getData with default
 * sort; the sort buttons call getData again with sort 0 or 1, and each successful reply replaces
 * the list contents. The layout toggle swaps adapter modes 6 and 7 over the same list, tapping a
 * lot opens PaiPinDetail once logged in, and the like control flips the special's attention state
 * after the server confirms.
 */
package com.android.rabit.activity.paimai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rabit.adapter.ZhuanChangPaiPinAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.data.Data;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.interf.State;
import com.android.rabit.obj.ObjPaiMai;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.MyListViewFill;
import com.manyi.mobile.lib.exception.HttpException;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍卖专场
 */
public class PaiMaiZhuanChang extends ParentActivity {
	/** 头像 */
	@ViewInject(R.id.image_head)
	ImageView image_head;
	/**列表切换显示*/
	@ViewInject(R.id.image_qiehuan)
	private ImageView image_qiehuan;
	/** 拍品标题 */
	@ViewInject(R.id.txt_1)
	private TextView txt_1;
	/** 出品方 */
	@ViewInject(R.id.txt_2)
	private TextView txt_2;
	/** 结束时间 */
	@ViewInject(R.id.txt_3)
	private TextView txt_3;
	/** 拍卖数量 */
	@ViewInject(R.id.txt_4)
	private TextView txt_4;
	/** 出价次数 */
	@ViewInject(R.id.txt_5)
	private TextView txt_5;
	/** 围观次数 */
	@ViewInject(R.id.txt_6)
	private TextView txt_6;
	/** 点赞数量 */
	@ViewInject(R.id.txt_7)
	private TextView txt_7;

	/** 列表Adapter */
	private BaseAdapter myadapter;
	/* 显示列表数据 */
	@ViewInject(R.id.mylist)
	private MyListViewFill mylist;
	/**专场基本信息*/
	ObjPaiMai objectPaimai;
	/**显示样式(列表显示或表格显示)*/
	private int showStyle;

	/** 拍品列表数据 */
	protected ArrayList<Object> paiMaiDatalist = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.paimai_zhuanchang_list);
		super.onCreate(savedInstanceState);
		head_title.setText("拍卖专场展示");
		// The obj extra must be present, since initData dereferences it straight away.
		objectPaimai = (ObjPaiMai) getIntent().getSerializableExtra("obj");
		initData(objectPaimai);

		// The adapter starts in mode 6 to match showStyle, which the toggle below tests.
		myadapter = new ZhuanChangPaiPinAdapter(this_context, paiMaiDatalist, 6);
		mylist.setAdapter(myadapter);
		showStyle=6;
		//切换显示
		image_qiehuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each toggle builds a fresh adapter over the same paiMaiDatalist, and myadapter
				// is reassigned, so later notifyDataSetChanged calls in getData reach whichever
				// adapter is current.
				if(showStyle==6){
					showStyle=7;
					myadapter = new ZhuanChangPaiPinAdapter(this_context, paiMaiDatalist, 7);
					mylist.setAdapter(myadapter);
				}else{
					showStyle=6;
					myadapter = new ZhuanChangPaiPinAdapter(this_context, paiMaiDatalist, 6);
					mylist.setAdapter(myadapter);
				}
			}
		});
		
		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // Guests are sent to login instead; the detail screen gets the special's style as
                // type and the tapped lot's id, with list positions matching paiMaiDatalist
                // indices directly.
                if (!BaseApplication.is_Login) {
    				Function.getInstance().showLogin(this_context);
    			} else {
    				// 跳转到拍品详情界面
    				startActivity(new Intent(this_context, PaiPinDetail.class)
    	    		.putExtra("type", objectPaimai.getStyle())
    	    		.putExtra("lotid",((ObjPaiMai) paiMaiDatalist.get(position)).getLotsId())
    					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    			}
			}
		});
		// 让 按钮 获取焦点
		btn_back.setFocusable(true);
		btn_back.setFocusableInTouchMode(true);
		btn_back.requestFocus();
	}

	private void initData(ObjPaiMai obj) {
		txt_1.setText(obj.getFieldTitle());
		txt_2.setText("出品方:" + obj.getFieldType());

		switch (obj.getStyle()) {
		case 0:
			// " 结束时间:" is six characters counting the leading space and colon, so the span from 6
			// to the end styles only the date, with the same 16 and colour arguments used by the
			// other spans.
			txt_3.setText(" 结束时间:" + Function.getInstance().reserveDate(obj.getEndTime()));
			try {
				Function.getInstance().setTextViewSpan(txt_3, 16, 6, txt_3.length(), 0xff8f1d34);
			} catch (Exception e) {
			}
			break;
		case 1:
			txt_3.setText(" "+Function.getInstance().reserveDate(obj.getBeginTime()) + "-"
					+ Function.getInstance().reserveDate(obj.getEndTime()));
			try {
				// These six spans use fixed offsets that assume a fixed layout of the reserveDate
				// text; if an offset does not fit, the exception is swallowed and the remaining
				// spans are skipped.
				Function.getInstance().setTextViewSpan(txt_3, 16, 1, 3, 0xff8f1d34);
				Function.getInstance().setTextViewSpan(txt_3, 16, 4, 6, 0xff8f1d34);
				Function.getInstance().setTextViewSpan(txt_3, 16, 8, 13, 0xff8f1d34);
				Function.getInstance().setTextViewSpan(txt_3, 16, 14, 16, 0xff8f1d34);
				Function.getInstance().setTextViewSpan(txt_3, 16, 17, 19, 0xff8f1d34);
				Function.getInstance().setTextViewSpan(txt_3, 16, 21, 26, 0xff8f1d34);
			} catch (Exception e) {
			}
			break;
		case 2:// 拍卖结束
			txt_3.setText(" 已结束");
			try {
				// Span 1 to 4 covers the three characters after the leading space.
				Function.getInstance().setTextViewSpan(txt_3, 16, 1, 4, 0xff8f1d34);
			} catch (Exception e) {
			}
			break;
		}

		// Empty counts show as 0; e.g. lotsNum "12" gives " 拍卖数量:12件" of length 9, and the span 6
		// to 8 styles just "12", leaving the trailing 件 plain.
		txt_4.setText(" 拍卖数量:" + ("".equals(obj.getLotsNum())?"0":obj.getLotsNum()) +"件");
		Function.getInstance().setTextViewSpan(txt_4, 16, 6, txt_4.length()-1, 0xff8f1d34);
		String lsChujia=("".equals(obj.getLotsChujia())?"0":obj.getLotsChujia());
		txt_5.setText(" "+lsChujia + "次出价");
		// The span runs from 1 to the count's length plus one, so "35" styles indices 1 to 3 and
		// not the 次出价 suffix.
		Function.getInstance().setTextViewSpan(txt_5, 16, 1, lsChujia.length()+1, 0xff8f1d34);
		String lsWeiguan=("".equals(obj.getLotsBrowseNum())?"0":obj.getLotsBrowseNum());
		txt_6.setText(" "+lsWeiguan + "次围观");
		Function.getInstance().setTextViewSpan(txt_6, 16, 1, lsWeiguan.length()+1, 0xff8f1d34);
		
		txt_7.setText(obj.getFieldAttenNum() + "人");

		// pm_zan_r marks a special the member already follows and pm_zan_h one not followed;
		// txt_likeClick swaps the same pair.
		if (obj.isAtten()) {
			txt_7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pm_zan_r, 0, 0);
		} else {
			txt_7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pm_zan_h, 0, 0);
		}
		
		String picPath = "http://www.auction.example/data/upload/"+obj.getFieldThumb();
		if (null != picPath && !"".equals(picPath)) {
			ImageLoader.getInstance().displayImage(picPath, image_head, BaseApplication.options);
		}
		getData(obj.getFieldId(),"0");
	}
	/**
	 * 获取专场拍品列表
	 */
	private void getData(int id,String sort) {
		// One request asks for up to 1000 rows, so there is no paging; sort is 0 for default order
		// and 1 for price order, as the buttons below pass.
		String url=URLUtils.HOST + "mobile.do?from=android&imei=00000000000&rowCountPerPage=1000&sort="+sort+"&act=auctionFieldDetail&fieldId="+id;
		try {
			HttpsUtils.sendHttpData(this_context, url, new CallBackParent(this_context, progress_layout) {
				@Override
				public void onFailure(HttpException error, String msg) {
					// On a transport failure the list is emptied, so lots from an earlier sort do
					// not stay on screen.
					super.onFailure(error, msg);
					paiMaiDatalist.clear();
					myadapter.notifyDataSetChanged();
				}
				@Override
				public void Get_Result(JSONObject result) {
					try {
						// Clearing before parsing makes each reply replace the list rather than
						// extend it.
						paiMaiDatalist.clear();
						JSONArray data = result.getJSONArray("auctionLogsList");
						ObjPaiMai object;
						JSONObject jo;
						for (int i = 0; i < data.length(); i++) {
							jo = data.getJSONObject(i);
							object = new ObjPaiMai();
							object.setStyle(Function.getInstance().getInt(jo, "type"));
							object.setFieldTitle(Function.getInstance().getString(jo, "goodsName"));
							object.setLotsId(Function.getInstance().getInt(jo, "lotsId"));
							
							object.setFieldThumb(Function.getInstance().getString(jo, "goodsImage"));
							// Unlike the header, list rows store their counts and price already
							// wrapped in display text, and each row's style comes from that
							// entry's type field.
							object.setLotsBrowseNum(" "+Function.getInstance().getString(jo, "lotsBrowseNum")+ "次围观");
							// 出价次数
							object.setLotsChujia(" "+Function.getInstance().getString(jo, "lotsChujia") + "次出价");
							// 当前价格
						    object.setPrice("当前价格:"+Function.getInstance().formatMoney(Function.getInstance().getDouble(jo, "bidPrize")));
							object.setGoodsImageMax(Function.getInstance().getString(jo, "goodsImageMax"));
							paiMaiDatalist.add(object);
						}
						myadapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void Get_Failure(JSONObject result) {
					// A failure reported by the server closes the whole screen, whereas a
					// transport failure only empties the list.
					PaiMaiZhuanChang.this_context.finish();
				}
			});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 价格排序
	 */
	@OnClick(R.id.btn_price)
	public void btn_priceClick(View v){
		// Fetches again with price sort; the reply replaces the current rows.
		getData(objectPaimai.getFieldId(),"1");
	}
	/**
	 * 默认排序
	 */
	@OnClick(R.id.btn_default)
	public void btn_defaultClick(View v){
		getData(objectPaimai.getFieldId(),"0");
	}
	/***
	 * 点赞
	 */
	@OnClick(R.id.txt_like)
	public void txt_likeClick(View v) {
		// Guests get a toast here, unlike the list tap, which opens the login screen.
		if (!BaseApplication.is_Login) {
			Function.getInstance().showToast(this, "请先登录");
		} else {
			// Sends attention request type 2 for this special's field id; local state changes only
			// in onSuccess, so a failed request leaves the count and icon as they were.
			Data.getInstance().guanZhu(this_context, progress_layout, 2,
					objectPaimai.getFieldId(), new State() {

						@Override
						public void onSuccess(String resp) {
							// The success branch flips isAtten and moves the count by one to
							// match, e.g. 10 followers become 9 with the pm_zan_h icon on
							// unliking; errors while updating the view are ignored after the flag
							// has already changed.
							if (objectPaimai.isAtten()) {
								objectPaimai.setAtten(false);
								try {
									objectPaimai.setFieldAttenNum(
											objectPaimai.getFieldAttenNum() - 1);
									txt_7.setText(objectPaimai
											.getFieldAttenNum() + "人");
									txt_7.setCompoundDrawablesWithIntrinsicBounds(
											0, R.drawable.pm_zan_h, 0, 0);
								} catch (Exception e) {

								}
							} else {
								objectPaimai.setAtten(true);
								try {
									objectPaimai.setFieldAttenNum(
											objectPaimai.getFieldAttenNum() + 1);
									txt_7.setText(objectPaimai
											.getFieldAttenNum() + "人");
									txt_7.setCompoundDrawablesWithIntrinsicBounds(
											0, R.drawable.pm_zan_r, 0, 0);
								} catch (Exception e) {

								}
							}
						}

						@Override
						public void onFailed(String resp) {
						}
					});
		}
	}
}
