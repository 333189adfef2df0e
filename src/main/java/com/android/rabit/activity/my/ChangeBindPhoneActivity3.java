/*
 * Final step of changing the bound phone: it only shows the confirmation layout and title, with no
 * input or requests.
 */
package com.android.rabit.activity.my;

import android.os.Bundle;

import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;

public class ChangeBindPhoneActivity3 extends ParentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changebindphone3);
		super.onCreate(savedInstanceState);
		this.head_title.setText("修改绑定手机");
		
	
	}

}
