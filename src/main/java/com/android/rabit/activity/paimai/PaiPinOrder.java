/*
 * Pays either for an existing order or for a top-up, depending on whether the "orderId" extra is
 * present. In order mode, getOrder loads the payment summary into orderSn, lotId, addressId and
 * total. Otherwise the screen is a recharge form whose kind comes from the "style" extra. payClick
 * takes one of three paths: balance payment with a password, third-party payment followed by
 * orderPay, or pdRechargeAdd followed by third-party payment and then pdRechargePay. thirdPay and
 * request are chained through State callbacks, and a request with no next step refreshes the
 * account and opens OrderShip.
 */
package com.android.rabit.activity.paimai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.rabit.activity.my.AddressList;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.data.Data;
import com.android.rabit.http.URLUtils;
import com.android.rabit.interf.State;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 支付订单（orderId）或充值（style 1、2 保证金，3 余额）：余额支付要支付密码，支付宝、通联走第三方支付；成功后到OrderShip
 */
public class PaiPinOrder extends ParentActivity {
	@ViewInject(R.id.product_subject)
	private TextView product_subject;
	@ViewInject(R.id.product_price)
	private TextView product_price;
	@ViewInject(R.id.txt_yunfei)
	private TextView txt_yunfei;
	@ViewInject(R.id.txt_total)
	private TextView txt_total;
	@ViewInject(R.id.txt_address_content)
	private TextView txt_address_content;
	/** 使用余额支付 */
	@ViewInject(R.id.check_yucunkuan)
	private CheckBox check_yucunkuan;
	@ViewInject(R.id.txt_yucunkan_content)
	private TextView txt_yucunkan_content;
	/** 支付密码 */
	@ViewInject(R.id.layout_xuyaozhifu)
	private LinearLayout layout_xuyaozhifu;
	@ViewInject(R.id.textPassword)
	private EditText textPassword;
	@ViewInject(R.id.radio_tonglian)
	private RadioButton radio_tonglian;
	/** 充值金额 */
	@ViewInject(R.id.edit_amount)
	private EditText edit_amount;
	@ViewInject(R.id.txt_state)
	private TextView txt_state;

