/*
 * Shows two list pages in a swipeable pager with a pair of tab buttons above it, titled 我的关注 and
 * labelled with the circle name the caller passed in. init builds both FragmentListView pages,
 * each told which list to load by a "style" argument, and hands them to the pager. Tab taps and
 * page swipes meet in onClick: a swipe calls performClick on the matching button, and onClick then
 * sets the selected state, icons and current page, so both inputs leave the screen in the same
 * state.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
import com.android.rabit.fragment.FragmentListView;
import com.manyi.mobile.lib.ViewUtils;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.util.ArrayList;

public class GuanZhu extends FragmentActivity implements View.OnClickListener{

	
	/**
	 * 右边文字
	 */
	@ViewInject(R.id.right_btn)
	protected TextView btn_right;
	/**
	 * 返回
	 */
	@ViewInject(R.id.left_btn)
	protected TextView btn_back;
	@ViewInject(R.id.btn_huati)
	private Button btn_huati;
	/**
	 * 圈友按钮
	 */
	@ViewInject(R.id.btn_quanyou)
	private Button btn_quanyou;
	/**
	 * 圈子名称，圈子ID
	 */
	String circleName;
	/**
	 * Static, so one value is shared by every instance of this screen, and each init overwrites it
	 * from the "circleId" extra.
	 */
	static String circleId;
	/**
	 * 编辑按钮
	 */
	@ViewInject(R.id.title_edit)
	protected TextView editTitle;
	/**
	 * 标题
	 */
	@ViewInject(com.umeng_social_sdk_res_lib.R.id.title)
	protected TextView head_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.guanzhu);
		super.onCreate(savedInstanceState);
		// Fills the annotated fields from the layout just set. init reads those fields, so it must
		// run after this.
		ViewUtils.inject(this);
		/**
		 * 初始化 
		 */
		init();
		
	}
	
	private void init(){
		editTitle.setVisibility(View.GONE);
		head_title.setVisibility(View.VISIBLE);
		btn_quanyou.setOnClickListener(this);
		btn_huati.setOnClickListener(this);
		// Each tab's container and its button both route into onClick and share a case there, so a
		// tap anywhere on a tab has the same effect.
		layout_huati.setOnClickListener(this);
		layout_quanyou.setOnClickListener(this);
		layout_huati.setSelected(true);
		
		Intent intent = getIntent();
		circleId = intent.getStringExtra("circleId");
		circleName = intent.getStringExtra("circleName");
		// The back button shows the circle name with a left icon, and tapping it only finishes
		// this screen.
		btn_back.setText(circleName);
		btn_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_let, 0, 0, 0);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		head_title.setText("我的关注");
		
		
		
		f1 = new FragmentListView();
		Bundle b1 = new Bundle();
		b1.putInt("style", 18);
		f1.setArguments(b1);
		// List order sets the page index: f1 (style 18) is page 0 and f2 (style 19) is page 1.
		// onClick and onPageSelected both rely on these indexes.
		fragmentlist.add(f1);
		f2 = new FragmentListView();
		Bundle b2 = new Bundle();
		b2.putInt("style", 19);
		f2.setArguments(b2);
		fragmentlist.add(f2);
		my_viewpager.setAdapter(new my_fragment_adpter(
				getSupportFragmentManager()));
		my_viewpager.setCurrentItem(0);
		my_viewpager.setOnPageChangeListener(my_OnPageChangeListener);
		// With two pages, a limit of 2 keeps both fragments alive while the other page is shown.
		my_viewpager.setOffscreenPageLimit(2);
		
		// Runs the first-tab branch of onClick, which sets its initial selected state and icons.
		// Page 0 is already current.
		btn_huati.performClick();
		
	}
	
	
	@ViewInject(R.id.my_viewpage)
	ViewPager my_viewpager;
	private ArrayList<Fragment> fragmentlist = new ArrayList<Fragment>();
	Fragment f1;
	Fragment f2;
	
	/**
	 * Viewpager页面选择效果
	 */
	ViewPager.OnPageChangeListener my_OnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				btn_huati.performClick();
				break;
			case 1:
				btn_quanyou.performClick();
				break;
			default:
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
	
	/**
	 * viewpage适配器
	 */
	private class my_fragment_adpter extends FragmentPagerAdapter {
		
		public my_fragment_adpter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int arg0) {
			// The page at position arg0 is the list entry at the same index.
			return fragmentlist.get(arg0);
		}
		
		@Override
		public int getCount() {
			return fragmentlist.size();
		}
	}

	@ViewInject(R.id.layout_huati)
	private LinearLayout layout_huati;
	@ViewInject(R.id.layout_quanyou)
	private LinearLayout layout_quanyou;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_huati:
		case R.id.btn_huati:
			// The active tab gets the selected state and the inedx_paimai icon. The inactive one
			// gets its _h icon variant. The second branch mirrors this.
			layout_huati.setSelected(true);
			layout_quanyou.setSelected(false);
			
			btn_huati.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inedx_paimai, 0, 0, 0);
			btn_quanyou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_yuz_h, 0, 0, 0);
			my_viewpager.setCurrentItem(0);
			break;
		case R.id.layout_quanyou:
		case R.id.btn_quanyou:
			layout_huati.setSelected(false);
			layout_quanyou.setSelected(true);
			
			btn_huati.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inedx_paimai_h, 0, 0, 0);
			btn_quanyou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_yuz_r, 0, 0, 0);
			my_viewpager.setCurrentItem(1);
			break;
		default:
			
			break;
		}
	}
	
	
}
