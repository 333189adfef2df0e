/*
 * Shows the deposit a lot requires next to the member's available deposit, and lets the member
 * either join the auction or top up the shortfall. onCreate reads the lot id and required deposit
 * from the intent, compares them with BaseApplication.objMyacount, and gives the submit button one
 * of two actions. With enough deposit, submitting sends the join request and, on success, reloads
 * the account before closing; otherwise the recharge field is prefilled with the difference and
 * submitting hands that text to PaiPinOrder as a recharge.
 */
package com.android.rabit.activity.paimai;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.data.Data;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 * 支付保证金
 */
public class PaiMaiBaoZhengJin extends ParentActivity {
	// 提交 按钮
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	// 可用保证金
	@ViewInject(R.id.txt_baozhengjin)
	private TextView txt_baozhengjin;
	// 本次应付
	@ViewInject(R.id.txt_baozhengjin_yingfu)
	private TextView txt_baozhengjin_yingfu;
	// 充值布局
	@ViewInject(R.id.layout_chongzhi)
	private LinearLayout layout_chongzhi;
	// 充值金额
	@ViewInject(R.id.txt_chongzhi)
	private EditText txt_chongzhi;

	private int lotid = 0;

	/**
	 * Expected to begin with a one-character currency sign, which substring(1) strips before
	 * parsing, so "￥500" parses as 500; a null or non-numeric value throws in onCreate.
	 */
	private String lotsBuyerBail;// 拍品保证金限制

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.paimaibaozhengjin);
		super.onCreate(savedInstanceState);
		head_title.setText("竞拍及保证金协议");

		Intent intent = getIntent();
		// 传过来的拍品id
		lotid = intent.getIntExtra("lotid", 0);
		// 保证金限制
		lotsBuyerBail = intent.getStringExtra("lotsBuyerBail");

		txt_baozhengjin_yingfu.setText(lotsBuyerBail);
		txt_baozhengjin.setText("￥"
				+ BaseApplication.objMyacount.getAvailableBail());

		// 可用保证金大于拍品保证金
		if (Double.valueOf(BaseApplication.objMyacount.getAvailableBail()) >= Double
				.valueOf(lotsBuyerBail.substring(1))) {
			layout_chongzhi.setVisibility(View.GONE);
			btn_submit.setText("同意并确认");
			btn_submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						HttpsUtils.sendHttpData(PaiMaiBaoZhengJin.this_context,
								URLUtils.URL + "act=lotsJoinList&lotsId="
										+ lotid,
								new CallBackParent(PaiMaiBaoZhengJin.this_context,
										progress_layout) {
									@Override
									public void Get_Result(JSONObject result) {
										// 这里要重新获取 可用余额
										Data.getInstance().iniMyAcount(
												PaiMaiBaoZhengJin.this_context,
												null);
										// The screen closes only on a successful join; Get_Failure
										// leaves it open.
										PaiMaiBaoZhengJin.this.finish();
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
			});
		} else {
			try {
				// Shortfall example: a required "￥500" with 200 available gives 300, passed
				// through formatMoney; any parsing or formatting error is swallowed and also skips
				// adding the watcher below.
				txt_chongzhi.setText(
						Function.getInstance().formatMoney(
								Double.valueOf(lotsBuyerBail.substring(1))
										- Double.valueOf(BaseApplication.objMyacount
												.getAvailableBail())));

				txt_chongzhi.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Restores the ¥ prefix whenever an edit removes it; the setText here
						// fires this watcher again, but the new text contains ¥, so it stops after
						// one extra pass.
						if (!s.toString().contains("¥")) {
							txt_chongzhi.setText("¥" + s);
							txt_chongzhi.setSelection(txt_chongzhi.length());
						}
					}
				});
			} catch (Exception e) {
			}

			btn_submit.setText("立即充值");
			btn_submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到支付订单界面，支付页面，充值
					startActivity(new Intent(PaiMaiBaoZhengJin.this_context,
							PaiPinOrder.class).putExtra("style", 1)
							.putExtra("amount",
									txt_chongzhi.getText().toString())
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					// The amount extra is the raw field text, including any ¥ prefix, so
					// PaiPinOrder receives it unparsed.
					PaiMaiBaoZhengJin.this.finish();
				}
			});
		}
	}
}
