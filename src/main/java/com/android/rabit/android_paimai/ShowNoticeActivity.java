/*
 * Shows a notice screen whose header and body text come from the launching intent's "title" and
 * "content" string extras; a missing extra is null and shows as empty text.
 */
package com.android.rabit.android_paimai;

import android.os.Bundle;
import android.widget.TextView;

import com.manyi.mobile.lib.view.annotation.ViewInject;

/**
 * 提示页：显示标题和提示内容（邮件已发送、提现已提交等）
 */
public class ShowNoticeActivity extends ParentActivity {
	@ViewInject(R.id.txt_content)
	private TextView txt_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_notice);
		super.onCreate(savedInstanceState);
		head_title.setText(getIntent().getStringExtra("title"));
		txt_content.setText(getIntent().getStringExtra("content"));
	}
}
