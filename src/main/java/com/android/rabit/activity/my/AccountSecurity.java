/*
 * Shows the account security screen and refreshes the member info each time it comes to the front.
 * On success it rebuilds a four-row list (email binding, phone binding, payment password, tips)
 * from the flags in BaseApplication. Tapping a row opens the matching bind, change or set screen,
 * chosen from those same flags. A failed refresh leaves the list as it was.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rabit.adapter.MyInfoAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.MyWebView;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.data.Data;
import com.android.rabit.interf.State;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;

public class AccountSecurity extends ParentActivity {
	@ViewInject(R.id.listView1)
	private ListView listView1;
	@ViewInject(R.id.txt_1)
	private TextView txt_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.accountsecurity);
		super.onCreate(savedInstanceState);
		head_title.setText("账户安全");
		
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing in onResume rather than onCreate means that returning from a bind or password
		// screen shows the new state without restarting this screen.
		Data.getInstance().iniMyInfo(this_context, new State() {
			
			@Override
			public void onSuccess(String resp) {
				updateState();
			}
			
			@Override
			public void onFailed(String resp) {
				
			}
			
		});
	}
	
	private void updateState(){
		// Each index lines up with the labels and icons passed to the adapter below. The fourth
		// entry, for the tips row, carries no status.
		String[] states = {"未绑定","未绑定","未设置",""};
		if("1".equals(BaseApplication.memberEmailBind)){
			states[0] = "已绑定";
		}
		if("1".equals(BaseApplication.memberMobileBind)){
			states[1] = "已绑定";
		}
		// txt_1 is only written when a payment password is set. Otherwise it keeps whatever text
		// the layout gives it.
		if("1".equals(BaseApplication.memberPaypwdstatus)){
			states[2] = "已设置";
			//设置了支付密码，安全等级为高
			txt_1.setText("当前安全等级:高");
		}
		BaseAdapter adapter= new MyInfoAdapter(
				new String[] {
						"邮箱绑定",
						"手机绑定",
						"支付密码",
						"安全Tips", 
						}, new int[] {
						R.drawable.gr_yx, R.drawable.gr_phone_h, R.drawable.gr_zfmm,
						R.drawable.gr_tips,}, states, 
						this_context, 1, false);
		listView1.setAdapter(adapter);
		// The listener reads BaseApplication at click time, not the states array, so it follows
		// the flags as they were last loaded.
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					Intent intent6 = new Intent(AccountSecurity.this,
							BindEmailActivity.class);
					startActivity(intent6);
					break;
				case 1:
					// A bound phone leads to the change-phone flow; an unbound one leads to
					// binding.
					if("1".equals(BaseApplication.memberMobileBind)){
						Intent intent2 = new Intent(AccountSecurity.this,
								ChangeBindPhoneActivity1.class);
						startActivity(intent2);
					}else{
						intent6 = new Intent(AccountSecurity.this, BindPhoneActivity.class);
						startActivity(intent6);
					}
					break;
				case 2:
					// Setting or changing the payment password requires a bound phone. Here the
					// return ends the click the same way break would.
					if (!"1".equals(BaseApplication.memberMobileBind)) {// 手机未绑定
						Function.getInstance().showToast(this_context, "请先绑定手机号");
						intent6 = new Intent(AccountSecurity.this,
								BindPhoneActivity.class);
						startActivity(intent6);// 跳转到绑定手机界面
						return;
					}
					if ("1".equals(BaseApplication.memberPaypwdstatus)) {
						Intent intent = new Intent(AccountSecurity.this,
								ChangePayPasswordActivity1.class);
						startActivity(intent);// 跳转到更改密码
					} else {
						Intent intent = new Intent(AccountSecurity.this,
								SetPayPasswordActivityYanZheng.class);
						startActivity(intent);// 跳转到设置密码
					}
					break;
				case 3:
					Intent intentContent = new Intent(this_context, MyWebView.class);
					// The tips page is a local asset shown in the in-app web view.
					intentContent.putExtra("url", "file:///android_asset/tips.html");
					intentContent.putExtra("title", "安全Tips");
					startActivity(intentContent);
					break;
				}
			}
		});
	}
}
