/*
 * Shows one auction lot: it fetches the lot from the server, fills the price, time and status
 * views, an image pager with dot indicators and a list of bid records, and handles bidding,
 * registering, liking, sharing and ordering. onResume sets isTasking and loads with the progress
 * layout. While the server's type is 0, each response sends message 1, which re-posts
 * refreshRunnable after 1000 ms to reload silently with flush=1, so the page polls until onPause
 * removes the pending runnable. A bid goes btn_submit, then submitPrePrice, then submitPrice, and
 * only when the pre-check returns isSuccess "1". objectPaimaiDetail is the shared state: getData
 * fills it, and the pager, the step buttons, the request URLs and the outgoing intents read it.
 */
package com.android.rabit.activity.paimai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.rabit.adapter.ChuJiaAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.MyWebView;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.data.Data;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.interf.State;
import com.android.rabit.obj.ObjChuJia;
import com.android.rabit.obj.ObjPaiMaiDetail;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.SharePreferenceUtils;
import com.android.rabit.widget.MyListViewFill;
import com.manyi.mobile.lib.exception.HttpException;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaiPinDetail extends ParentActivity {

	@ViewInject(R.id.layout_image)
	private ViewPager layout_image;

	@ViewInject(R.id.layout_dot)
	private LinearLayout layout_dot;

	@ViewInject(R.id.txt_like)
	private TextView txt_like;

	@ViewInject(R.id.txt_qipaijia)
	private TextView txt_qipaijia;

	@ViewInject(R.id.txt_baozhengprice)
	private TextView txt_baozhengprice;

	@ViewInject(R.id.txt_baoliujia)
	private TextView txt_baoliujia;

	@ViewInject(R.id.txt_totaljia)
	private TextView txt_totaljia;

	@ViewInject(R.id.txt_chujia)
	private TextView txt_chujia;

	@ViewInject(R.id.txt_jietijia)
	private TextView txt_jietijia;

	@ViewInject(R.id.txt_yongjin)
	private TextView txt_yongjin;

	@ViewInject(R.id.txt_name)
	private TextView txt_name;

	@ViewInject(R.id.txt_time)
	private TextView txt_time;

	@ViewInject(R.id.txt_chujia_count)
	private TextView txt_chujia_count;

	@ViewInject(R.id.txt_dangqian_price)
	private TextView txt_dangqian_price;

	@ViewInject(R.id.txt_weiguan_count)
	private TextView txt_weiguan_count;

	@ViewInject(R.id.mylist_chujia)
	private MyListViewFill mylist_chujia;

	@ViewInject(R.id.edit_price)
	private EditText edit_price;

	@ViewInject(R.id.btn_submit)
	private Button btn_submit;

	@ViewInject(R.id.btn_baoming)
	private TextView btn_baoming;

	@ViewInject(R.id.btn_jian)
	private Button btn_jian;

	@ViewInject(R.id.btn_jia)
	private Button btn_jia;

	@ViewInject(R.id.txt_1)
	private TextView txt_1;

	@ViewInject(R.id.layout_chujia)
	private LinearLayout layout_chujia;

	@ViewInject(R.id.checkBox1)
	private CheckBox checkBox1;

	@ViewInject(R.id.layout_submit_order)
	private LinearLayout layout_submit_order;

	/**
	 * Built once in onCreate over dataListChuJia, so refreshes only need to change that list and
	 * call notifyDataSetChanged.
	 */
	ChuJiaAdapter chujiaAdapter;

	/**
	 * Read from the "lotid" extra, defaulting to 0. It also forms the preference key
	 * "paipin"+lotid that holds the auto-bid price.
	 */
	private int lotid;

	/**
	 * Starts as the "type" extra, but every response overwrites it with the server's "type". Its
	 * value 0, 1 or 2 picks the bidding, registration or ended layout, and the next request URL
	 * uses it.
	 */
	private int type;

	/**
	 * Cleared and refilled in place on each response, because the same instance backs
	 * chujiaAdapter.
	 */
	private ArrayList<ObjChuJia> dataListChuJia = new ArrayList<ObjChuJia>();

	/**
	 * Filled only while empty, so pages and dots are built on the first response and left alone on
	 * later refreshes. The same list object is handed to objectPaimaiDetail.
	 */
	List<String> imageList = new ArrayList<String>();

	ImageAdapter imageAdapter = new ImageAdapter();

	/**
	 * Shared lot state, written by getData and read by the pager, the step buttons, the request
	 * URLs and the intents.
	 */
	ObjPaiMaiDetail objectPaimaiDetail = new ObjPaiMaiDetail();

	/**
	 * Builds one ImageView per image name. The page count comes from objectPaimaiDetail's image
	 * list, and notifyDataSetChanged is called right after that list is set.
	 */
	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return objectPaimaiDetail.getLotsImgList().size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's view is also its key, as instantiateItem returns the view it adds.
			return view == object;
		}

		/**
		 * Removes the page's view from the pager, matching the addView in instantiateItem.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A new ImageView is created for each page instantiation; none are reused.
			ImageView imageView = new ImageView(this_context);
			// The full URL is the fixed prefix plus the image name from the list, so the name
			// "a.jpg" loads prefix + "a.jpg".
			String imagePath = "http://www.auction-images.example/data/upload/"
					+ objectPaimaiDetail.getLotsImgList().get(position);
			if (!"".equals(imagePath) && imagePath != null) {
				ImageLoader.getInstance().displayImage(imagePath, imageView,
						BaseApplication.options);
			}

			((ViewPager) container).addView(imageView);
			// This returned view is the object isViewFromObject compares against.
			return imageView;
		}

	}

	/**
	 * Clears isTasking and drops any pending refresh. A response already in flight can still post
	 * the runnable again, which is why run() checks isTasking before loading.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isTasking = false;
		handler.removeCallbacks(refreshRunnable);
		Log.i("paimai", "onPause");
	}

	/**
	 * Restarts polling and loads with the progress layout, so this request carries no flush=1. It
	 * also runs after onCreate, so the first load of the lot happens here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isTasking = true;
		initData(progress_layout);
		Log.i("paimai", "onResume");
	}

	/**
	 * Shares with the kind "paipin" and the lot id as a string.
	 */
	@OnClick(R.id.txt_share)
	public void txt_shareClick(View v) {
		share("paipin", lotid + "");
	}

	/**
	 * Passes the whole detail object and the current type, which may already be the server's value
	 * from the latest response.
	 */
	@OnClick(R.id.txt_shop_detail)
	public void txt_shop_detail_click(View v) {
		startActivity(new Intent(this_context, PaiPinSubDetail.class)
				.putExtra("obj",objectPaimaiDetail).putExtra("type", type).addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/**
	 * Opens the deposit-rules page in a web view titled "保证金须知" (deposit notice).
	 */
	@OnClick(R.id.txt_baozhengjin)
	public void txt_baozhengjin_click(View v) {
		Intent intentContent = new Intent(this_context, MyWebView.class);
		intentContent.putExtra("url", URLUtils.bail_info);
		intentContent.putExtra("title", "保证金须知");
		startActivity(intentContent);
	}

	/**
	 * Needs a logged-in user. The lot id and the formatted buyer deposit come from the last
	 * response, or from the object's defaults if none has arrived yet.
	 */
	@OnClick(R.id.btn_baoming)
	public void btn_baomingClick(View v) {

		if (!BaseApplication.is_Login) {
			Function.getInstance().showToast(this_context, "请先登录");
			return;
		}

		startActivity(new Intent(this_context, PaiMaiBaoZhengJin.class)
		.putExtra("lotid", lotid)
		.putExtra("lotsBuyerBail",Function.getInstance().formatMoney(objectPaimaiDetail.getLotsBuyerBail())).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.paimai_baoming_detail);
		super.onCreate(savedInstanceState);

		// Both extras default to 0 when the intent lacks them.
		lotid = getIntent().getIntExtra("lotid", 0);
		type = getIntent().getIntExtra("type", 0);

		Log.i("paimai", "onCreate");

		layout_image.setAdapter(imageAdapter);
		// Makes the pager square, screen width on both sides, and centres it horizontally.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(BaseApplication.ScreenWidth,
				BaseApplication.ScreenWidth);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout_image.setLayoutParams(rp);

		layout_image.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < layout_dot.getChildCount(); i++) {
					layout_dot.getChildAt(i).setBackgroundResource(
							R.drawable.dot_normal);
				}
				layout_dot.getChildAt(position).setBackgroundResource(R.drawable.dot_focused);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		chujiaAdapter = new ChuJiaAdapter(this_context, dataListChuJia);
		mylist_chujia.setAdapter(chujiaAdapter);

		// Gives the back button the initial focus, so the price field does not start focused.
		btn_back.setFocusable(true);
		btn_back.setFocusableInTouchMode(true);
		btn_back.requestFocus();

	}

	/**
	 * True between onResume and onPause; a queued refresh only loads while it is set.
	 */
	private boolean isTasking = true;
	/**
	 * A refresh passes a null progress layout, so getData runs it without a progress view and
	 * appends flush=1.
	 */
	private Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			if (isTasking) {
				initData(null);
			}
		}
	};

	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 removes any pending refresh before posting a new one, so at most one
			// refresh is queued even if several responses arrive close together.
			switch (msg.what) {
			case 1:
				handler.removeCallbacks(refreshRunnable);
				handler.postDelayed(refreshRunnable, 1000);
				break;
			}
		}
	};

	/**
	 * A null progress marks a background refresh; a layout shows progress during the request.
	 */
	private void initData(LinearLayout progress) {
		getData(lotid, type, progress);
	}

	/**
	 * A dot's side is 2.2% of the screen width, e.g. (int)(1080 × 0.022) = 23 px, with a 15 px
	 * left margin. Only the dot at position 0 starts focused.
	 */
	private void createDot(int position) {
		View v = new View(this_context);
		int dotSize = (int) (BaseApplication.ScreenWidth * 0.022);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize,
				dotSize);
		lp.leftMargin = 15;

		if (position == 0) {
			v.setBackgroundResource(R.drawable.dot_focused);
		} else {
			v.setBackgroundResource(R.drawable.dot_normal);
		}
		v.setLayoutParams(lp);
		layout_dot.addView(v, position);

	}

	private void getData(final int lotsId, final int lotsType,
			LinearLayout progress) {

		// The query takes the lot id from the parameter but the type from the field, which after
		// the first response holds the server's last value.
		String url = URLUtils.URL
				+ "act=auctionLotsDetail&lotsId=" + lotsId + "&type="+type+"&memberId="+BaseApplication.userId;

		// A null progress, from the timed refresh or after a like, adds flush=1 to the query.
		if(progress==null){
			url += "&flush=1";
		}

		try {

			// Send errors are only logged. The callback then fills the fields and views, and its
			// failure case closes the page.
			HttpsUtils.sendHttpData(this_context
			, url, new CallBackParent(this_context, progress) {

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
				}

				@Override
				public void Get_Result(JSONObject result) {
					String isAtten = Function.getInstance().getString(result,
							"isAtten");
					
					try {

						// An isAtten of "1" marks the lot as liked and shows the liked icon; any
						// other value, missing included, shows the other icon.
						if ("1".equals(isAtten)) {
							objectPaimaiDetail.setAtten(true);
							txt_like.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.pm_zan_r, 0, 0);
						} else {
							objectPaimaiDetail.setAtten(false);
							txt_like.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.pm_zan_h, 0, 0);
						}

						// The id comes from the requested lot id, not the response. The bid and
						// order URLs read it back through getId.
						objectPaimaiDetail.setId(lotsId);
						objectPaimaiDetail.setType(type);
						objectPaimaiDetail.setBidPrize(Function.getInstance().getDouble(result, "bidPrize"));
						objectPaimaiDetail.setDetail(Function.getInstance().getString(result, "detail"));
						objectPaimaiDetail.setLotsChujia(Function.getInstance().getString(result, "lotsChujia"));
						objectPaimaiDetail.setLotsBrowseNum(Function.getInstance().getString(result, "lotsBrowseNum"));
						objectPaimaiDetail.setLotsAttenNum(Function.getInstance().getString(result, "lotsAttenNum"));
						objectPaimaiDetail.setLotsStartPrize(Function.getInstance().getDouble(result, "lotsStartPrize"));
						objectPaimaiDetail.setLotsIncreaseRange(Function.getInstance().getDouble(result, "lotsIncreaseRange"));
						objectPaimaiDetail.setGoodsName(Function.getInstance().getString(result,"goodsName"));
						objectPaimaiDetail.setBeginTimeTs(Function.getInstance().getLong(result,"beginTimeTs"));
						objectPaimaiDetail.setEndTimeTs(Function.getInstance().getLong(result,"endTimeTs"));

						head_title.setText(objectPaimaiDetail.getGoodsName());
						txt_name.setText(objectPaimaiDetail.getGoodsName());

						String price = Function.getInstance().formatMoney(objectPaimaiDetail.getBidPrize());
						txt_dangqian_price.setText(price);

						// submitPrice stores the auto-bid ceiling under this key when the checkbox
						// is ticked; "0" means none. While the current bid is below it, the manual
						// controls stay disabled: with a stored 500, a bid of 450 disables them
						// and a bid of 500 enables them again.
						String dailiprice = SharePreferenceUtils.getInstance(
								this_context).readConfig("paipin" + lotid,
								"0");

						if (!"0".equals(dailiprice)
								&& objectPaimaiDetail.getBidPrize() < Double
										.valueOf(dailiprice)) {
							checkBox1.setChecked(true);
							btn_jia.setEnabled(false);
							btn_jian.setEnabled(false);
							btn_submit.setEnabled(false);
						} else {
							btn_jia.setEnabled(true);
							btn_jian.setEnabled(true);
							btn_submit.setEnabled(true);
						}

						String lotsChujia = Function.getInstance().getString(result, "lotsChujia");
						txt_chujia_count.setText(lotsChujia + "次出价");

						// Colours the count digits, from index 0 up to the length of the count
						// string.
						Function.getInstance().setTextViewSpan(txt_chujia_count,16,0, lotsChujia.length(),0xff8f1d34);

						// The leading space is part of the string, so the coloured span from 0 to
						// its length covers the space and the digits.
						String lotsBrowseNum = " "+ objectPaimaiDetail.getLotsBrowseNum();
						txt_weiguan_count.setText(lotsBrowseNum + "次围观");

						Function.getInstance().setTextViewSpan(txt_weiguan_count,16,0, lotsBrowseNum.length(),0xff8f1d34);
						
						String isJoin = Function.getInstance().getString(result, "isJoin");
						
						objectPaimaiDetail.setIsJoin(isJoin);
						
						// Overwrites the field, so the next request URL and intent use the
						// server's type.
						type = Function.getInstance().getInt(result, "type");
						
						switch (type) {
						case 0:
							if (!"0".equals(isJoin)) {
								
								// The field is filled with the current bid only when empty, so the
								// user's typed price survives the one-second refresh.
								if(edit_price.getText().toString().isEmpty()){
									edit_price.setText(objectPaimaiDetail.getBidPrize()+"");								
								}
								
								layout_chujia.setVisibility(View.VISIBLE);
								btn_baoming.setVisibility(View.GONE);
								layout_submit_order.setVisibility(View.GONE);
							} else {
								btn_baoming.setVisibility(View.VISIBLE);
								layout_chujia.setVisibility(View.GONE);
								layout_submit_order.setVisibility(View.GONE);
							}
							
							//拍卖中
							long timeCurrent = System.currentTimeMillis()/1000;//当前时间
							
							// Turns the end timestamp into seconds remaining by subtracting the
							// current epoch seconds, so getEndTimeTs now holds a duration until
							// the next response.
							objectPaimaiDetail.setEndTimeTs(Function.getInstance().getLong(result, "endTimeTs")-timeCurrent);
							
							txt_time.setText(" 距离结束00天00时00分00秒");
							
							// With 90061 seconds left: 90061/86400 = 1 day, remainder 3661 gives 1
							// hour, 61 gives 1 minute and 1 second, shown as "01天01时01分01秒".
							long seconds = objectPaimaiDetail.getEndTimeTs();//剩余总秒数
							long disSeconds = seconds%60;//秒
							long disMin = seconds%3600/60;
							long disH = seconds%86400/3600;
							long disD = seconds/86400;
							
							txt_time.setText(" 距离结束"+String.format("%02d", disD)+"天"+String.format("%02d", disH)+"时"+String.format("%02d", disMin)+"分"+String.format("%02d",disSeconds)+"秒");
							
							try {
								// In " 距离结束DD天HH时MM分SS秒" the two-digit groups sit at 5–7, 8–10,
								// 11–13 and 14–16, which these spans colour. Any exception here is
								// swallowed.
								Function.getInstance().setTextViewSpan(txt_time,16,5, 7,0xff8f1d34);
								Function.getInstance().setTextViewSpan(txt_time,16,8, 10,0xff8f1d34);
								Function.getInstance().setTextViewSpan(txt_time,16,11,13,0xff8f1d34);
								Function.getInstance().setTextViewSpan(txt_time,16,14,16,0xff8f1d34);
							} catch (Exception e) {

							}

							// Schedules the next silent refresh. Types 1 and 2 never send this
							// message, so polling stops until onResume or a like reloads.
							handler.sendEmptyMessage(1);
														
							break;
						case 1:
							
							// If the user has joined, the button reads "已报名" (registered) and is
							// disabled; either way the bid and order panels are hidden.
							if (!"0".equals(isJoin)) {
								btn_baoming.setVisibility(View.VISIBLE);
								btn_baoming.setText("已报名");
								btn_baoming.setSelected(true);
								btn_baoming.setEnabled(false);
								
							}else{
								btn_baoming.setVisibility(View.VISIBLE);
							}
							
							layout_chujia.setVisibility(View.GONE);
							layout_submit_order.setVisibility(View.GONE);
							
							// The span offsets below assume the fixed character positions of
							// reserveDate's output; a failure is swallowed.
							txt_time.setText(" "+Function.getInstance().reserveDate(objectPaimaiDetail.getBeginTimeTs())+"-"+Function.getInstance().reserveDate(objectPaimaiDetail.getEndTimeTs()));
							
							try {
								Function.getInstance().setTextViewSpan(txt_time,16, 1,3, 0xff8f1d34);
								Function.getInstance().setTextViewSpan(txt_time,16, 4,6, 0xff8f1d34);
								Function.getInstance().setTextViewSpan(txt_time,16,8, 13, 0xff8f1d34);
								Function.getInstance().setTextViewSpan(txt_time,16,14,16,0xff8f1d34);
								Function.getInstance().setTextViewSpan(txt_time,16,17,19,0xff8f1d34);
								Function.getInstance().setTextViewSpan(txt_time,16,21,26,0xff8f1d34);
							} catch (Exception e) {

							}
							break;
						case 2:
							String user_id = Function.getInstance().getString(result,"userId");
							
							// Compares user ids as strings. The order panel shows only for a user
							// whose id matches the response's userId and whose orderStatus is "0";
							// everyone else sees a disabled "已结束" (ended).
							if(user_id.equals(BaseApplication.userId+"") && "0".equals(Function.getInstance().getString(result,"orderStatus"))){
								btn_baoming.setVisibility(View.GONE);
								layout_chujia.setVisibility(View.GONE);
								layout_submit_order.setVisibility(View.VISIBLE);
							}else{
								btn_baoming.setText("已结束");	
								btn_baoming.setSelected(true);
								btn_baoming.setEnabled(false);
								btn_baoming.setVisibility(View.VISIBLE);
								layout_chujia.setVisibility(View.GONE);
								layout_submit_order.setVisibility(View.GONE);
							}

							
							txt_time.setText(" 已结束");
							try {
								Function.getInstance().setTextViewSpan(txt_time,16, 1,4,0xff8f1d34);
							} catch (Exception e) {
							}
							break;
						}

						txt_like.setText(objectPaimaiDetail.getLotsAttenNum()+ "人");

						// Each label's span starts at the label's length and runs to the end.
						// "起拍价:" is 4 characters, so the value is coloured from index 4.
						txt_qipaijia.setText("起拍价:" + Function.getInstance().formatMoney(objectPaimaiDetail.getLotsStartPrize()));
						
						Function.getInstance().setTextViewSpan(txt_qipaijia,16, 4,txt_qipaijia.length(), 0xff8f1d34);
						
						txt_jietijia.setText("竞价阶梯:" + Function.getInstance().formatMoney(objectPaimaiDetail.getLotsIncreaseRange()));
						
						Function.getInstance().setTextViewSpan(txt_jietijia,16, 5,txt_jietijia.length(), 0xff8f1d34);
												
						objectPaimaiDetail.setLotsBuyerBail(Function.getInstance().getDouble(result, "lotsBuyerBail"));
												
						txt_baozhengprice.setText("保证金:"+Function.getInstance().formatMoney(objectPaimaiDetail.getLotsBuyerBail()));
										
						Function.getInstance().setTextViewSpan(txt_baozhengprice,16, 4,txt_baozhengprice.length(),0xff8f1d34);
						
						objectPaimaiDetail.setLotsCommission(Function.getInstance().getDouble(result, "lotsCommission"));
						
						txt_yongjin.setText("佣金:"+ Function.getInstance().formatMoney(objectPaimaiDetail.getLotsCommission()));
						
						Function.getInstance().setTextViewSpan(txt_yongjin,16, 3,txt_yongjin.length(), 0xff8f1d34);
						
						double baoliujia = Function.getInstance().getDouble(result, "lotsRetentivePrize");
						// The reserve price is shown only as present or absent: any value above 0
						// shows "有", otherwise "无".
						txt_baoliujia.setText("保留价:"+(baoliujia>0?"有":"无"));
						Function.getInstance().setTextViewSpan(txt_baoliujia,16, 4,txt_baoliujia.length(),0xff8f1d34);
						
						objectPaimaiDetail.setBail(Function.getInstance().getDouble(result, "bail"));
						
						// The total is the bid plus the commission, e.g. 1000 + 50 gives 1050
						// before formatting.
						txt_totaljia.setText("当前总价:"+ Function.getInstance().formatMoney(objectPaimaiDetail.getBidPrize()+objectPaimaiDetail.getLotsCommission()));
						
						Function.getInstance().setTextViewSpan(txt_totaljia,16, 5,txt_totaljia.length(),0xff8f1d34);
						
						
						txt_chujia.setText("出价记录("+lotsChujia+")");
						
						objectPaimaiDetail.setNiandai(Function.getInstance().getString(result, "niandai"));
						objectPaimaiDetail.setChicun(Function.getInstance().getString(result, "chicun"));
						objectPaimaiDetail.setCaizhi(Function.getInstance().getString(result, "caizhi"));
						objectPaimaiDetail.setGoodsName(Function.getInstance().getString(result, "goodsName"));

						if(imageList.size()==0){
							layout_dot.removeAllViews();
							// A missing array throws JSONException. The catch below only logs it,
							// so the later steps, including the bid list, are skipped for that
							// response.
							JSONArray arrayAd = result.getJSONArray("lotsImgList");

							for (int i = 0; i < arrayAd.length(); i++) {
								JSONObject joAd = arrayAd.getJSONObject(i);
								imageList.add(Function.getInstance().getString(joAd, "goodsImage"));
								createDot(i);
							}

							objectPaimaiDetail.setLotsImgList(imageList);

							imageAdapter.notifyDataSetChanged();
						}

						// The records are rebuilt from lotsJoinList on each response, in server
						// order.
						dataListChuJia.clear();
						JSONArray arrayChujia = result.getJSONArray("lotsJoinList");
						for(int i=0;i<arrayChujia.length();i++){
							JSONObject jo = arrayChujia.getJSONObject(i);
							ObjChuJia object = new ObjChuJia();
							object.setBidPrize(Function.getInstance().getString(jo,"bidPrize"));
							object.setMemberName(Function.getInstance().getString(jo, "memberName"));
							object.setNum(Function.getInstance().getString(jo, "num"));
							dataListChuJia.add(object);		
						}

						chujiaAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// A failed result closes the page.
				@Override
				public void Get_Failure(JSONObject result) {
				
					PaiPinDetail.this_context.finish();
				}
			});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs a logged-in user. On success it reloads silently only when type is above 0, because
	 * type 0 already reloads every second.
	 */
	@OnClick(R.id.txt_like)
	public void txt_likeClick(View v) {

		if (!BaseApplication.is_Login) {
			Function.getInstance().showToast(this, "请先登录");
			return;
		}

		Data.getInstance().guanZhu(this_context, progress_layout, 1, lotid,
				new State() {

					@Override
					public void onSuccess(String resp) {
						if(type>0){
							initData(null);
						}						
					}

					@Override
					public void onFailed(String resp) {

					}
				});

	}

	/**
	 * Steps the price down by the bid step and clamps at 0: with a step of 100, 150 becomes 50 and
	 * 80 becomes 0. Non-numeric text throws, which is swallowed, and the field stays unchanged.
	 */
	@OnClick(R.id.btn_jian)
	private void btn_jian_click(View v) {
		try {
			double price = Double.valueOf(edit_price.getText().toString());
			if (price < objectPaimaiDetail.getLotsIncreaseRange()) {
				price = 0;
			} else {
				price = price - objectPaimaiDetail.getLotsIncreaseRange();
			}
			edit_price.setText(price + "");
		} catch (Exception e) {

		}
	}

	/**
	 * Steps the price up by the bid step, e.g. 150 becomes 250 with a step of 100. Non-numeric
	 * text leaves the field unchanged.
	 */
	@OnClick(R.id.btn_jia)
	private void btn_jia_click(View v) {
		try {
			double price = Double.valueOf(edit_price.getText().toString());
			price = price + objectPaimaiDetail.getLotsIncreaseRange();
			edit_price.setText(price + "");
		} catch (Exception e) {
		}
	}

	/**
	 * A submission always goes through the pre-check before the real bid.
	 */
	@OnClick(R.id.btn_submit)
	private void btn_submit_click(View v) {
		submitPrePrice();
	}

	/**
	 * bidType is "0" when the auto-bid checkbox is ticked, "1" otherwise. On success with the box
	 * ticked, the price is stored as the ceiling that getData compares against.
	 */
	private void submitPrice() {

		// The callback stores this captured text, not whatever the field holds later.
		final String price = edit_price.getText().toString();

		final String url = URLUtils.URL + "act=jingpai&lotsId="
				+ objectPaimaiDetail.getId() + "&memberId="
				+ BaseApplication.userId + "&bidPrize=" + price + "&bidType="
				+ (checkBox1.isChecked() ? "0" : "1");

		try {
			HttpsUtils.sendHttpData(this_context
			, url, new CallBackParent(this_context, progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					String isSuccess = Function.getInstance().getString(result, "isSuccess");
					if ("1".equals(isSuccess)) {
						Function.getInstance().showToast(this_context, "出价成功");
						if (checkBox1.isChecked()) {
							SharePreferenceUtils.getInstance(this_context)
									.writeConfig("paipin" + lotid, price);
						}

					} else {
						Function.getInstance().showToast(this_context, "出价失败");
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

	//出价前请求
	private void submitPrePrice() {

		// Pre-checks the price typed now. On isSuccess "1", submitPrice reads the field again, so
		// an edit made in between is what gets bid. The "开始出价" (bidding started) toast shows as
		// soon as that request is sent.
		String url = URLUtils.URL
				+"act=preJingjia&lotsId="+objectPaimaiDetail.getId() 
				+ "&bidPrize=" + edit_price.getText().toString()
				+"&memberId="+BaseApplication.userId;
		try {
			HttpsUtils.sendHttpData(this_context
			, url, new CallBackParent(this_context, progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					String isSuccess = Function.getInstance().getString(result,"isSuccess");
					if("1".equals(isSuccess)){
						submitPrice();
						Function.getInstance().showToast(this_context, "开始出价");
					}else{
						Function.getInstance().showToast(this_context, "预出价失败");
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
	
	/**
	 * Requests an auction order for the lot, then calls submit on any result the callback reports
	 * as a result, without reading its content.
	 */
	private void duoBao() {

		String url = URLUtils.URL + "act=addAuctionOrder&lotsId="
				+ objectPaimaiDetail.getId();
		try {
			HttpsUtils.sendHttpData(this_context
			, url, new CallBackParent(this_context, progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					submit();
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

	/**
	 * Creates an order for the lot and opens the order page with the "id" from the response.
	 */
	private void submit() {

		String url = URLUtils.URL + "act=addOrders&lotsId="
				+ objectPaimaiDetail.getId();
		try {
			HttpsUtils.sendHttpData(this_context
			, url, new CallBackParent(this_context, progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					String orderId = Function.getInstance().getString(result, "id");
					startActivity(new Intent(this_context, PaiPinOrder.class)
							.putExtra("orderId", orderId).addFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP));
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

	/**
	 * The order button calls submit directly, skipping the addAuctionOrder request.
	 */
	@OnClick(R.id.btn_submit_order)
	private void btn_submit_order(View v) {

		submit();

	}

}
