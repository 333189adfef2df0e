/*
 * Deposit screen. showBail refreshes the shared account through Data and copies its available,
 * frozen and withdrawable deposit into three labels. The claim button calls getSystemBail, then
 * refreshes the labels and shows a dialog with the granted amount. The dialog's confirm button
 * returns RESULT_OK to the caller and closes the screen, while cancel only closes the dialog.
 */
package com.android.rabit.android_paimai;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.rabit.callback.CallBackParent;
import com.android.rabit.data.Data;
import com.android.rabit.http.URLUtils;
import com.android.rabit.interf.State;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 保证金查询：可用、冻结、可提现保证金，领取系统赠送的保证金；选择去竞拍时返回RESULT_OK
 */
public class BaoZhengJinActivity extends ParentActivity {
	@ViewInject(R.id.keYongYuE_bzj)
	private TextView keYongYuE_bzj;
	@ViewInject(R.id.dongJieYuE_bzj)
	private TextView dongJieYuE_bzj;
	@ViewInject(R.id.keTiXian_bzj)
	private TextView keTiXian_bzj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_baozhengjin);
		super.onCreate(savedInstanceState);
		head_title.setText("保证金查询");
		showBail();
	}

	private void showBail() {
		// The labels are filled only in the success callback, after BaseApplication.objMyacount
		// has been refreshed. A failed refresh leaves them unchanged.
		Data.getInstance().iniMyAcount(this, new State() {
			@Override
			public void onSuccess(String result) {
				keYongYuE_bzj.setText(BaseApplication.objMyacount.getAvailableBail());
				dongJieYuE_bzj.setText(BaseApplication.objMyacount.getFreezeBail());
				keTiXian_bzj.setText(BaseApplication.objMyacount.getaBail());
			}

			@Override
			public void onFailed(String msg) {
			}
		});
	}

	/** 领取保证金 */
	@OnClick(R.id.btn_baozhengjin)
	public void btn_baozhengjinClick(View v) {
		send(URLUtils.URL + "act=getSystemBail", new CallBackParent(this, progress_layout) {
			@Override
			public void Get_Result(JSONObject result) {
				showBail();
				// The label refresh and the dialog start together; the dialog does not wait for
				// the new totals.
				showDialog(Function.getInstance().formatMoney(Function.getInstance().getDouble(result, "bail")));
			}

			@Override
			public void Get_Failure(JSONObject result) {
			}
		});
	}

	private void showDialog(String bail) {
		// A dialog without a title, built from its own layout. The no-title feature has to be
		// requested before setContentView.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.lingqu_baozhengjin_dialog);
		((TextView) dialog.findViewById(R.id.txt_content)).setText("成功领取保证金" + bail + "，快去参加竞拍吧！");
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 去竞拍：首页切到拍卖页
				setResult(RESULT_OK);
				finish();
			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
