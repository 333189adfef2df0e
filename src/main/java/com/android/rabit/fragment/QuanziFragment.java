/*
 * Shows a paged list of ObjQuanZi rows fetched by getData and a drop-down menu, toggled by
 * right_btn, whose buttons open screens. It keeps its own quanZiDatalist and quanziAdapter rather
 * than the inherited datalist and myAdapter, and never starts the countdown handler. Becoming
 * visible loads page 1 only while the list is empty, pull-to-refresh resets page to 1, and
 * reaching the bottom of a full page increments page and appends. Unlike the tabbed list, page 1
 * clears the rows only when its response arrives, so old rows stay visible during a refresh.
 */
package com.android.rabit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rabit.activity.my.InputEditText;
import com.android.rabit.activity.quanzi.CreateQuanZi;
import com.android.rabit.activity.quanzi.QuanziActivity;
import com.android.rabit.adapter.QuanZiAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjQuanZi;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.MyListView;
import com.manyi.mobile.lib.ViewUtils;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;
import com.manyi.mobile.lib.view.annotation.event.OnItemClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuanziFragment extends ParentFragment implements AbsListView.OnScrollListener, View.OnClickListener {
	@ViewInject(R.id.mylistview)
	private MyListView mylistview;
	@ViewInject(R.id.right_btn)
	private TextView right_btn;
	@ViewInject(R.id.title_edit)
	private TextView title_edit;
	@ViewInject(R.id.layout_setting)
	private LinearLayout layout_setting;
	/**
	 * Rows shown by quanziAdapter; getData is the only method that adds to or clears it.
	 */
	private List<Object> quanZiDatalist = new ArrayList<Object>();
	public int page = 1;
	public boolean isTasking = false;
	boolean lb_working = true;
	@ViewInject(R.id.left_btn)
	private TextView left_btn;
	@ViewInject(R.id.btn_create_quanzi)
	private Button btn_create_quanzi;
	@ViewInject(R.id.btn_my_publish)
	private Button btn_my_publish;
	@ViewInject(R.id.btn_my_share)
	private Button btn_my_share;
	@ViewInject(R.id.btn_cancel)
	private Button btn_cancel;
	@ViewInject(R.id.progress_layout)
	private LinearLayout progress_layout;
	QuanZiAdapter quanziAdapter;
	protected int itemCount = 10;
	/**
	 * Row count after the last parsed response, used by the scroll test.
	 */
	int listSize;
	private int lastItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quanzi_fragment, container, false);
		// Fills the @ViewInject fields, which initView uses straight away, so the order matters.
		ViewUtils.inject(this, view);
		this_fragment = this;
		initView(view);
		return view;
	}

	@OnClick(R.id.title_edit)
	public void title_editClick(View view) {
		// Opens InputEditText with style 2 and request code 0.
		this.startActivityForResult((new Intent(getActivity(), InputEditText.class))
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("title", "圈子搜索")
				.putExtra("content", "请输入圈子名称")
				.putExtra("style", 2),
				0);
	}

	private void initView(View view) {
		quanziAdapter = new QuanZiAdapter(this.getActivity(), quanZiDatalist);
		mylistview.setAdapter(quanziAdapter);
		// The fragment itself handles scrolling, so onScroll and onScrollStateChanged below drive
		// paging.
		mylistview.setOnScrollListener(this);
		mylistview.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				// Clearing isTasking lets a refresh start even during a pending load-more; the
				// reply to that older request is then dropped by the page check.
				isTasking = false;
				getData();
			}
		});
		title_edit.setHint("搜索圈子/话题");
		left_btn.setVisibility(View.GONE);
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu's current visibility decides the toggle, so one button both opens and
				// closes it.
				if (layout_setting.getVisibility() == View.VISIBLE) {
					hide_menu(layout_setting);
				} else {
					show_menu(layout_setting);
				}
			}
		});
		btn_create_quanzi.setOnClickListener(this);
		btn_my_publish.setOnClickListener(this);
		btn_my_share.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	private void hide_menu(View v) {
		v.setVisibility(View.GONE);
		v.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_out));
	}

	private void show_menu(View v) {
		v.setVisibility(View.VISIBLE);
		v.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_in));
	}

	@OnItemClick(R.id.mylistview)
	public void mylistviewItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without login a tap only shows a toast and opens nothing.
		if (!BaseApplication.is_Login) {
			Function.getInstance().showToast(this.getActivity(), "请先登录");
		} else {
			startActivity((new Intent(getActivity(), QuanziActivity.class))
					.putExtra("circleId", ((ObjQuanZi) quanZiDatalist.get(position - 1)).getCircleId())
					.putExtra("circleName", ((ObjQuanZi) quanZiDatalist.get(position - 1)).getCircleName())
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_create_quanzi) {
			// The menu closes before the login check; when not logged in this branch calls
			// showLogin, while the other branches only show a toast.
			hide_menu(layout_setting);
			if (!BaseApplication.is_Login) {
				Function.getInstance().showLogin(this.getActivity());
			} else {
				startActivity((new Intent(getActivity(), CreateQuanZi.class))
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		} else if (v == btn_cancel) {
			hide_menu(layout_setting);
		} else if (v == btn_my_publish) {
			// When not logged in the menu stays open, because it is hidden only inside the else
			// branch.
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(this.getActivity(), "请先登录");
			} else {
				hide_menu(layout_setting);
				// Both menu buttons open the same activity class and differ only in the style
				// extra, 1 here and 26 below.
				startActivity((new Intent(getActivity(), com.android.rabit.android_paimai.MyListView.class))
						.putExtra("style", 1)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		} else if (v == btn_my_share) {
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(this.getActivity(), "请先登录");
			} else {
				hide_menu(layout_setting);
				startActivity((new Intent(getActivity(), com.android.rabit.android_paimai.MyListView.class))
						.putExtra("style", 26)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Loads only while the list is empty, so returning to this tab keeps the current rows
			// and page.
			if (quanZiDatalist.isEmpty()) {
				getData();
			}
		}
	}

	private void getData() {
		isTasking = true;
		// Captured so the callback can compare it with page once the reply lands.
		final int currentPage = page;
		// For example, page 3 gives "act=getCircleList&isRecommend=0&currentPage=3".
		String url = URLUtils.URL + "act=getCircleList&isRecommend=0&currentPage=" + page;
		try {
			HttpsUtils.sendHttpData(getActivity(), url,
					new CallBackParent(getActivity(), progress_layout) {
						@Override
						public void Get_Result(JSONObject result) {
							// A response to a page that is no longer the current one, such as a
							// load-more overtaken by a refresh, is dropped.
							if (currentPage != page) {
								return;
							}
							try {
								// Clearing here rather than before the request keeps the old rows
								// on screen until fresh ones arrive.
								if (page == 1) {
									quanZiDatalist.clear();
								}
								JSONArray array = result.getJSONArray("circleList");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo = array.getJSONObject(i);
									ObjQuanZi obj = new ObjQuanZi();
									obj.setCircleDesc(Function.getInstance().getString(jo, "circleDesc"));
									obj.setCircleId(Function.getInstance().getString(jo, "circleId"));
									obj.setCircleImg(Function.getInstance().getString(jo, "circleImg"));
									obj.setCircleMemberNum(Function.getInstance().getString(jo, "circleMemberNum"));
									obj.setCircleName(Function.getInstance().getString(jo, "circleName"));
									obj.setCircleTheamNum(Function.getInstance().getString(jo, "circleTheamNum"));
									quanZiDatalist.add(obj);
								}
								isTasking = false;
								// Updated only after every item parsed; if parsing fails, the rows
								// already added stay but listSize keeps its old value.
								listSize = quanZiDatalist.size();
								mylistview.onRefreshComplete();
								quanziAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
								isTasking = false;
								mylistview.onRefreshComplete();
								quanziAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void Get_Failure(JSONObject result) {
							// A failure result keeps the current rows, and a failed load-more asks
							// for the same page again next time.
							if (page > 1) {
								page--;
							}
							// The rows are unchanged here, so only the refresh indicator and the
							// request flag are reset.
							isTasking = false;
							mylistview.onRefreshComplete();
						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		mylistview.firstItemIndex = firstVisibleItem;
		// Read when scrolling settles to tell whether the last row is on screen.
		lastItem = view.getLastVisiblePosition();
		Log.i("msg", "visibleItemCount:" + visibleItemCount + "totalItemCount:" + totalItemCount);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With itemCount 10, reaching the bottom of 30 rows moves page from 3 to 4, while 25 rows
		// means the last page came back short and nothing is requested.
		if (lastItem == listSize
				&& listSize % itemCount == 0
				&& !isTasking && lb_working) {
			page++;
			getData();
		}
	}
}
