/*
 * Shows the confirmation screen after a payment or a recharge, with the style extra choosing the
 * wording: 0 or a missing extra gives the payment title, 1 switches to the recharge text and hides
 * the order button, and any other value sets no title.
 */
package com.android.rabit.activity.paimai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.rabit.android_paimai.AppManager;
import com.android.rabit.android_paimai.MyListView;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

/**充值后提示*/
public class OrderShip extends ParentActivity {
	/**提示内容*/
	@ViewInject(R.id.txt_content)
	private TextView txt_content;
	/**继续夺宝 按钮*/
	@ViewInject(R.id.btn_duobao)
	private Button btn_duobao;
	/**查看订单 按钮*/
	@ViewInject(R.id.btn_order)
	private Button btn_order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.order_ship);
		super.onCreate(savedInstanceState);
		switch(getIntent().getIntExtra("style", 0)){
		case 0:
			head_title.setText("支付订单");
			break;
		case 1:
			head_title.setText("充值");
			txt_content.setText("充值成功");
			btn_duobao.setText("确认");
			btn_order.setVisibility(View.GONE);
			break;
		}
	}
	
	@OnClick(R.id.btn_duobao)
	public void btn_duobaoClick(View v){
		// Asks AppManager to finish all the activities it tracks, with null as the argument.
		AppManager.getAppManager().finishAllActivity(null);
	}
	/**
	 * 查看订单
	 * @param v
	 */
	@OnClick(R.id.btn_order)
	public void btn_orderClick(View v){
	    // Opens MyListView with style 20; FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in
	    // the back stack and closes the screens above it.
	    startActivity(new Intent(this_context, MyListView.class).putExtra("style", 20).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

}
