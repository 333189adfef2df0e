/*
 * Red-packet screen. Tapping the image calls getRedPacket, shows the amount won, marks the packet
 * as deposited and disables it. It then refreshes the cached account, because the money goes into
 * the balance.
 */
package com.android.rabit.android_paimai;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.rabit.callback.CallBackParent;
import com.android.rabit.data.Data;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 红包：拆开后金额进入账户余额
 */
public class HongBao extends ParentActivity {
	@ViewInject(R.id.hb_image)
	private TextView hb_image;
	@ViewInject(R.id.hb_money)
	private TextView hb_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hongbao);
		super.onCreate(savedInstanceState);
		head_title.setText("红包");
	}

	/** 拆红包 */
	@OnClick(R.id.hb_image)
	public void hb_imageClick(View v) {
		send(URLUtils.URL + "act=getRedPacket", new CallBackParent(this, progress_layout) {
			@Override
			public void Get_Result(JSONObject result) {
				hb_money.setText(Function.getInstance().formatMoney(Function.getInstance().getDouble(result, "money")));
				hb_image.setText("已存入余额");
				// Disabling the image stops further taps on this screen from sending another
				// request.
				hb_image.setEnabled(false);
				// The null callback means the refresh updates the shared account data without
				// touching this screen.
				Data.getInstance().iniMyAcount(HongBao.this, null);
			}

			@Override
			public void Get_Failure(JSONObject result) {
			}
		});
	}
}
