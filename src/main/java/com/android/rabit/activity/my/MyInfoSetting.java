/*
 * Profile menu with three rows and a logout button. Tapping a row opens the profile editor
 * (MyInfoDriver, request 8), the password change screen or account security. Logout clears the
 * stored username and the shared login fields in BaseApplication, rebuilds the request prefix, and
 * finishes with RESULT_OK.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.rabit.adapter.MyInfoAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.SharePreferenceUtils;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

/**
 * 个人资料首页
 */
public class MyInfoSetting extends ParentActivity{
	@ViewInject(R.id.listView1) private ListView listView1;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		setContentView(R.layout.myinfosetting);
		super.onCreate(savedInstanceState);
		head_title.setText("个人资料");
		// Titles, contents and icons are parallel arrays: index n describes row n, and the
		// positions in onItemClick use the same order.
		final String[] titles = new String[]{"修改资料", "修改密码", "账户安全"};
		final String[] contents = new String[]{"*修改个人信息，姓名/性别/出生日期等", "*修改您悦拍的登录密码", "*绑定手机/邮箱，设置支付密码"};
		final int[] icons = new int[]{R.drawable.gr_xm, R.drawable.gr_mm, R.drawable.gr_zhaq};
		BaseAdapter adapter = new MyInfoAdapter(titles, icons, contents, this_context, 1, true);
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				switch(position){
					case 0:
						Intent intent = new Intent(this_context, MyInfoDriver.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, 8);	
						break;
					case 1:
						Intent intent2 = new Intent(this_context, UpdatePwdActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent2);
						break;
					case 2:
						Intent intent3 = new Intent(this_context, AccountSecurity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent3);
						break;
				}
			}
		});
	}
	//退出当前账号
	@OnClick({ R.id.btn_loginout })
	public void btn_loginoutClick(View v){
		SharePreferenceUtils.getInstance(this_context).writeConfig("username", "");
		BaseApplication.is_Login = false;
		// Rebuilds the shared prefix from HOST; requests elsewhere append act=… to URLUtils.URL,
		// so every later request uses this value.
		URLUtils.URL = URLUtils.HOST + "mobile.do?from=android&imei=10000000000&rowCountPerPage=10&";
		BaseApplication.userId = 0;
		BaseApplication.userHeadPic = "";
		// RESULT_OK tells the calling screen that the account was logged out.
		setResult(RESULT_OK);
		finish();
	}
}
