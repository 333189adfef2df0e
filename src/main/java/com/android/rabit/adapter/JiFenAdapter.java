/*
 * Backs a list of point-redeemable vouchers (type 1, ObjJiFen items) or of past redemptions (type
 * 2, ObjJiFenHis items), choosing the row layout and the fields shown from the type fixed at
 * construction. getView inflates a row once, caches its views in a MyHolder tag, and rebinds text
 * and a remote image on each call. In type 1 each row's button compares the points in JiFen.point
 * with the voucher's cost and asks for confirmation in a dialog. On confirmation it calls duihuan,
 * which sends the redemption request with the voucher id. The list is the caller's own ArrayList,
 * so its elements must match the type.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rabit.activity.my.JiFen;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.interf.CircleAlertDialogClickListener;
import com.android.rabit.obj.ObjJiFenHis;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.UiUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

public class JiFenAdapter extends BaseAdapter {
	private Activity thisActivity;
	/**
	 * Replaced by the caller's list in the constructor; the adapter only reads it, so after the
	 * caller edits the list the adapter has to be notified for rows to change.
	 */
	private ArrayList<Object> dataList = new ArrayList<Object>();

	/**
	 * Set once; 1 selects voucher rows and 2 selects history rows, both at inflation and at
	 * binding, so a recycled view always has the layout its type expects.
	 */
	private int type;

	/**
	 * @param type
	 *            1 积分 2 积分历史
	 */
	public JiFenAdapter(Activity thisActivity, ArrayList<Object> dataList, int type) {
		this.thisActivity = thisActivity;
		this.dataList = dataList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myholder;
		if (convertView == null) {
			myholder = new MyHolder();
			switch (type) {
			case 1:
				convertView = LayoutInflater.from(thisActivity).inflate(R.layout.jifen_item,
						null);
				break;
			case 2:
				convertView = LayoutInflater.from(thisActivity).inflate(
						R.layout.jifen_item_histroy, null);
				break;
			default:
				break;
			}

			// The same seven ids are looked up for either layout; only type 2 writes txt_4 and
			// txt_5, and only type 1 uses button1.
			myholder.image_1 = (ImageView) convertView.findViewById(R.id.imageView1);
			myholder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
			myholder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
			myholder.txt_3 = (TextView) convertView.findViewById(R.id.txt_3);
			myholder.txt_4 = (TextView) convertView.findViewById(R.id.txt_4);
			myholder.txt_5 = (TextView) convertView.findViewById(R.id.txt_5);
			myholder.button1 = (Button) convertView.findViewById(R.id.button1);
			convertView.setTag(myholder);

		} else {
			myholder = (MyHolder) convertView.getTag();
		}
		switch (type) {
		case 1:
			final ObjJiFen object = (ObjJiFen) dataList.get(position);
			try {
				myholder.txt_1.setText(object.getVoucherTTitle());
				myholder.txt_2.setText(object.getVoucherTDesc());
				myholder.txt_3.setText("有效期至:" + object.getVoucherTEndDate());

				String url = "http://www.shop.example/data/upload/" + object.getVoucherTCustomimg();
				// ...............................................加载图片
				if (!url.isEmpty()) {
					ImageLoader.getInstance().displayImage(url, myholder.image_1,
							BaseApplication.options);
				}
				// A fresh listener is set on each bind, replacing the one left by a recycled row,
				// and it captures this row's object.
				myholder.button1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Both values are parsed as integers at click time, e.g. 120 points
						// against a cost of 100 opens the confirmation dialog, while 80 against
						// 100 shows the insufficient-points toast instead.
						if (Integer.valueOf(JiFen.point).intValue() >= Integer.valueOf(
								object.getVoucherTPoints()).intValue()) {
							UiUtil.showCircleAlertDialog(thisActivity, object
									.getVoucherTTitle()
									+ "\n需要积分"
									+ object.getVoucherTPoints()
									+ "兑换"
									+ "\n有效期至"
									+ object.getVoucherTEndDate(),
									new CircleAlertDialogClickListener() {

										@Override
										public void okBtnClick(String text) {
											// Only the OK button sends the request; cancelling
											// does nothing.
											duihuan(object.getVoucherTId());

										}

										@Override
										public void cancelBtnClick() {

										}
									});
						} else {
							Function.getInstance().showToast(thisActivity, "积分不足");
						}

					}
				});
			} catch (Exception e) {
			}
			break;
		case 2:
			final ObjJiFenHis object_his = (ObjJiFenHis) dataList.get(position);
			try {
				myholder.txt_1.setText(object_his.getVoucherTitle());
				myholder.txt_2.setText(object_his.getVoucherDesc());
				myholder.txt_3.setText("有效期至:" + object_his.getVoucherEndDate());
				myholder.txt_4.setText("兑换单号: " + object_his.getVoucherCode());
				myholder.txt_5.setText("兑换时间: " + object_his.getVoucherActiveDate());
				String url = "http://www.shop.example/data/upload/" + object_his.getVoucherCustomimg();
				// ...............................................加载图片
				if (!url.isEmpty()) {
					ImageLoader.getInstance().displayImage(url, myholder.image_1,
							BaseApplication.options);
				}

			} catch (Exception e) {
			}
			break;

		default:
			break;
		}

		return convertView;
	}

	private class MyHolder {
		TextView txt_1, txt_2, txt_3, txt_4, txt_5;
		ImageView image_1;
		Button button1;

	}

	/**
	 * 兑换礼品请求网络
	 */
	private void duihuan(String voucherTId) {
		// Sends getVoucher with the voucher id appended to the base URL; on a result the user gets
		// a success toast, while protocol and I/O errors are printed as stack traces.
		try {
			HttpsUtils.sendHttpData(thisActivity, URLUtils.URL + "act=getVoucher&voucherTId="
					+ voucherTId, new CallBackParent(thisActivity, null) {

				@Override
				public void Get_Result(JSONObject result) {
					Function.getInstance().showToast(thisActivity, "兑换成功");
				}

				@Override
				public void Get_Failure(JSONObject result) {
				}

			});
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

}
