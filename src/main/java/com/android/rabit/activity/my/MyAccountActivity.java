/*
 * Shows the user's balances and funds history and routes to top-up, withdrawal and record screens.
 * Data.iniMyAcount loads account data; only its success callback fills the five balance fields and
 * binds the consumption list, all read from the shared BaseApplication.objMyacount. The withdrawal
 * buttons open TiXianShenQingYanZhengActivity with a type flag and the available amount, and the
 * top-up buttons open PaiPinOrder with a style number. right_btn toggles the animated
 * layout_setting menu, whose detail buttons open a record list and then hide the menu.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rabit.activity.paimai.PaiPinOrder;
import com.android.rabit.adapter.ZiJinJiLuListAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.data.Data;
import com.android.rabit.interf.State;
import com.android.rabit.widget.MyListViewFill;
import com.manyi.mobile.lib.view.annotation.ViewInject;

public class MyAccountActivity extends ParentActivity implements
		View.OnClickListener {

	private ZiJinJiLuListAdapter jiluAdapter;

	@ViewInject(R.id.myListViewFill)
	private MyListViewFill myListViewFill;

	@ViewInject(R.id.right_btn)
	private TextView right_btn;
	@ViewInject(R.id.layout_setting)
	private LinearLayout layout_setting;

	@ViewInject(R.id.yuEChongZhi_detail)
	private Button yuEChongZhi_detail;

	@ViewInject(R.id.yuETiXian_detail)
	private Button yuETiXian_detail;

	@ViewInject(R.id.bzjChongZhi_detail)
	private Button bzjChongZhi_detail;

	@ViewInject(R.id.bzjTiXian_detail)
	private Button bzjTiXian_detail;

	@ViewInject(R.id.btn_cancel)
	private Button btn_cancel;

	@ViewInject(R.id.btn_tixian)
	private Button btn_tixian;
	@ViewInject(R.id.btn_tixian_bzj)
	private Button btn_tixian_bzj;
	@ViewInject(R.id.btn_chongzhi) private Button btn_chongzhi;
	@ViewInject(R.id.btn_chongzhi_bzj) private Button btn_chongzhi_bzj;

	@ViewInject(R.id.keYongYuE)
	private TextView keYongYuE;

	@ViewInject(R.id.dongJieYuE)
	private TextView dongJieYuE;

	@ViewInject(R.id.keYongYuE_bzj)
	private TextView keYongYuE_bzj;

	@ViewInject(R.id.dongJieYuE_bzj)
	private TextView dongJieYuE_bzj;

	@ViewInject(R.id.keTiXian_bzj)
	private TextView keTiXian_bzj;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_account);
		super.onCreate(savedInstanceState);
		head_title.setText("我的账户");

		// Nothing on screen is updated on failure, so the balance views keep their layout text.
		Data.getInstance().iniMyAcount(this_context, new State() {

			@Override
			public void onFailed(String desp) {
				return;
			}

			@Override
			public void onSuccess(String desp) {

				keYongYuE.setText(BaseApplication.objMyacount
						.getAvailablePredeposit());
				dongJieYuE.setText(BaseApplication.objMyacount
						.getFreezePredeposit());
				keYongYuE_bzj.setText(BaseApplication.objMyacount
						.getAvailableBail());
				dongJieYuE_bzj.setText(BaseApplication.objMyacount.getFreezeBail());
				keTiXian_bzj.setText(BaseApplication.objMyacount.getaBail());

				// The consumption list adapter is built from the same shared account object; the
				// list is made non-focusable so initial focus can go to btn_back below.
				if (BaseApplication.objMyacount != null) {
					jiluAdapter = new ZiJinJiLuListAdapter(
							MyAccountActivity.this,
							BaseApplication.objMyacount.getCounsumeList());
					myListViewFill.setAdapter(jiluAdapter);
					myListViewFill.setFocusable(false);
				}
			}
		});

		right_btn.setVisibility(View.VISIBLE);
		right_btn.setOnClickListener(this);

		yuEChongZhi_detail.setOnClickListener(this);
		yuETiXian_detail.setOnClickListener(this);
		bzjChongZhi_detail.setOnClickListener(this);
		bzjTiXian_detail.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_tixian.setOnClickListener(this);
		btn_tixian_bzj.setOnClickListener(this);
		btn_chongzhi.setOnClickListener(this);
		btn_chongzhi_bzj.setOnClickListener(this);

		// Making the back button focusable in touch mode and requesting focus gives it the initial
		// focus rather than a button or the list.
		btn_back.setFocusable(true);
		btn_back.setFocusableInTouchMode(true);
		btn_back.requestFocus();
	}

	/**
	 * Hiding sets GONE and attaches the push_top_out animation; show_menu mirrors it with VISIBLE
	 * and push_top_in.
	 */
	private void hide_menu(View v) {
		v.setVisibility(View.GONE);
		v.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_out));
	}

	private void show_menu(View v) {
		v.setVisibility(View.VISIBLE);
		v.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_in));
	}

	/**
	 * Views are matched by identity in a chain of separate ifs; a click matches at most one of
	 * them.
	 */
	public void onClick(View v) {
		// The withdrawal type is "0" here and "1" for btn_tixian_bzj, and the amount passed is the
		// matching available value read from objMyacount at click time.
		if (v == btn_tixian) {
			Intent intent = new Intent(this,
					TiXianShenQingYanZhengActivity.class);
			intent.putExtra("type", "0");
			intent.putExtra("money",
					BaseApplication.objMyacount.getAvailablePredeposit());
			startActivity(intent);
		}
		if (v == btn_tixian_bzj) {
			Intent intent = new Intent(this,
					TiXianShenQingYanZhengActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("money",
					BaseApplication.objMyacount.getAvailableBail());
			startActivity(intent);
		}
		// right_btn acts as a toggle: it hides the menu when it is visible and shows it otherwise.
		if (v == right_btn) {
			if (layout_setting.getVisibility() == View.VISIBLE) {
				hide_menu(layout_setting);
			} else {
				show_menu(layout_setting);
			}
		}
		if (v == layout_setting) {
			hide_menu(layout_setting);
		}
		// Each of the four detail buttons opens its record list and then hides the menu, so the
		// menu is closed on return.
		if (v == yuEChongZhi_detail) {
			Intent intent = new Intent(this, YuEChongZhiRecordListActivity.class);
			startActivity(intent);
			hide_menu(this.layout_setting);
		}
		if (v == yuETiXian_detail) {
			Intent intent = new Intent(this, YuETiXianRecordListActivity.class);
			startActivity(intent);
			hide_menu(this.layout_setting);
		}
		if (v == btn_cancel) {
			hide_menu(this.layout_setting);
		}
		if (v == bzjChongZhi_detail) {
			Intent intent = new Intent(this, BzjChongZhiRecordListActivity.class);
			startActivity(intent);
			hide_menu(this.layout_setting);
		}
		if (v == bzjTiXian_detail) {
			Intent intent = new Intent(this, BzjTiXianRecordListActivity.class);
			startActivity(intent);
			hide_menu(this.layout_setting);
		}
		
		// The two top-up buttons share PaiPinOrder and differ only in style: 3 for btn_chongzhi
		// and 2 for btn_chongzhi_bzj.
		if (v == btn_chongzhi) {
			startActivity(new Intent(this_context, PaiPinOrder.class).putExtra("style", 3).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		if (v == btn_chongzhi_bzj) {
			startActivity(new Intent(this_context, PaiPinOrder.class).putExtra("style", 2).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			
		}
	}

}