	/**
	 * Comes from the "style" extra. In recharge mode, 3 means a balance top-up and any other value
	 * means a deposit top-up. The same test also picks the _bzj payment URLs in thirdPay.
	 */
	private int style;
	/**
	 * These order fields are filled by getOrder. addressId can later be replaced by the address
	 * picked in AddressList.
	 */
	private String orderId, orderSn = "", lotId = "", addressId = "";
	/**
	 * The order amount as given by the server; thirdPay charges this value.
	 */
	private double total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		orderId = getIntent().getStringExtra("orderId");
		style = getIntent().getIntExtra("style", 0);
		// orderId and style are read first because the layout has to be chosen before
		// super.onCreate injects the views.
		setContentView(orderId != null ? R.layout.paipin_order : R.layout.pay_main);
		super.onCreate(savedInstanceState);
		if (orderId != null) {
			head_title.setText("支付订单");
			// The payment password row is visible only while balance payment is ticked.
			check_yucunkuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					layout_xuyaozhifu.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
			});
			getOrder();
		} else {
			head_title.setText(style == 3 ? "余额充值" : "保证金充值");
			// In recharge mode the title is reused as the subject line.
			product_subject.setText(head_title.getText());
			// 保证金不足时带来的金额，如"¥180.00"
			String amount = getIntent().getStringExtra("amount");
			if (amount != null) {
				// Everything except digits and dots is stripped, so "¥180.00" becomes "180.00".
				edit_amount.setText(amount.replaceAll("[^0-9.]", ""));
			}
		}
	}

	private void getOrder() {
		// Fetches the payment info for the order. On failure the screen closes, since there is
		// nothing to pay.
		send(URLUtils.URL + "act=orderPayInfo&orderId=" + orderId, new CallBackParent(this, progress_layout) {
			@Override
			public void Get_Result(JSONObject result) {
				Function f = Function.getInstance();
				orderSn = f.getString(result, "orderSn");
				lotId = f.getString(result, "lotId");
				addressId = f.getString(result, "addressId");
				total = f.getDouble(result, "orderAmount");
				product_subject.setText(f.getString(result, "goodsName"));
				// The total shown and charged is the server's orderAmount; the client does not add
				// up price, commission and fee itself.
				product_price.setText("成交价" + f.formatMoney(f.getDouble(result, "goodsAmount")) + "  佣金" + f.formatMoney(f.getDouble(result, "yongjin")));
				txt_yunfei.setText(f.formatMoney(f.getDouble(result, "fee")));
				txt_total.setText(f.formatMoney(total));
				txt_address_content.setText(f.getString(result, "trueName") + "  " + f.getString(result, "mobPhone") + "\n" + f.getString(result, "address"));
				txt_yucunkan_content.setText("可用余额" + f.formatMoney(f.getDouble(result, "availablePredeposit")));
			}

			@Override
			public void Get_Failure(JSONObject result) {
				finish();
			}
		});
	}

	/** 选择收货地址 */
	@OnClick(R.id.layout_address_content)
	public void layout_address_contentClick(View v) {
		// Request code 1 is matched in onActivityResult, and the lot id is passed to AddressList.
		startActivityForResult(new Intent(this, AddressList.class).putExtra("select", "select").putExtra("lotid", lotId), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick that carries data replaces the address; a cancelled pick keeps the
		// current one.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			addressId = data.getStringExtra("id");
			txt_address_content.setText(data.getStringExtra("name") + "  " + data.getStringExtra("phone") + "\n" + data.getStringExtra("address"));
		}
	}

	@OnClick(R.id.pay)
	public void payClick(View v) {
		hideKeyboard();
		// This is the channel name sent to the server. Anything other than the Tonglian radio
		// counts as Alipay.
		final String payment = radio_tonglian.isChecked() ? "通联支付" : "支付宝";
		// Balance payment settles the order directly with the URI-encoded pay password, with no
		// third-party step.
		if (orderId != null && check_yucunkuan.isChecked()) {
			String pwd = textPassword.getText().toString();
			if (TextUtils.isEmpty(pwd)) {
				Function.getInstance().showToast(this, "请输入支付密码");
				return;
			}
			// An empty key and a null next make this the final request, which leads to the result
			// page.
			request("act=orderPay&orderId=" + orderId + "&addressId=" + addressId + "&payPassword=" + Uri.encode(pwd), "", null);
		} else if (orderId != null) {
			// The order is paid through the third party first. Only a non-empty trade number
			// continues to orderPay, sent with that number and the channel name.
			thirdPay(orderSn, total, new State() {
				public void onSuccess(String tradeSn) {
					request("act=orderPay&orderId=" + orderId + "&addressId=" + addressId + "&paymentName=" + Uri.encode(payment)
							+ "&tradeSn=" + tradeSn, "", null);
				}

				public void onFailed(String msg) {
				}
			});
		} else {
			// An empty or unparsable amount stays 0 and is rejected below, as is any negative
			// value.
			double input = 0;
			try {
				input = Double.parseDouble(edit_amount.getText().toString());
			} catch (NumberFormatException e) {
			}
			if (input <= 0) {
				Function.getInstance().showToast(this, "请输入充值金额");
				return;
			}
			final double amount = input;
			// Type 0 is a balance top-up and type 1 is a deposit top-up. For example, entering 180
			// for a deposit sends type=1&amount=180.0. The serial returned under "sn" is then
			// charged through thirdPay and confirmed with pdRechargePay.
			request("act=pdRechargeAdd&type=" + (style == 3 ? 0 : 1) + "&amount=" + amount + "&paymentName=" + Uri.encode(payment), "sn", new State() {
				public void onSuccess(final String sn) {
					thirdPay(sn, amount, new State() {
						public void onSuccess(String tradeSn) {
							request("act=pdRechargePay&sn=" + sn + "&tradeSn=" + tradeSn, "", null);
						}

						public void onFailed(String msg) {
						}
					});
				}

				public void onFailed(String msg) {
				}
			});
		}
	}

	/**
	 * 第三方支付（支付宝、通联；保证金用各自的_bzj地址）：有交易号才算已支付
	 */
	private void thirdPay(String sn, double amount, final State paid) {
		// Deposit top-ups (recharge mode with style other than 3) go to the _bzj servers; orders
		// and balance top-ups use the regular ones.
		boolean bzj = orderId == null && style != 3;
		// There are four possible endpoints: Tonglian or Alipay, each in a regular or a _bzj form.
		String url = radio_tonglian.isChecked() ? (bzj ? URLUtils.TLURL_bzj : URLUtils.TLURL) + "mobile.do?act=tlpay"
				: (bzj ? URLUtils.ALIURL_bzj : URLUtils.ALIURL) + "mobile.do?act=alipay";
		send(url + "&sn=" + sn + "&amount=" + amount, new CallBackParent(this, progress_layout) {
			@Override
			public void Get_Result(JSONObject result) {
				String tradeSn = Function.getInstance().getString(result, "tradeSn");
				// No trade number means the payment did not complete. The status line says what is
				// unchanged, and the chain stops here.
				if (tradeSn.isEmpty()) {
					txt_state.setText(orderId != null ? "支付未完成，订单仍为待付款" : "支付未完成，账户余额未变动");
					Function.getInstance().showToast(PaiPinOrder.this, "支付未完成");
				} else {
					paid.onSuccess(tradeSn);
				}
			}

			@Override
			public void Get_Failure(JSONObject result) {
			}
		});
	}

	/** 向服务器提交；next为null时表示支付完成，到结果页 */
	private void request(String act, final String key, final State next) {
		send(URLUtils.URL + act, new CallBackParent(this, progress_layout) {
			@Override
			public void Get_Result(JSONObject result) {
				// For an intermediate step, the value under key is handed to the next step and the
				// screen stays open.
				if (next != null) {
					next.onSuccess(Function.getInstance().getString(result, key));
					return;
				}
				// Refreshes the cached account, then shows OrderShip with style 0 for an order or
				// 1 for a recharge.
				Data.getInstance().iniMyAcount(PaiPinOrder.this, null);
				startActivity(new Intent(PaiPinOrder.this, OrderShip.class).putExtra("style", orderId != null ? 0 : 1));
				finish();
			}

			@Override
			public void Get_Failure(JSONObject result) {
			}
		});
	}
}
