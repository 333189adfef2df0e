/*
 * Shows one circle as three swipeable list pages (styles 1, 2 and 3) and keeps the tab buttons and
 * the pager in step: a tab click restyles the tabs and moves the pager, and a swipe calls
 * performClick on the matching tab. Only the second page's fragment is built with myHandler, and
 * that handler's messages set memberId from arg1 and turn btn_quanzi into a join or a leave button
 * depending on msg.what. Joining goes through AddQuanZi with request code 2. A successful join or
 * leave is passed on to f2 as onActivityResult(2, RESULT_OK, null). memberId stays 0 until a
 * handler message arrives, and the two menu actions read it.
 */
package com.android.rabit.activity.quanzi;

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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.MyListView;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.fragment.FragmentListView;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.interf.CircleAlertDialogClickListener;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.UiUtil;
import com.manyi.mobile.lib.ViewUtils;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class QuanziActivity  extends FragmentActivity implements
		OnClickListener   {
	@ViewInject(R.id.left_btn)
	protected TextView btn_back;
	@ViewInject(R.id.right_btn)
	protected TextView btn_right;
	@ViewInject(R.id.title_edit)
	protected TextView editTitle;
	@ViewInject(com.umeng_social_sdk_res_lib.R.id.title)
	protected TextView head_title;
	@ViewInject(R.id.my_viewpage)
	ViewPager my_viewpager;
	@ViewInject(R.id.btn_huati)
	private Button btn_huati;
	@ViewInject(R.id.layout_huati)
	private LinearLayout layout_huati;
	@ViewInject(R.id.btn_quanyou)
	private Button btn_quanyou;
	@ViewInject(R.id.layout_quanyou)
	private LinearLayout layout_quanyou;
	@ViewInject(R.id.btn_paipin)
	private Button btn_paipin;
	@ViewInject(R.id.layout_paipin)
	private LinearLayout layout_paipin;
	@ViewInject(R.id.layout_setting)
	private LinearLayout layout_setting;
	@ViewInject(R.id.btn_his_publish)
	private Button btn_his_publish; 
	@ViewInject(R.id.btn_his_share)
	private Button btn_his_share;
	@ViewInject(R.id.btn_quanzi)
	private Button btn_quanzi;
	/**
	 * f2 is kept as a field because onActivityResult and exitQuanzi both forward results to it.
	 */
	Fragment f1, f2,f3;
	private ArrayList<Fragment> fragmentlist = new ArrayList<Fragment>();  
	String  circleId;
	String circleName;
	/**
	 * Filled from msg.arg1 in myHandler and then used as the target member for the publish and
	 * share lists.
	 */
	int memberId;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode== RESULT_OK){
			switch (requestCode) {
			case 2:
				f2.onActivityResult(2, RESULT_OK, null);
				break;
			}
		}
	}
	/**
	 * Needs a login; it closes the settings menu and then opens MyListView in style 26 for
	 * memberId.
	 */
	@OnClick(R.id.btn_his_share)
	public void btn_his_shareClick(View v) {
		if (!BaseApplication.is_Login) {
			Function.getInstance().showToast(this, "请先登录");
		} else {
			hide_menu(layout_setting);
			startActivity(new Intent(this, MyListView.class).putExtra("style", 26).putExtra("memberId", memberId).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}
	
	/**
	 * The same flow as the share action, but it opens MyListView in style 1.
	 */
	@OnClick(R.id.btn_his_publish)
	public void btn_his_publishClick(View v) {
		if (!BaseApplication.is_Login) {
			Function.getInstance().showToast(this, "请先登录");
		} else {
			hide_menu(layout_setting);
			startActivity(new Intent(this, MyListView.class).putExtra("style", 1).putExtra("memberId", memberId).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quanzi);
		// Fills the @ViewInject fields, so it must come after setContentView and before any of
		// those fields is used.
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
		// The topic tab starts out selected to match pager item 0. The title stays empty until a
		// tab's onClick runs, because setting item 0 before the listener is attached fires no page
		// change.
		btn_huati.setSelected(true);
		layout_huati.setSelected(true);
		
		Intent intent = getIntent();
		circleId = intent.getStringExtra("circleId");
		circleName = intent.getStringExtra("circleName");
		btn_back.setText(circleName);
		btn_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_let, 0, 0, 0);
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});  
		head_title.setText("");
		// All three pages get the same circle name and id; they differ only in their "style"
		// argument.
		f1 = new FragmentListView();
		Bundle b1 = new Bundle();
		b1.putInt("style", 1);
		b1.putString("circleName", circleName);
		b1.putString("circleId", circleId);
		f1.setArguments(b1);
		
		fragmentlist.add(f1);
		
		// Only this page is constructed with myHandler, so the join and leave button state depends
		// on the messages handled there.
		f2 = new FragmentListView(myHandler);
		Bundle b2 = new Bundle();
		b2.putInt("style", 2);
		b2.putString("circleName", circleName);
		b2.putString("circleId", circleId);
		f2.setArguments(b2);
		fragmentlist.add(f2);
		
		f3 = new FragmentListView();
		Bundle b3 = new Bundle();
		b3.putInt("style", 3);
		b3.putString("circleName", circleName);
		b3.putString("circleId", circleId);
		f3.setArguments(b3);
		fragmentlist.add(f3);
		
		
		// The adapter serves fragmentlist by position. The list order 0, 1, 2 must therefore match
		// the indexes used in onClick and onPageSelected.
		my_viewpager.setAdapter(new my_fragment_adpter(getSupportFragmentManager()));
		my_viewpager.setCurrentItem(0);
		my_viewpager.setOnPageChangeListener(my_OnPageChangeListener);
		// A limit of 2 keeps all three pages alive, so swiping between them does not recreate the
		// list fragments.
		my_viewpager.setOffscreenPageLimit(2);
	}
	OnPageChangeListener my_OnPageChangeListener = new OnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		// A swipe is routed through the tab's click so the title and icons update too. For
		// example, swiping to page 1 calls btn_quanyou.performClick, whose onClick sets item 1
		// again; that is already the current item, so no loop starts.
		public void onPageSelected(int item) {
			switch (item) {
			case 0:
				btn_huati.performClick();
				break;
			case 1:
				btn_quanyou.performClick();
				break;
			case 2:
				btn_paipin.performClick();
				break;
			default:
				break;
			}
		}
	};
	public Handler myHandler = new Handler() {
        // 重写消息处理函数
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	// arg1 is copied into a final local so the leave listener can later compare it with
        	// the logged-in user.
        	final int circleQunZhuID = msg.arg1;
        	memberId = circleQunZhuID;
        	switch (msg.what) {
			// What 0 means the user is not a member. A logged-out user gets the login prompt and
			// the button is left unchanged; otherwise the button opens AddQuanZi for result code
			// 2.
			case 0:
				if(!BaseApplication.is_Login){
					Function.getInstance().showLogin(QuanziActivity.this);
				}else{
					btn_quanzi.setText("申请加入");
					btn_quanzi.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(QuanziActivity.this,AddQuanZi.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("circleId", circleId);
							startActivityForResult(intent, 2);
						}
					});
				}
				break;
			// What 1 turns the button into leave. When arg1 equals BaseApplication.userId, the
			// owner is refused with a toast. Other users must confirm in a dialog before
			// exitQuanzi runs.
			case 1:
				btn_quanzi.setText("退出圈子");
				btn_quanzi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(circleQunZhuID==BaseApplication.userId){
							Function.getInstance().showToast(QuanziActivity.this, "圈主不能退出圈子");
						}else{
							UiUtil.showCircleAlertDialog(QuanziActivity.this, "确定退出圈子吗？", new CircleAlertDialogClickListener() {
								@Override
								public void okBtnClick(String string) {
									exitQuanzi();
								}
								@Override
								public void cancelBtnClick() {
								}
							});
						}
					}
				});
				break;
			}
        }
	};
	 /**
	  * getItem hands back the fragments already built in onCreate instead of creating new ones.
	  */
	 private class my_fragment_adpter extends FragmentPagerAdapter {  
	        public my_fragment_adpter(FragmentManager fm) {  
	            super(fm);  
	        }  
	  
	        @Override  
	        public Fragment getItem(int arg0) {  
	            return fragmentlist.get(arg0);
	        }  
	  
	        @Override  
	        public int getCount() {  
	            return fragmentlist.size();  
	        }     
	    }  
	/**
	 * Each button shares a case with its layout, so tapping either one has the same effect. Each
	 * case selects one layout, gives its own button one icon variant and the other two buttons the
	 * other variant, and moves the pager to that index.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_huati:
		case R.id.layout_huati:
			head_title.setText("圈子话题");
			btn_right.setVisibility(View.GONE);
			layout_huati.setSelected(true);
			layout_quanyou.setSelected(false);
			layout_paipin.setSelected(false);
			btn_huati.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_hut_r,0,0,0);
			btn_quanyou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_qy_h,0,0,0);
			btn_paipin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_pp_h,0,0,0);
			my_viewpager.setCurrentItem(0,true);
			break;
		case R.id.btn_quanyou:
		case R.id.layout_quanyou:
			head_title.setText("圈友");
			btn_right.setVisibility(View.VISIBLE);
			// btn_right is shown only on the member tab, and its listener shows or hides
			// layout_setting. That menu holds the publish and share actions. The listener is set
			// again on every visit to this tab.
			btn_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (layout_setting.getVisibility() == View.VISIBLE) {
						hide_menu(layout_setting);
					} else {
						show_menu(layout_setting);
					}
				} 
			});  
			layout_huati.setSelected(false);
			layout_quanyou.setSelected(true);
			layout_paipin.setSelected(false);
			btn_huati.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_hut_h,0,0,0);
			btn_quanyou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_qy_r,0,0,0);
			btn_paipin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_pp_h,0,0,0);
			my_viewpager.setCurrentItem(1,true);
			break;
		case R.id.btn_paipin:
		case R.id.layout_paipin:
			head_title.setText("拍品");
			btn_right.setVisibility(View.GONE);
			layout_huati.setSelected(false);
			layout_quanyou.setSelected(false);
			layout_paipin.setSelected(true);
			btn_huati.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_hut_h,0,0,0);
			btn_quanyou.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_qy_h,0,0,0);
			btn_paipin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_pp_r,0,0,0);
			my_viewpager.setCurrentItem(2,true);
			break;
		}
	}
	/**
	 * 隐藏菜单
	 */

	private void hide_menu(View v) {
		v.setVisibility(View.GONE);
		v.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_out));
	}

	/**
	 * 显示菜单
	 */
	private void show_menu(View v) {
		v.setVisibility(View.VISIBLE);
		v.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_in));
	}
	/**
	 * 退出圈子
	 */
	public void exitQuanzi(){
		try {
			// The request sends the logged-in user's id and this circle's id. On success it
			// refreshes f2 and resets the button's text and icon to join. The failure callback
			// does nothing, and request exceptions are only printed.
			HttpsUtils.sendHttpData(QuanziActivity.this, URLUtils.URL+"act=existCircle&memberId="+BaseApplication.userId+"&circleId="+circleId, new CallBackParent(QuanziActivity.this,null) {
			@Override
			public void Get_Result(JSONObject result) {
				f2.onActivityResult(2, RESULT_OK, null);
				Function.getInstance().showToast(QuanziActivity.this, "成功退出圈子");
				btn_quanzi.setText("申请加入");
				btn_quanzi.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qz_jia, 0, 0, 0);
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
 
	 
 
}
