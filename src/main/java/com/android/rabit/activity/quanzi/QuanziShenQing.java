/*
 * Shows the layout_quanzi_shenqing screen under ParentActivity's shared header, titled "新建圈子";
 * this class adds no other behaviour.
 */
package com.android.rabit.activity.quanzi;

import android.os.Bundle;

import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;

public class QuanziShenQing extends  ParentActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_quanzi_shenqing);
		super.onCreate(savedInstanceState);
		head_title.setText("新建圈子");
	}

}
