/*
 * Lets the user send back goods for a refund. It shows the ObjTuihuoTuikuan passed as "obj", opens
 * WuLiuListActivity to pick a courier, reads a tracking number, and sends refundConfirm with the
 * courier id, tracking number and refund id. objWuliu is set only in onActivityResult, and the OK
 * button will not submit until both it and a tracking number are present. On success it shows a
 * toast and closes.
 */
package com.android.rabit.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjTuihuoTuikuan;
import com.android.rabit.obj.ObjWuliu;
import com.android.rabit.utils.AnimUtil;
import com.android.rabit.utils.Function;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class TuihuoActivity extends ParentActivity implements View.OnClickListener {
	@ViewInject(R.id.image)
	private ImageView image;
	@ViewInject(R.id.tuikuan_num)
	private TextView tuikuan_num;
	@ViewInject(R.id.order_num)
	private TextView order_num;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.price)
	private TextView price;
	@ViewInject(R.id.wuliuName)
	private TextView wuliuName;
	@ViewInject(R.id.et_wuliuNum)
	private EditText et_wuliuNum;
	@ViewInject(R.id.btn_ok)
	private Button btn_ok;
	
	private ObjTuihuoTuikuan obj;
	/**
	 * null until a courier is picked; the submit check relies on that.
	 */
	private ObjWuliu objWuliu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tuihuo);
		super.onCreate(savedInstanceState);
		head_title.setText("退货");
		
		// The "obj" extra must be present, because setDataToView dereferences it at once.
		obj = (ObjTuihuoTuikuan) getIntent().getSerializableExtra("obj");
		setDataToView();
	}
	
	private void setDataToView() {
		// The image address is a fixed upload prefix followed by the goods image name.
		String picPath = "http://www.shop.example/data/upload/"+obj.getGoodsImage();
        if (picPath != null && !"".equals(picPath)) {
            ImageLoader.getInstance().displayImage(picPath, image, BaseApplication.options);
        }
		// Each label gets a Chinese caption before its value: refund number, order number,
		// application time and refund amount.
		tuikuan_num.setText("退款编号："+obj.getRefundSn());
		order_num.setText("订单编号："+obj.getOrderSn());
		time.setText("申请时间："+obj.getAddTime());
		price.setText("退款金额："+obj.getRefundAmount());
		
		wuliuName.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the startActivityForResult call in onClick. If the picker closes
		// without a choice, resultCode is not RESULT_OK and any earlier objWuliu is kept.
		if(resultCode == RESULT_OK && requestCode == 0) {
			objWuliu = (ObjWuliu) data.getSerializableExtra("obj");
			wuliuName.setText(objWuliu.geteName());
		}
	}
	
	private void tuihuo(String wuliuNum) {
		try {
			// Only the tracking number is URL-encoded; the courier id and refund id go into the
			// query as they are.
			String url = URLUtils.URL + "act=refundConfirm&expressId="+objWuliu.getId()+"&invoiceNo="+URLEncoder.encode(wuliuNum, "UTF-8")+"&refundId=" + obj.getRefundId();
			HttpsUtils.sendHttpData(this, url, new CallBackParent(this, progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					Function.getInstance().showToast(this_context, "退货成功");
					finish();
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
	
	@Override
	public void onClick(View v) {
		if(v == wuliuName) {
			Intent intent = new Intent(this, WuLiuListActivity.class);
			// Request code 0 is what onActivityResult checks to accept the picked courier.
			startActivityForResult(intent, 0);
			AnimUtil.intentPushUp(this);
		}
		if(v == btn_ok) {
			// The text is not trimmed, so an all-space tracking number passes the isEmpty check.
			String wuliuNum = et_wuliuNum.getText().toString();
			// The courier is checked first, so with both fields missing only "请选择物流" is shown.
			if(objWuliu == null) {
				Function.getInstance().showToast(this_context, "请选择物流");
			}else if(TextUtils.isEmpty(wuliuNum)) {
				Function.getInstance().showToast(this_context, "请输入物流单号");
			} else {
				tuihuo(wuliuNum);
			}
		}
	}
}
