/*
 * Builds the personal-center screen: a header that switches between a login prompt and the user's
 * name, number and avatar, badge counts for lots, and entries that open account, order, address
 * and settings screens. Every view field is filled by ViewUtils.inject in onCreateView, so nothing
 * that touches them may run before that call. On resume while logged in, getData fetches the
 * profile into BaseApplication's static fields and then calls loginStatus to draw the header. When
 * the fragment becomes visible, Data.iniMyInfo is called and its success runs refreshState, which
 * reads BaseApplication.objMyacount for the badges. Child screens started with request codes 8 or
 * 14 re-render the header in onActivityResult.
 */
package com.android.rabit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.rabit.activity.my.AddressList;
import com.android.rabit.activity.my.GuanZhu;
import com.android.rabit.activity.my.JiaoYiTouSuListActivity;
import com.android.rabit.activity.my.LoginActivity;
import com.android.rabit.activity.my.MyAccountActivity;
import com.android.rabit.activity.my.MyCanPaiActivity;
import com.android.rabit.activity.my.MyInfoDriver;
import com.android.rabit.activity.my.MyInfoSetting;
import com.android.rabit.adapter.MyInfoAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.MyListView;
import com.android.rabit.android_paimai.QianDao;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.data.Data;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.interf.State;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.SharePreferenceUtils;
import com.android.rabit.widget.RoundImageView;
import com.manyi.mobile.lib.ViewUtils;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 我的
 * 
 */
public class MyinfoFragment extends ParentFragment implements View.OnClickListener {

	@ViewInject(com.umeng_social_sdk_res_lib.R.id.title)
	protected TextView head_title;
	@ViewInject(R.id.title_edit)
	private TextView title_edit;

	@ViewInject(R.id.left_btn)
	protected TextView btn_back;

	@ViewInject(R.id.right_btn)
	protected TextView btn_right;

	// 个人信息
	@ViewInject(R.id.image_ico)
	private RoundImageView image_ico;

	@ViewInject(R.id.text_name)
	private TextView text_name;

	@ViewInject(R.id.text_number)
	TextView text_number;

	/**
	 * Set in onAttach and used by onClick as the source for explicit Intents.
	 */
	private Context context;

	@ViewInject(R.id.mylist)
	private ListView mylist;
	@ViewInject(R.id.login_btn)
	private Button login;
	@ViewInject(R.id.layout_login_first)
	private LinearLayout layout_login_first;
	@ViewInject(R.id.layout_login_success)
	private RelativeLayout layout_login_success;
	
	@ViewInject(R.id.login_context)
	private FrameLayout login_context;
	
	private Fragment this_fragment;
	
	//订单中心
	@ViewInject(R.id.order_all_query)
	private TextView order_all_query;
	@ViewInject(R.id.txt_pai_count)
	private TextView txt_pai_count;
				
	@ViewInject(R.id.txt_jieshu_count)
	private TextView txt_jieshu_count;
	
	@ViewInject(R.id.txt_guanzhu_count)
	private TextView txt_guanzhu_count;
	
	@ViewInject(R.id.txt_yuzhan_count)
	private TextView txt_yuzhan_count;

	@ViewInject(R.id.layout_order_pai)
	private RelativeLayout layout_order_pai;
	
	@ViewInject(R.id.layout_canpai_jieshu)
	private RelativeLayout layout_canpai_jieshu;
	
	@ViewInject(R.id.layout_order_guanzhu)
	private RelativeLayout layout_order_guanzhu;
	
	@ViewInject(R.id.layout_canpai_yuzhan)
	private RelativeLayout layout_canpai_yuzhan;
	
	@ViewInject(R.id.layout_order_1)
	private RelativeLayout layout_order_1;
	@ViewInject(R.id.layout_order_2)
	private RelativeLayout layout_order_2;
	@ViewInject(R.id.layout_order_3)
	private RelativeLayout layout_order_3;
	@ViewInject(R.id.layout_order_4)
	private RelativeLayout layout_order_4;
	@ViewInject(R.id.txt_count1)
	private TextView txt_count1;
	@ViewInject(R.id.txt_count2)
	private TextView txt_count2;
	@ViewInject(R.id.txt_count3)
	private TextView txt_count3;
	@ViewInject(R.id.txt_count4)
	private TextView txt_count4;
	
	public  static int undo_order_count = 0;
	
