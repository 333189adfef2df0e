/*
 * Hosts four fragments in a swipeable ViewPager, with four bottom tab layouts that jump to a page
 * on tap and icons whose selected state follows the current page. onCreate injects the annotated
 * views, records the screen size and sets the push alias, then builds the fragment list and wires
 * up the pager. The back key must be pressed twice within two seconds to end the process. A static
 * Handler and two JPush result callbacks share the message codes below. After a timeout, the alias
 * callback posts MSG_SET_ALIAS back to the handler, which retries with that same callback.
 */
package com.android.rabit.android_paimai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.rabit.fragment.HomeFragment;
import com.android.rabit.fragment.MyinfoFragment;
import com.android.rabit.fragment.PaimaiFragment;
import com.android.rabit.fragment.QuanziFragment;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.ViewUtils;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Set;

public class MainActivity extends FragmentActivity implements
		View.OnClickListener {

	private static final String TAG = "manyi";

	/**
	 * Codes read by mHandler: MSG_SET_ALIAS re-sends alias "dfy" with the tags in msg.obj, and
	 * MSG_SET_TAGS sends the tags with a null alias.
	 */
	public static final int MSG_SET_ALIAS = 1001;
	public static final int MSG_SET_TAGS = 1002;

	// 底部四个功能模块按钮的布局组件
	@ViewInject(R.id.layout_home)
	private RelativeLayout layout_home;
	@ViewInject(R.id.layout_paimai)
	private RelativeLayout layout_paimai;
	@ViewInject(R.id.layout_quanzi)
	private RelativeLayout layout_quanzi;
	@ViewInject(R.id.layout_myinfo)
	private RelativeLayout layout_myinfo;
	// 底部四个功能模块按钮的图标组件
	@ViewInject(R.id.icon_home)
	private ImageView icon_home;
	@ViewInject(R.id.icon_myinfo)
	private ImageView icon_myinfo;
	@ViewInject(R.id.icon_paimai)
	private ImageView icon_paimai;
	@ViewInject(R.id.icon_quanzi)
	private ImageView icon_quanzi;

	// 滑动的ViewPage
	@ViewInject(R.id.my_viewpage)
	ViewPager my_viewpager;

	/**
	 * Page order is fixed by the order of insertion in onCreate: 0 home, 1 paimai, 2 quanzi, 3
	 * myinfo. The adapter, the tab clicks and onPageSelected all index by these positions.
	 */
	private ArrayList<Fragment> fragmentlist = new ArrayList<Fragment>(); // 真正显示的fragment

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with request code 22 switches to page 1; any other code, or a
		// cancelled result, leaves the current page as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 22:
				my_viewpager.setCurrentItem(1);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Fills the @ViewInject fields from the layout just set; every listener and adapter call
		// below relies on these fields being non-null.
		ViewUtils.inject(this);

		// 初始化信息
		ini_data();
		// 布局中的四个功能模块
		layout_home.setOnClickListener(this);
		layout_paimai.setOnClickListener(this);
		layout_quanzi.setOnClickListener(this);
		layout_myinfo.setOnClickListener(this);

		// 最开始，选中的图标
		icon_home.setSelected(true);

		Fragment fragment;
		// 初始化每个功能模块的fragment
		fragment = new HomeFragment();
		fragmentlist.add(fragment); // 第一个，默认值

		fragment = new PaimaiFragment();
		fragmentlist.add(fragment);

		fragment = new QuanziFragment();
		fragmentlist.add(fragment);

		fragment = new MyinfoFragment();
		fragmentlist.add(fragment);

		// The adapter reads fragmentlist, so all four fragments must be added before this call.
		my_viewpager.setAdapter(new my_fragment_adpter(
				getSupportFragmentManager()));
		my_viewpager.setCurrentItem(0); // 初始化时，显示第一个
		my_viewpager.setOnPageChangeListener(my_OnPageChangeListener);
		// With four pages, a limit of 3 keeps every other page within range of any page, so no
		// fragment is torn down while swiping between them.
		my_viewpager.setOffscreenPageLimit(3); // 设置缓存页码数

		// The update check is allowed on any network, not only Wi-Fi, and runs each time this
		// activity is created.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

	}

	/*
	 * 滑动监听
	 */
	OnPageChangeListener my_OnPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			switch (position) {
			case 0:
				icon_home.setSelected(true);
				icon_paimai.setSelected(false);
				icon_quanzi.setSelected(false);
				icon_myinfo.setSelected(false);
				break;
			case 1:
				icon_home.setSelected(false);
				icon_paimai.setSelected(true);
				icon_quanzi.setSelected(false);
				icon_myinfo.setSelected(false);
				break;
			case 2:
				icon_home.setSelected(false);
				icon_paimai.setSelected(false);
				icon_quanzi.setSelected(true);
				icon_myinfo.setSelected(false);
				break;
			case 3:
				icon_home.setSelected(false);
				icon_paimai.setSelected(false);
				icon_quanzi.setSelected(false);
				icon_myinfo.setSelected(true);
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/*
	 * 模块点击
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Tabs are matched by view id. A smooth setCurrentItem that changes the page fires
		// onPageSelected, which updates the icons.
		switch (v.getId()) {
		case R.id.layout_home:
			my_viewpager.setCurrentItem(0, true);
			break;
		case R.id.layout_paimai:
			my_viewpager.setCurrentItem(1, true);
			break;

		case R.id.layout_quanzi:
			my_viewpager.setCurrentItem(2, true);
			break;
		case R.id.layout_myinfo:
			// Applies the same icon state that onPageSelected sets for position 3, before the page
			// switch.
			icon_home.setSelected(false);
			icon_paimai.setSelected(false);
			icon_quanzi.setSelected(false);
			icon_myinfo.setSelected(true);
			my_viewpager.setCurrentItem(3, true);
			break;
		}
	}

	/*
	 * 返回键双击退出
	 */
	long mMillis;

	/**
	 * mMillis starts at 0, so the first back press always shows the toast and stores the time. A
	 * second press 1500 ms later ends the process, while one 2500 ms later only restarts the
	 * two-second window. Back presses return their flag; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - mMillis > 2000) {
				mMillis = System.currentTimeMillis();
				Toast.makeText(this, "再次点击返回键，将退出程序", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Lets the analytics agent record the session before the process is killed.
					MobclickAgent.onKillProcess(this);
					android.os.Process.killProcess(android.os.Process.myPid());
				} catch (Exception e) {
					MobclickAgent.reportError(this, e);
					Log.e("cbjtnews", e.toString());
				}
				flag = true;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/*
	 * 初始化 ViewPager 适配器
	 */
	private class my_fragment_adpter extends FragmentPagerAdapter {

		public my_fragment_adpter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Returns the prebuilt fragment at that position; FragmentPagerAdapter calls this only
		 * when the fragment manager does not yet hold a fragment for the position.
		 */
		@Override
		public Fragment getItem(int arg0) {
			return fragmentlist.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentlist.size();
		}
	}

	/*
	 * 记录屏幕尺寸，设置推送别名
	 */
	private void ini_data() {

		// Width is stored 20 pixels less than the display's, e.g. 1080 gives ScreenWidth 1060;
		// height is stored unchanged.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		BaseApplication.ScreenWidth = dm.widthPixels - 20;
		BaseApplication.ScreenHeight = dm.heightPixels;
		// Registers the fixed alias "dfy" through Function, with this activity as the context.
		Function.getInstance().setAlias(this,"dfy");
		
	}
	/**
	 * Handles alias results: code 0 logs success, 6002 posts MSG_SET_ALIAS with the same tags to
	 * mHandler after 60 000 ms, and any other code is logged as an error. The handler passes this
	 * callback again, so each further timeout schedules another attempt a minute later.
	 */
	private static TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i("manyi", logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("manyi", logs);
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, tags),
						1000 * 60);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e("manyi", logs);
			}

		}

	};
	/**
	 * Uses the same result codes as mAliasCallback, but a timeout is only logged and no retry is
	 * posted.
	 */
	private static TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i("manyi", logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("manyi", logs);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e("manyi", logs);
			}

		}

	};

	/**
	 * Static, so the static callbacks can post to it without an activity reference; push calls use
	 * BaseApplication.mContext as their context.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:

				Log.d("manyi", "Set alias in handler.");
				// msg.obj must be a Set<String> or null, otherwise this unchecked cast throws
				// ClassCastException.
				JPushInterface.setAliasAndTags(BaseApplication.mContext,
						"dfy", (Set<String>) msg.obj,
						mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d("manyi", "Set tags in handler.");
				// Passes null as the alias and reports through mTagsCallback, which does not
				// retry.
				JPushInterface.setAliasAndTags(BaseApplication.mContext,
						null, (Set<String>) msg.obj,
						mTagsCallback);
				break;

			default:
				Log.i("manyi", "Unhandled msg - " + msg.what);
			}
		}
	};

}
