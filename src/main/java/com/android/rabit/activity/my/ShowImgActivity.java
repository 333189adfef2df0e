/*
 * Shows one image at full size, loading the path from the "imagePath" intent extra through the
 * application's shared bitmap loader.
 */
package com.android.rabit.activity.my;

import android.os.Bundle;
import android.widget.ImageView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.manyi.mobile.lib.view.annotation.ViewInject;

/**
 * 查看头像大图
 */
public class ShowImgActivity extends ParentActivity {
	@ViewInject(R.id.imgView)
	private ImageView imgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, because that call injects imgView and
		// head_title from it.
		setContentView(R.layout.showimage);
		super.onCreate(savedInstanceState);
		head_title.setText("头像");
		BaseApplication.bitmapUtils.display(imgView, getIntent().getStringExtra("imagePath"), BaseApplication.bitmapDisplayoptions, null);
	}
}