	@ViewInject(R.id.progress_layout)
	protected LinearLayout progress_layout;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeping the host activity here lets onClick build Intents without calling getActivity
		// each time.
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_myinfo_my, container,
				false);
		// Injection must come before initView, which dereferences the injected fields right away.
		ViewUtils.inject(this, view);
		this_fragment  = this;
		initView(view);
		title_edit.setVisibility(View.GONE);
		btn_right.setVisibility(View.GONE);
		head_title.setText("个人中心");
		head_title.setVisibility(View.VISIBLE);
		title_edit.setFocusable(true);
		title_edit.setFocusableInTouchMode(true);
		title_edit.requestFocus();
		return view;
	}

	private void initView(View view) {
		   // The header is a quarter of the screen width tall and the avatar a square of one fifth
		   // of it; with ScreenWidth 1080 that gives 270 px and 216 px, the int casts dropping any
		   // fraction.
		   RelativeLayout.LayoutParams pr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,(int)(BaseApplication.ScreenWidth*0.25));
		   login_context.setLayoutParams(pr);
		   // The cast holds only while image_ico's parent in the layout is a RelativeLayout; any
		   // other parent would throw ClassCastException here.
		   RelativeLayout.LayoutParams image_ico_rp = (RelativeLayout.LayoutParams)image_ico.getLayoutParams();
		   image_ico_rp.width=(int)(BaseApplication.ScreenWidth*0.2);
		   image_ico_rp.height=(int)(BaseApplication.ScreenWidth*0.2);
		   image_ico.setLayoutParams(image_ico_rp);
		   
		// Every listener set here is this fragment, so onClick handles all these views by
		// switching on their ids.
		login.setOnClickListener(this);
		layout_login_success.setOnClickListener(this);
		
		// The rows of this list are what onItemClick receives as positions 0 to 3.
		mylist.setAdapter(new MyInfoAdapter(null,null,null,getActivity(),1,true));
		
		
		order_all_query.setOnClickListener(this);
		layout_order_1.setOnClickListener(this);
		layout_order_2.setOnClickListener(this);
		layout_order_3.setOnClickListener(this);
		layout_order_4.setOnClickListener(this);
		
		layout_canpai_yuzhan.setOnClickListener(this);
		layout_order_guanzhu.setOnClickListener(this);
		layout_order_pai.setOnClickListener(this);
		layout_canpai_jieshu.setOnClickListener(this);
	}
	
	/**
	 * Draws the header from BaseApplication's static login fields; when logged out, it shows the
	 * login prompt and hides all eight count badges.
	 */
	private void loginStatus() {
		     
		if (BaseApplication.is_Login) {
			
			try{
				// With an empty userName, the number line falls back to the "username" saved in
				// preferences (default empty) and the name line shows the mobile number; otherwise
				// it shows name then mobile.
				if("".equals(BaseApplication.userName)){
					 text_number.setText(SharePreferenceUtils.getInstance(getActivity()).readConfig("username", ""));
					 text_name.setText(BaseApplication.memberMobile);
				}
				else{
					text_name.setText(BaseApplication.userName);
					text_number.setText(BaseApplication.memberMobile);
				}
				
				// A null or empty avatar path shows the bundled touxiang drawable; otherwise
				// bitmapUtils loads the image from the stored URL into image_ico.
				if(BaseApplication.userHeadPic!=null&&!"".equals(BaseApplication.userHeadPic))
					{	
					 BaseApplication.bitmapUtils.display(image_ico, BaseApplication.userHeadPic, BaseApplication.bitmapDisplayoptions,null);
					}
				else
					image_ico.setImageResource(R.drawable.touxiang);
				}catch(Exception e)
				{
					// Errors go to the analytics error report instead of propagating, and the
					// panel switch below still runs.
					MobclickAgent.reportError(this.getActivity(), e);
				}
			
			layout_login_first.setVisibility(View.GONE);
			layout_login_success.setVisibility(View.VISIBLE);
		} else {
			
			 layout_login_first.setVisibility(View.VISIBLE);
			 layout_login_success.setVisibility(View.GONE);
		     
			 // INVISIBLE hides the counts but keeps their space; refreshState uses GONE instead.
			 txt_yuzhan_count.setVisibility(View.INVISIBLE);
			 txt_pai_count.setVisibility(View.INVISIBLE);
			 txt_jieshu_count.setVisibility(View.INVISIBLE);
			 txt_guanzhu_count.setVisibility(View.INVISIBLE);
			 
			 //1,2,3,4未登录
			 txt_count1.setVisibility(View.INVISIBLE);
			 txt_count2.setVisibility(View.INVISIBLE);
			 txt_count3.setVisibility(View.INVISIBLE);
			 txt_count4.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Shows each of the four lot badges only when its value from objMyacount is non-empty and not
	 * "0"; for example "3" displays 3, while "0" or "" leaves the badge gone.
	 */
	public void refreshState() {
		 
		try{
			 // Hiding all four first stops counts from an earlier refresh staying on screen when a
			 // value drops to "0".
			 txt_guanzhu_count.setVisibility(View.GONE);
				txt_jieshu_count.setVisibility(View.GONE);
				txt_pai_count.setVisibility(View.GONE);
				txt_yuzhan_count.setVisibility(View.GONE);
				// A null objMyacount or getter result throws inside the try and is swallowed, so
				// that badge and any later ones stay hidden.
				if(!"0".equals(BaseApplication.objMyacount.getAtentionLots())&&!BaseApplication.objMyacount.getAtentionLots().isEmpty())
				{
					txt_guanzhu_count.setText(BaseApplication.objMyacount.getAtentionLots());
					txt_guanzhu_count.setVisibility(View.VISIBLE);
				}
			
				if(!"0".equals(BaseApplication.objMyacount.getEndJoinLots())&&!BaseApplication.objMyacount.getEndJoinLots().isEmpty())
				{
					txt_jieshu_count.setText(BaseApplication.objMyacount.getEndJoinLots());
					txt_jieshu_count.setVisibility(View.VISIBLE);
				}
				
				if(!"0".equals(BaseApplication.objMyacount.getNowJoinLots())&&!BaseApplication.objMyacount.getNowJoinLots().isEmpty())
				{
					txt_pai_count.setText(BaseApplication.objMyacount.getNowJoinLots());
					txt_pai_count.setVisibility(View.VISIBLE);
				}
				
				if(!"0".equals(BaseApplication.objMyacount.getPreJoinLots())&&!BaseApplication.objMyacount.getPreJoinLots().isEmpty())
				{
					txt_yuzhan_count.setText(BaseApplication.objMyacount.getPreJoinLots());
					txt_yuzhan_count.setVisibility(View.VISIBLE);
				}
		}
		catch(Exception e){}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches the profile only when logged in; a logged-out screen keeps what loginStatus last
		// drew.
		if (BaseApplication.is_Login) {
			getData();
		}
	}

	public static final int REQUEST_ORDER_RESULT = 16;
	/**
	 * Logged-out taps on any row go to Function's login prompt; when logged in, rows 0 to 3 open
	 * the account, QianDao, settings and address screens, and other positions do nothing.
	 */
	@OnItemClick(R.id.mylist)
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {

		if (!BaseApplication.is_Login) {
			Function.getInstance().showLoginCallback(getActivity());
		} else {
			switch (position) {
			case 0:
				if (!BaseApplication.is_Login) {
					Function.getInstance().showToast(getActivity(), "请先登录");
				} else {
					startActivity(new Intent(getActivity(),
							MyAccountActivity.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
				break;
			case 1:// 签到
				if (BaseApplication.is_Login) {
					startActivity(new Intent(getActivity(), QianDao.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					Function.getInstance().showToast(getActivity(), "请先登录");
				}
				break;
			case 2:// 设置
					if (!BaseApplication.is_Login) {
						Function.getInstance().showToast(getActivity(), "请先登录");
						return;
					}
					// Request code 14 sends the return through onActivityResult to loginStatus, so
					// edited profile data is drawn again.
					startActivityForResult(new Intent(getActivity(),
							MyInfoSetting.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP),
							14);
					break;
			case 3:// 地址
				if (!BaseApplication.is_Login) {
					Function.getInstance().showToast(getActivity(), "请先登录");
					return;
				}
				startActivityForResult(new Intent(getActivity(),
						AddressList.class).addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP),
						14);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The logged-in header and the login button open their screens without a login check; every
	 * other id shows a "please log in" toast and returns when logged out. MyCanPaiActivity gets a
	 * "position" extra of 0, 1 or 2, and MyListView gets a "style" extra of 20 to 23.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.layout_login_success:
			intent = new Intent(context, MyInfoDriver.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 8 makes onActivityResult call loginStatus on return, so the header
			// switches to the logged-in panel after a successful login.
			startActivityForResult(intent, 8);
			break;
		case R.id.login_btn:
			intent = new Intent(context, LoginActivity.class);
			startActivityForResult(intent, 8);
			break;
		case R.id.layout_canpai_yuzhan:
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(getActivity(),  "请先登录");
				return;
			}
			intent = new Intent(context, MyCanPaiActivity.class)
					.putExtra("position", 1).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 8);
			break;
		case R.id.layout_canpai_jieshu:
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(getActivity(),  "请先登录");	
				return;
			}
			intent = new Intent(context, MyCanPaiActivity.class)
					.putExtra("position", 2).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 8);
			break;
			
		case R.id.layout_order_pai:
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(getActivity(), "请先登录");
				return;
			}
			intent = new Intent(context, MyCanPaiActivity.class)
					.putExtra("position", 0).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 8);
			break;
		case R.id.layout_order_guanzhu:
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(getActivity(), "请先登录");
				return;
			}
			intent = new Intent(context, GuanZhu.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 8);
			break; 
		case R.id.order_all_query:
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(getActivity(), "请先登录");
				return;
			}
			startActivity(new Intent(getActivity(),MyListView.class).putExtra("style", 20).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.layout_order_1:
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(getActivity(), "请先登录");
				return;
			}
			startActivity(new Intent(getActivity(),MyListView.class).putExtra("style", 21).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.layout_order_2:
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(getActivity(),  "请先登录");
				return;
			}
			startActivity(new Intent(getActivity(),MyListView.class).putExtra("style", 22).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.layout_order_3:
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(getActivity(),  "请先登录");
				return;
			}
			startActivity(new Intent(getActivity(),MyListView.class).putExtra("style", 23).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.layout_order_4://交易投诉
			if (!BaseApplication.is_Login) {
				Function.getInstance().showToast(getActivity(),  "请先登录");
				return;
			}
			startActivity(new Intent(getActivity(),JiaoYiTouSuListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 8 and 14 both redraw only the header; the badge counts are refreshed elsewhere, in
		// refreshState.
		switch (requestCode) {
		case 8:

			loginStatus();
			break;
		case 14:
			loginStatus();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs only when the fragment becomes visible; hiding it does nothing here.
		if (isVisibleToUser) {
			try{
				if(BaseApplication.is_Login){
					// Only a successful response refreshes the badges; onFailed leaves them as
					// they are.
					Data.getInstance().iniMyInfo(getActivity(), new State()
					{

						@Override
						public void onSuccess(String resp) {
							refreshState();
						}

						@Override
						public void onFailed(String resp) {
						}
					});
				}
			
			   // Runs right after the request is issued, whether logged in or not, so the header
			   // is drawn without waiting for the account data.
			   loginStatus();
			   }
			 catch(Exception e) {
				
				// Any exception from the request or from drawing the header is reported to
				// analytics and not rethrown.
				MobclickAgent.reportError(this.getActivity(), e);}
		}

	}
	
	  /**
	   * Requests URLUtils.URL plus "act=personalSetting"; CallBackParent is given progress_layout,
	   * and Get_Result receives the parsed JSON answer, while Get_Failure ignores errors.
	   */
	  private void getData() {
	    	try {
				HttpsUtils.sendHttpData(getActivity(), URLUtils.URL+"act=personalSetting",new CallBackParent(getActivity(), progress_layout) {
				
				@Override
				public void Get_Result(JSONObject jo) {
				
					try {
						// Fields are set in order, so if a later key is missing the JSONException
						// leaves the earlier ones updated and the rest unchanged.
						BaseApplication.userName = jo.getString("memberName");
                         
						// The avatar path from the response is appended to a fixed upload prefix;
						// an empty path stays empty, so loginStatus shows the default drawable.
						String avatar = jo.getString("memberAvatar");
						BaseApplication.userHeadPic = "".equals(avatar) ? "" : "http://www.auction.example/data/upload/"+avatar;
					    
						BaseApplication.memberMobile = jo.getString("memberMobile");

					} catch (JSONException e) {
						MobclickAgent.reportError(getActivity(), e);
					}
					// Runs even after a JSON error, so the header shows whatever fields were
					// stored.
					loginStatus();
				}

				@Override
				public void Get_Failure(JSONObject result) {
				}
			});
			} catch (ClientProtocolException e) {
				// Exceptions thrown while sending the request are only reported; the header is not
				// redrawn in that case.
				MobclickAgent.reportError(getActivity(), e);
			} catch (IOException e) {
				MobclickAgent.reportError(getActivity(), e);
			}
			
		} 
}
