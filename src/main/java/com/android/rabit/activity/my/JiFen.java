/*
 * Two-page points screen titled 积分商城 that reuses the guanzhu layout and relabels its tabs 我的积分 and
 * 查看兑换历史. init builds two FragmentListView pages (style 28, then 29) and puts them in a pager. A
 * swipe calls performClick on the matching tab button, and onClick sets the buttons' selected
 * state, swaps their icons and moves the pager, so taps and swipes end in the same state.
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
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
import com.android.rabit.fragment.FragmentListView;
import com.manyi.mobile.lib.ViewUtils;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.util.ArrayList;

public class JiFen extends FragmentActivity implements View.OnClickListener{

	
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
	@ViewInject(R.id.btn_quanyou)
	private Button btn_quanyou;
	/**
	 * 圈子名称
	 */
	String circleName;
	/**
	 * Public and static, so code elsewhere can read it without a reference to this screen. Each
	 * init overwrites it from the "point" extra.
	 */
	public static String point;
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
		// Injection fills the annotated fields from the layout set above, so init must come after
		// it.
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
		
		// Runs before the pager has an adapter. The selected state and icons apply here, and the
		// call after setAdapter repeats the click once the pages exist.
		btn_huati.performClick();
		
		Intent intent = getIntent();
		point = intent.getStringExtra("point");
		btn_back.setText(circleName);
		btn_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_let, 0, 0, 0);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		head_title.setText("积分商城");
		
		
		
		f1 = new FragmentListView();
		Bundle b1 = new Bundle();
		b1.putInt("style", 28);
		f1.setArguments(b1);
		// Order sets the page index: style 28 is page 0 and style 29 is page 1, matching the two
		// onClick branches.
		fragmentlist.add(f1);
		f2 = new FragmentListView();
		Bundle b2 = new Bundle();
		b2.putInt("style", 29);
		f2.setArguments(b2);
		fragmentlist.add(f2);
		my_viewpager.setAdapter(new my_fragment_adpter(
				getSupportFragmentManager()));
		my_viewpager.setCurrentItem(0);
		my_viewpager.setOnPageChangeListener(my_OnPageChangeListener);
		// With two pages, this keeps both fragments alive while the other page is shown.
		my_viewpager.setOffscreenPageLimit(2);
		
		btn_huati.performClick();
		
		// Set after setup, so these labels replace whatever text the shared layout gives the
		// buttons.
		btn_huati.setText("我的积分");
		btn_quanyou.setText("查看兑换历史");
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
			// Returns the list entry whose index equals the page position.
			return fragmentlist.get(arg0);
		}
		
		@Override
		public int getCount() {
			return fragmentlist.size();
		}
	}

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_huati:
			
			// Here the buttons themselves carry the selected state, because only the two buttons
			// have click listeners on this screen.
			btn_huati.setSelected(true);
			btn_quanyou.setSelected(false);
			
			// The active tab takes its _r icon and the inactive tab its _h icon. The second branch
			// swaps these.
			btn_huati.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jfsc_wdjf_r, 0, 0, 0);
			btn_quanyou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jfsc_jfjl_h, 0, 0, 0);
			my_viewpager.setCurrentItem(0);
			break;
		case R.id.btn_quanyou:
			
			btn_huati.setSelected(false);
			btn_quanyou.setSelected(true);
			
			btn_huati.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jfsc_wdjf_h, 0, 0, 0);
			btn_quanyou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jfsc_jfjl_r, 0, 0, 0);
			my_viewpager.setCurrentItem(1);
			break;
		default:
			
			break;
		}
	}
	
	
}
