/*
 * Shows three lists in a swipeable pager, each a FragmentListView created with style 15, 16 or 17,
 * under a row of three tabs. The tabs and the pager are kept in sync both ways: clicking a tab
 * button or its layout runs onClick, which marks that tab selected, swaps the icons and moves the
 * pager, while swiping fires onPageSelected, which performs a click on the matching button. The
 * starting tab comes from the intent's "position" extra. The class extends FragmentActivity
 * directly, so it injects its own header views with ViewUtils.inject.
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

public class MyCanPaiActivity extends FragmentActivity implements View.OnClickListener{
	
	@ViewInject(R.id.left_btn) protected TextView btn_back;
	@ViewInject(R.id.right_btn) protected TextView btn_right;
	/**
	 * The title id is taken from a library's R class rather than the app's own R.
	 */
	@ViewInject(com.umeng_social_sdk_res_lib.R.id.title) protected TextView head_title;
	@ViewInject(R.id.title_edit) protected TextView editTitle;

	@ViewInject(R.id.layout_huati) private LinearLayout layout_huati;
	@ViewInject(R.id.layout_quanyou) private LinearLayout layout_quanyou;
	@ViewInject(R.id.layout_paipin) private LinearLayout layout_paipin;
	@ViewInject(R.id.btn_huati) private Button btn_huati;
	@ViewInject(R.id.btn_quanyou) private Button btn_quanyou;
	@ViewInject(R.id.btn_paipin) private Button btn_paipin;

	String circleName;
	/**
	 * Static, so every instance shares one value, which is overwritten each time onCreate reads
	 * the intent.
	 */
	static String circleId;
	private ArrayList<Fragment> fragmentlist = new ArrayList<Fragment>();
	Fragment f1,f2,f3;
	@ViewInject(R.id.my_viewpage) ViewPager my_viewpager;
	
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.quanzi);
		super.onCreate(savedInstanceState);
		// Injection looks views up in the content view, so it has to come after setContentView and
		// before any injected field is used.
		ViewUtils.inject(this);

		editTitle.setVisibility(View.GONE);
		head_title.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.GONE);

		btn_paipin.setOnClickListener(this);
		btn_quanyou.setOnClickListener(this);
		btn_huati.setOnClickListener(this);
		layout_huati.setOnClickListener(this);
		layout_quanyou.setOnClickListener(this);
		layout_paipin.setOnClickListener(this);
		btn_huati.setSelected(true);
		layout_huati.setSelected(true);

		Intent intent = getIntent();
		circleId = intent.getStringExtra("circleId");
		circleName = intent.getStringExtra("circleName");
		// Missing extra gives 0; a value outside 0 to 2 matches no case below, leaving tab 0
		// selected from the setSelected calls above and the pager on its first page.
		position = intent.getIntExtra("position", 0);
		btn_back.setText(circleName);
		btn_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_let,0,0,0);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		head_title.setText("");
		f1 = new FragmentListView(); 
		Bundle b1 = new Bundle();
		b1.putInt("style", 15);
		f1.setArguments(b1);
		fragmentlist.add(f1);
		f2 = new FragmentListView();
		Bundle b2 = new Bundle();
		b2.putInt("style", 16);
		f2.setArguments(b2);
		fragmentlist.add(f2);
		f3 = new FragmentListView();
		Bundle b3 = new Bundle();
		b3.putInt("style", 17);
		f3.setArguments(b3);
		fragmentlist.add(f3);
		// The adapter reads fragmentlist, so all three fragments have to be added before it is
		// set.
		my_viewpager.setAdapter(new my_fragment_adpter(getSupportFragmentManager()));
		my_viewpager.setOnPageChangeListener(my_OnPageChangeListener);
		// With three pages, a limit of 2 on each side keeps every fragment alive whichever page is
		// shown.
		my_viewpager.setOffscreenPageLimit(2);
		// performClick goes through onClick, so the initial tab gets the same state, icons and
		// page move as a user tap.
		switch (position) {
		case 0:
			btn_huati.performClick();
			break;
		case 1:
			btn_quanyou.performClick();
			break;
		case 2:
			btn_paipin.performClick();
			break;
		}
		// The labels and the final title are set after the tab setup, overwriting the blank title
		// set earlier.
		btn_huati.setText("正在拍");
		btn_quanyou.setText("预展");
		btn_paipin.setText("已结拍");
		head_title.setText("我的参拍");
		
	}

	ViewPager.OnPageChangeListener my_OnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// The performed click calls setCurrentItem on the page that is already shown, so the
			// pager stays put and only the tab state and icons update.
			switch (position) {
			case 0:
				btn_huati.performClick();
				break;
			case 1:
				btn_quanyou.performClick();
				break;
			case 2:
				btn_paipin.performClick();
			}
		}
	};	
	
	@Override
	public void onClick(View v) {
		// Each tab's button and layout share a case, so tapping either gives the same result; the
		// chosen tab gets its highlighted icon and the other two their plain icons.
		switch (v.getId()) {
		case R.id.btn_huati :
		case R.id.layout_huati:
			layout_huati.setSelected(true);
			layout_quanyou.setSelected(false);
			layout_paipin.setSelected(false);
			btn_huati.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inedx_paimai,0,0,0);
			btn_quanyou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_yuz_h,0,0,0);
			btn_paipin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_lszc_h,0,0,0);
			my_viewpager.setCurrentItem(0, true);
			break;
			
		case R.id.btn_quanyou :
		case R.id.layout_quanyou:
			layout_huati.setSelected(false);
			layout_quanyou.setSelected(true);
			layout_paipin.setSelected(false);			
			btn_huati.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inedx_paimai_h,0,0,0);
			btn_quanyou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_yuz_r,0,0,0);
			btn_paipin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_lszc_h,0,0,0);
			my_viewpager.setCurrentItem(1, true);
			break;
			
		case R.id.btn_paipin :
		case R.id.layout_paipin:
			layout_huati.setSelected(false);
			layout_quanyou.setSelected(false);
			layout_paipin.setSelected(true);			
			btn_huati.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inedx_paimai_h,0,0,0);
			btn_quanyou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_yuz_h,0,0,0);
			btn_paipin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_lszc_r,0,0,0);
			my_viewpager.setCurrentItem(2, true);
			break;
		}
	}
	
	/**
	 * Hands the pager the prebuilt fragments by index instead of creating new ones; the count
	 * follows fragmentlist, which is 3 after onCreate.
	 */
	private class my_fragment_adpter extends FragmentPagerAdapter {
		public my_fragment_adpter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return fragmentlist.get(position);
		}
		@Override
		public int getCount() {
			return fragmentlist.size();
		}
	}
}
