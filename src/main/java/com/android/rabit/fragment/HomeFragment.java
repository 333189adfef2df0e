/*
 * Builds the home screen: a banner pager of ads with page dots, a switchable pair of lists
 * (auctions and circles), and a drop-down settings menu. onCreateView injects the annotated views,
 * wires the listeners in initView, attaches both list adapters, and loads the home data if the
 * fragment is already visible; setUserVisibleHint also triggers that load once the fragment has an
 * activity. getData fills imageListAd (read by ImageAdapter and mirrored by one dot per ad) and
 * the inherited datalist from one response. getDataQuanZi fills the circle list, and only runs the
 * first time that tab is opened while the list is empty.
 */
package com.android.rabit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.rabit.activity.my.InputEditText;
import com.android.rabit.activity.paimai.PaiMaiZhuanChang;
import com.android.rabit.activity.quanzi.QuanziActivity;
import com.android.rabit.adapter.PaiMaiAdapter;
import com.android.rabit.adapter.QuanZiAdapter;
import com.android.rabit.android_paimai.BaoZhengJinActivity;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.HongBao;
import com.android.rabit.android_paimai.MyWebView;
import com.android.rabit.android_paimai.Notice;
import com.android.rabit.android_paimai.QianDao;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjPaiMai;
import com.android.rabit.obj.ObjQuanZi;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.MyListViewFill;
import com.manyi.mobile.lib.ViewUtils;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends ParentFragment implements View.OnClickListener {

	/**
	 * Each ViewInject field stays null until ViewUtils.inject runs in onCreateView, so initView,
	 * the adapters and every click handler depend on that call having happened first.
	 */
	@ViewInject(R.id.mylist_paimai)
	private MyListViewFill mylist_paimai;
	@ViewInject(R.id.mylist_quanzi)
	private MyListViewFill mylist_quanzi;
	@ViewInject(R.id.scrollView1)
	private ScrollView scrollView1;
	@ViewInject(R.id.layout_paimai)
	private LinearLayout layout_paimai;
	@ViewInject(R.id.btn_paimai)
	private Button btn_paimai;
	@ViewInject(R.id.layout_quanzi)
	private LinearLayout layout_quanzi;
	@ViewInject(R.id.btn_quanzi)
	private Button btn_quanzi;
	@ViewInject(R.id.left_btn)
	private TextView left_btn;
	@ViewInject(R.id.layout_qiandao)
	private LinearLayout btn_qiandao;
	@ViewInject(R.id.layout_baozhengjin)
	private LinearLayout btn_baozhengjin;

	@ViewInject(R.id.layout_setting)
	private LinearLayout layout_setting;
	@ViewInject(R.id.title_edit)
	private TextView title_edit;
	@ViewInject(R.id.btn_notice)
	private Button btn_notice;
	@ViewInject(R.id.btn_about)
	private Button btn_about;
	@ViewInject(R.id.btn_update)
	private Button btn_update;
	@ViewInject(R.id.btn_clear)
	private Button btn_clear;
	@ViewInject(R.id.btn_share)
	private Button btn_share;
	@ViewInject(R.id.layout_image)
	private ViewPager layout_image;
	@ViewInject(R.id.progress_layout)
	private LinearLayout progress_layout;
	@ViewInject(R.id.layout_dot)
	private LinearLayout layout_dot;

	/**
	 * Bound to quanZiDatalist; notified after each circle load so the list redraws.
	 */
	QuanZiAdapter quanziAdapter;
	/**
	 * Typed as Object but filled only with ObjQuanZi by getDataQuanZi, which the item click
	 * listener relies on when it casts entries back.
	 */
	private ArrayList<Object> quanZiDatalist = new ArrayList<Object>();
	/**
	 * Backs both the banner pager and the dot row, so its size and the number of dot views in
	 * layout_dot are kept equal by getData.
	 */
	private ArrayList<ObjPaiMai> imageListAd = new ArrayList<ObjPaiMai>();
	ImageAdapter imageAdapter = new ImageAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// Injection must precede initView, because initView dereferences injected views such as
		// layout_setting and layout_image.
		View view = inflater.inflate(R.layout.home_fragment, container, false);
		ViewUtils.inject(this, view);
		this_fragment = this;
		initView(view);
		// The auction adapter and the handler-based refresh come from the parent class; the
		// adapter is rebound on every view creation against the same datalist.
		myAdapter = new PaiMaiAdapter(getActivity(), datalist);
		quanziAdapter = new QuanZiAdapter(getActivity(), quanZiDatalist);
		mylist_paimai.setAdapter(myAdapter);
		mylist_quanzi.setAdapter(quanziAdapter);
		// 设置圈子列表点击事件
		mylist_quanzi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id) {

				// Opening a circle requires login; otherwise only a toast is shown and nothing
				// starts.
				if (!BaseApplication.is_Login) {
					Function.getInstance().showToast(getActivity(), "请先登录");
				} else {
					startActivity(new Intent(getActivity(), QuanziActivity.class)
					        .putExtra(
					                "circleId",
					                ((ObjQuanZi) quanZiDatalist.get(position))
					                        .getCircleId())
					        .putExtra(
					                "circleName",
					                ((ObjQuanZi) quanZiDatalist.get(position))
					                        .getCircleName())
					        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

				}
			}
		});

		mylist_paimai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
			        int position, long id) {
				// Passes the whole auction entry as the "obj" extra, the same key the banner uses
				// for jump type 1, so PaiMaiZhuanChang receives the same object type either way.
				startActivity(new Intent(getActivity(), PaiMaiZhuanChang.class)
				        .putExtra("obj", (ObjPaiMai) datalist.get(position))
				        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});
		// 获取焦点
		title_edit.setFocusable(true);
		title_edit.setFocusableInTouchMode(true);
		title_edit.requestFocus();
		// A fragment created while hidden skips loading here; setUserVisibleHint(true) loads it
		// later instead.
		if (getUserVisibleHint()) {
			getData();
		}
		return view;
	}

	@OnClick(R.id.title_edit)
	public void title_editClick(View v) {
		// Request code 0 and the title, hint and style extras configure InputEditText as the
		// search box; the result comes back to this fragment because the fragment's own
		// startActivityForResult is used.
		startActivityForResult(
		        new Intent(getActivity(), InputEditText.class).addFlags(
		                Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("title", "专场搜索")
		                .putExtra("content", "请输入专场名称").putExtra("style", 1), 0);
	}

	private void initView(View view) {
		// The title bar's right button toggles the settings menu by its current visibility, so
		// repeated taps alternate between show_menu and hide_menu.
		TextView right_btn = (TextView) view.findViewById(R.id.right_btn);// 设置菜单
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layout_setting.getVisibility() == View.VISIBLE) {
					// 隐藏菜单
					hide_menu(layout_setting);
				} else {
					// 显示菜单
					show_menu(layout_setting);
				}
			}
		});
		layout_setting.setOnClickListener(this);
		// 切换事件点击监听
		layout_paimai.setOnClickListener(this);
		layout_quanzi.setOnClickListener(this);
		layout_setting.setOnClickListener(this);
		// The auction tab starts selected to match the lists' initial state, with the auction list
		// shown first.
		layout_paimai.setSelected(true);
		btn_paimai.setSelected(true);
		btn_paimai.setOnClickListener(this);
		btn_quanzi.setOnClickListener(this);
		btn_qiandao.setOnClickListener(this);
		btn_baozhengjin.setOnClickListener(this);
		btn_notice.setOnClickListener(this);
		btn_about.setOnClickListener(this);
		btn_update.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		btn_share.setOnClickListener(this);

		// 设置广告手动轮播
		layout_image.setAdapter(imageAdapter);
		// The banner takes 29% of screen height; on a 1920-pixel screen that is 556.8, truncated
		// to 556 pixels.
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
		        (int) (BaseApplication.ScreenHeight * 0.29));
		layout_image.setLayoutParams(rp);
		layout_image.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Resets every dot to normal, then highlights the dot whose index equals the selected
			// page, which only works because getData creates dots in ad order.
			@Override
			public void onPageSelected(int index) {
				try {
					for (int i = 0; i < layout_dot.getChildCount(); i++) {
						View view = layout_dot.getChildAt(i);
						view.setBackgroundResource(R.drawable.dot_normal);
					}
					// If the dot row has fewer children than pages, getChildAt returns null and
					// the catch below absorbs the resulting exception.
					layout_dot.getChildAt(index).setBackgroundResource(
					        R.drawable.dot_focused);
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}
	
	/**
	 * Dot size is 2.2% of screen width, so a 1080-pixel-wide screen gives 23.76, truncated to 23
	 * pixels square; the left margin is a fixed 15 pixels.
	 */
	private void createDot(int index) {
		View v = new View(getActivity());
		int dotSize = (int) (BaseApplication.ScreenWidth * 0.022);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
		lp.leftMargin = 15;
		// Only the first dot starts focused, matching the setCurrentItem(0) call made after the
		// ads load.
		if (index == 0) {
			v.setBackgroundResource(R.drawable.dot_focused);
		} else {
			v.setBackgroundResource(R.drawable.dot_normal);
		}
		v.setLayoutParams(lp);
		layout_dot.addView(v, index);
	}

	@Override
	public void onClick(View v) {
		// Both the tab layouts and their buttons map to the same case, so tapping either part of a
		// tab switches lists the same way.
		switch (v.getId()) {
			case R.id.layout_paimai:
			case R.id.btn_paimai:
				// 切换至拍卖列表
				mylist_paimai.setVisibility(View.VISIBLE);
				mylist_quanzi.setVisibility(View.GONE);
				// The selected tab gets the inedx_ret drawable on its right; the other tab's icon
				// changes and its right drawable is cleared.
				btn_paimai.setCompoundDrawablesWithIntrinsicBounds(
				        R.drawable.inedx_paimai, 0, R.drawable.inedx_ret, 0);
				btn_quanzi.setCompoundDrawablesWithIntrinsicBounds(
				        R.drawable.inedx_quanzi, 0, 0, 0);
				layout_quanzi.setSelected(false);
				layout_paimai.setSelected(true);
				btn_paimai.setSelected(true);
				btn_quanzi.setSelected(false);
				// Switching tabs reloads only when the target list is empty, so an already loaded
				// list is kept as it is.
				if (datalist.size() == 0) {
					getData();
				}
				break;
			case R.id.layout_quanzi:
			case R.id.btn_quanzi:
				// 切换至圈子列表
				mylist_quanzi.setVisibility(View.VISIBLE);
				mylist_paimai.setVisibility(View.GONE);
				btn_paimai.setCompoundDrawablesWithIntrinsicBounds(
				        R.drawable.inedx_paimai_h, 0, 0, 0);
				btn_quanzi.setCompoundDrawablesWithIntrinsicBounds(
				        R.drawable.inedx_quanzi_r, 0, R.drawable.inedx_ret, 0);
				btn_paimai.setSelected(false);
				btn_quanzi.setSelected(true);
				layout_quanzi.setSelected(true);
				layout_paimai.setSelected(false);
				if (quanZiDatalist.size() == 0) {
					getDataQuanZi();
				}
				break;
			// Tapping the menu overlay itself hides it.
			case R.id.layout_setting:
				hide_menu(layout_setting);
				break;
			case R.id.layout_qiandao:
				// 签到
					if (BaseApplication.is_Login) {
						startActivity(new Intent(getActivity(), QianDao.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					} else {
						Function.getInstance().showToast(getActivity(), "请先登录");
					}
				break;
			case R.id.layout_baozhengjin:
				// 保证金查询
					if (BaseApplication.is_Login) {
						// Started from the host activity with request code 22, so the result is
						// delivered to the activity, not to this fragment.
						getActivity().startActivityForResult(
								new Intent(getActivity(),
										BaoZhengJinActivity.class)
										.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
								22);
					} else {
						Function.getInstance().showToast(getActivity(), "请先登录");
					}
				break;
			case R.id.btn_notice:
				// 消息提醒
					if (BaseApplication.is_Login) {
						startActivity(new Intent(getActivity(), Notice.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						// The menu closes only after a successful launch; without login it stays
						// open behind the toast.
						hide_menu(layout_setting);
					} else {
						Function.getInstance().showToast(getActivity(), "请先登录");
					}
				break;
			case R.id.btn_about:
				// 关于我们
				Intent intentContent = new Intent(getActivity(),
						MyWebView.class);
				intentContent.putExtra("url",
						URLUtils.HOST + "page/article/32");
				intentContent.putExtra("title", "关于我们");
				startActivity(intentContent);
				hide_menu(layout_setting);
				break;
			case R.id.btn_update:
				// 版本更新
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

					@Override
					public void onUpdateReturned(int updateStatus,
					        UpdateResponse updateInfo) {
						// Status codes outside 0 to 3 fall through with no feedback.
						switch (updateStatus) {
							case 0: // has update
								UmengUpdateAgent.showUpdateDialog(
								        getActivity(), updateInfo);
								break;
							case 1: // has no update
								Toast.makeText(getActivity(), "没有更新",
								        Toast.LENGTH_SHORT).show();
								break;
							case 2: // none wifi
								Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新",
								        Toast.LENGTH_SHORT).show();
								break;
							case 3: // time out
								Toast.makeText(getActivity(), "超时", Toast.LENGTH_SHORT).show();
								break;
						}

					}
				});
				UmengUpdateAgent.update(getActivity());
				hide_menu(layout_setting);
				break;
			case R.id.btn_clear:
				// 清除缓存
				ImageLoader.getInstance().clearDiscCache();
				Function.getInstance().showToast(getActivity(), "缓存清除成功");
				hide_menu(layout_setting);
				break;
			case R.id.btn_share:
				Function.getInstance().share(getActivity(), "shouye", "0");
				hide_menu(layout_setting);
				break;
		}

	}

	// 隐藏菜单栏
	private void hide_menu(View v) {
		// Visibility is changed before the animation is attached; hiding uses push_top_out and
		// showing uses push_top_in.
		v.setVisibility(View.GONE);
		v.setAnimation(AnimationUtils.loadAnimation(getActivity(),
		        R.anim.push_top_out));
	}

	// 显示菜单栏
	private void show_menu(View v) {
		v.setVisibility(View.VISIBLE);
		v.setAnimation(AnimationUtils.loadAnimation(getActivity(),
		        R.anim.push_top_in));
	}

	/**
	 * 获取界面数据
	 */
	private void getData() {
		// type=0 asks for the home payload, whose advList feeds the banner and auctionList feeds
		// the auction list.
		String url = URLUtils.URL + "act=index&type=0";
		try {
			HttpsUtils.sendHttpData(getActivity(), url, new CallBackParent(
			        getActivity(), progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					// Both lists and the dot row are cleared before parsing, so a reload replaces
					// the content instead of appending, which matters because this runs on each
					// visibility change.
					datalist.clear();
					try {
						// 获取广告数据
						imageListAd.clear();
						layout_dot.removeAllViews();
						JSONArray arrayAd = result.getJSONArray("advList");
						for (int i = 0; i < arrayAd.length(); i++) {
							JSONObject joAd = arrayAd.getJSONObject(i);
							ObjPaiMai obj = new ObjPaiMai();
							obj.setFieldId(Function.getInstance().getInt(joAd, "fieldId"));
							obj.setFieldTitle(Function.getInstance().getString(
							        joAd, "fieldTitle"));
							obj.setFieldThumb(Function.getInstance().getString(
							        joAd, "fieldThumb"));
							obj.setFieldType(Function.getInstance().getString(joAd,
							        "fieldType"));
							obj.setBeginTime(Function.getInstance().getLong(joAd,
							        "beginTimeTs"));
							obj.setEndTime(Function.getInstance().getLong(joAd,
							        "endTimeTs"));
							obj.setLotsNum(Function.getInstance().getString(joAd,
							        "lotsNum"));
							obj.setLotsChujia(Function.getInstance().getString(
							        joAd, "lotsChujia"));
							obj.setLotsBrowseNum(Function.getInstance().getString(
							        joAd, "lotsBrowseNum"));
							obj.setFieldAttenNum(Function.getInstance().getInt(joAd,
							        "fieldAttenNum"));
							// Remaining time in seconds: if endTimeTs is the current second plus
							// 3600, the stored value is 3600; an auction already ended gives a
							// negative number.
							long currentTimeSeconds = System.currentTimeMillis() / 1000;
							obj.setEndTimeTs(Function.getInstance().getLong(joAd,
							        "endTimeTs")
							        - currentTimeSeconds);
							// "ty" sets the style, while "type" sets the jump style that decides
							// what a banner tap opens.
							obj.setStyle(Function.getInstance().getInt(joAd, "ty"));
							obj.setJumpStyle(Function.getInstance().getInt(joAd, "type"));
							imageListAd.add(obj);
							// One dot per ad, added at the same index as the ad, keeping dot
							// positions aligned with pager pages.
							createDot(i);
						}
						// 添加到图片数据展示的adapter
						imageAdapter.notifyDataSetChanged();
						try {
							layout_image.setCurrentItem(0);
						} catch (Exception e) {
						}
						// 获取竞拍列表数据
						JSONArray array = result.getJSONArray("auctionList");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							ObjPaiMai obj = new ObjPaiMai();
							// Only the exact string "1" marks the auction as followed; any other
							// value gives false.
							String isAtten = Function.getInstance().getString(jo,
							        "isAtten");
							if ("1".equals(isAtten)) {
								obj.setAtten(true);
							} else {
								obj.setAtten(false);
							}
							obj.setFieldId(Function.getInstance().getInt(jo, "fieldId"));
							obj.setFieldTitle(Function.getInstance().getString(jo,
							        "fieldTitle"));
							obj.setFieldThumb(Function.getInstance().getString(jo,
							        "fieldThumb"));
							obj.setFieldType(Function.getInstance().getString(jo,
							        "fieldType"));
							obj.setBeginTime(Function.getInstance().getLong(jo,
							        "beginTimeTs"));
							obj.setEndTime(Function.getInstance().getLong(jo,
							        "endTimeTs"));
							obj.setLotsNum(Function.getInstance().getString(jo,
							        "lotsNum"));
							obj.setLotsChujia(Function.getInstance().getString(jo,
							        "lotsChujia"));
							obj.setLotsBrowseNum(Function.getInstance().getString(
							        jo, "lotsBrowseNum"));
							obj.setFieldAttenNum(Function.getInstance().getInt(jo,
							        "fieldAttenNum"));
							long currentTimeSeconds = System.currentTimeMillis() / 1000;
							obj.setEndTimeTs(Function.getInstance().getLong(jo,
							        "endTimeTs")
							        - currentTimeSeconds);

							// 加载具体竞拍物品图片地址数据
							ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
							JSONArray arrayImage = jo.getJSONArray("auctionGoodList");
							for (int j = 0; j < arrayImage.length(); j++) {
								JSONObject joImage = arrayImage.getJSONObject(j);
								HashMap<String, String> imageMap = new HashMap<String, String>();
								imageMap.put("url", Function.getInstance().getString(
								        joImage, "goodsImage"));
								imageMap.put("price", Function.getInstance().formatMoney(
								        Function.getInstance().getDouble(joImage,
								                "goodsPrice")));
								imageMap.put("id", Function.getInstance()
								        .getString(joImage, "goodsId"));
								imageList.add(imageMap);
							}
							obj.setAuctionGoodList(imageList);
							datalist.add(obj);
						}
						// Notified once after all entries are built, so the list redraws with the
						// complete batch.
						myAdapter.notifyDataSetChanged();
						// Message 1 is posted only when none is queued, so repeated loads never
						// stack duplicates on the inherited handler.
						if (!handler.hasMessages(1)) {
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// A failed response leaves all lists as they were.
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
	 * 获取圈子数据
	 */
	private void getDataQuanZi() {
		// Circle entries are appended without clearing; the only caller invokes this when
		// quanZiDatalist is empty, which keeps it free of duplicates.
		String url = URLUtils.URL + "act=getCircleList";
		try {
			HttpsUtils.sendHttpData(getActivity(), url, new CallBackParent(
			        getActivity(), progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					try {
						// A missing circleList key throws JSONException, so the adapter is not
						// notified and the list stays empty.
						JSONArray array = result.getJSONArray("circleList");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							ObjQuanZi obj = new ObjQuanZi();
							obj.setCircleDesc(Function.getInstance().getString(jo,
							        "circleDesc"));
							obj.setCircleId(Function.getInstance()
							        .getString(jo, "circleId"));
							obj.setCircleImg(Function.getInstance().getString(jo,
							        "circleImg"));
							obj.setCircleMemberNum(Function.getInstance().getString(
							        jo, "circleMemberNum"));
							obj.setCircleName(Function.getInstance()
							        .getString(jo, "circleName"));
							obj.setCircleTheamNum(Function.getInstance()
							        .getString(jo, "circleTheamNum"));
							quanZiDatalist.add(obj);
						}
						quanziAdapter.notifyDataSetChanged();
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

	/**
	 * Becoming visible triggers a full reload, and becoming hidden removes any pending message 1.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// This hint can be set before the fragment is attached; getData needs the activity for
			// its request and its progress callback, so the load waits for onCreateView in that
			// case.
			if (getActivity() != null) {
				getData();
			}
		} else if (!isVisibleToUser) {
			if (handler.hasMessages(1)) {
				handler.removeMessages(1);
			}
		} else {
			if (!handler.hasMessages(1)) {
				handler.sendEmptyMessage(1);
			}
			btn_qiandao.setFocusable(true);
			btn_qiandao.setFocusableInTouchMode(true);
			btn_qiandao.requestFocus();
		}
	}

	// 图片切换适配器
	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows imageListAd, so the pager shows nothing until getData has
			// filled it.
			return imageListAd.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each page builds a fresh ImageView; destroyItem removes it again when the pager
			// drops the page.
			final ObjPaiMai object = imageListAd.get(position);
			ImageView imageView = new ImageView(getActivity());

			// The thumbnail name from the ad is appended to a fixed upload host to form the image
			// address.
			String imagePath = "http://www.auction-app.example/data/upload/"
			        + object.getFieldThumb();
			if (!"".equals(imagePath) && imagePath != null) {
				ImageLoader.getInstance().displayImage(imagePath, imageView, BaseApplication.options);
			}

			// The click handler captures the ad for this page, so each banner opens its own
			// target.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (object != null) {
						// Jump style 1 opens the auction venue with the ad object; 2 opens HongBao
						// only when logged in; any other value does nothing.
						switch (object.getJumpStyle()) {
							case 1:
								// 跳转到拍卖专场
								startActivity(new Intent(getActivity(),
								        PaiMaiZhuanChang.class)
								        .putExtra("obj", object)
								        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
								break;
							case 2:
								if (BaseApplication.is_Login) {
									startActivity(new Intent(getActivity(),
									        HongBao.class)
									        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
								} else {
									Function.showToast(
									        getActivity(), "请先登录");
								}
								break;
						}
					}
				}
			});
			((ViewPager) container).addView(imageView);
			return imageView;
		}

	}



}
