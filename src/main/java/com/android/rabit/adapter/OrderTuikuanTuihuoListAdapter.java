/*
 * Renders refund and return requests. Each row shows the goods image, refund and order numbers,
 * request time and formatted refund amount, and maps the seller and platform state codes to fixed
 * Chinese labels. Only rows whose return type is "2" show a button and its divider line; the
 * button opens TuihuoActivity with the request as the "obj" extra.
 */
package com.android.rabit.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rabit.activity.my.TuihuoActivity;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjTuihuoTuikuan;
import com.android.rabit.utils.Function;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderTuikuanTuihuoListAdapter extends BaseAdapter {
	private Context mContext;
	
	/**
	 * This is the caller's list, used directly. Its elements must be ObjTuihuoTuikuan, because
	 * getView casts them.
	 */
	List<Object> mData;
	
	public OrderTuikuanTuihuoListAdapter(Context context, List<Object> data) {
		this.mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		return mData == null ? 0 : mData.size();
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
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent with attachToRoot false applies the item's layout params
			// for this list without adding the view to it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_tuihuotuikuan_list_item, parent, false);
			
			holder.image = (ImageView)convertView.findViewById(R.id.image);
			holder.tuikuan_num = (TextView)convertView.findViewById(R.id.tuikuan_num);
			holder.order_num = (TextView)convertView.findViewById(R.id.order_num);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.price = (TextView)convertView.findViewById(R.id.price);
			holder.state = (TextView)convertView.findViewById(R.id.state);
			holder.queren = (TextView)convertView.findViewById(R.id.pingtai_ensure);
			holder.btn1 = (Button)convertView.findViewById(R.id.btn_1);	//退货
			holder.line1 = convertView.findViewById(R.id.line1);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		final ObjTuihuoTuikuan obj = (ObjTuihuoTuikuan)mData.get(position);
		
		String picPath = "http://www.shop.example/data/upload/" + obj.getGoodsImage();
		if(picPath!=null && !"".equals(picPath)){
			ImageLoader.getInstance().displayImage(picPath, holder.image, BaseApplication.options);
		}
		holder.tuikuan_num.setText("退款编号：" + obj.getRefundSn());
		holder.order_num.setText("订单编号：" + obj.getOrderSn());
		holder.time.setText("申请时间：" + obj.getAddTime());
		holder.price.setText("退款金额：" + Function.getInstance().formatMoney(obj.getRefundAmount()));
		
		// Seller states "1", "2" and "3" map to pending review, agreed and refused. Any other
		// value, including null, leaves only the "处理状态：" prefix.
		if("1".equals(obj.getSellerState())) {
			holder.state.setText("处理状态：待审核");
		}else if("2".equals(obj.getSellerState())) {
			holder.state.setText("处理状态：同意");
		}else if("3".equals(obj.getSellerState())) {
			holder.state.setText("处理状态：不同意");
		}else {
			holder.state.setText("处理状态：");
		}
		// Platform states are mapped the same way, and an unmatched value shows only "平台确认：".
		if("1".equals(obj.getRefundState())) {
			holder.queren.setText("平台确认：处理中");
		}else if("2".equals(obj.getRefundState())) {
			holder.queren.setText("平台确认：待处理");
		}else if("3".equals(obj.getRefundState())) {
			holder.queren.setText("平台确认：已完成");
		}else {
			holder.queren.setText("平台确认：");
		}
		
		//退货类型为2时显示退货按钮
		if("2".equals(obj.getReturnType())) {
			// Both the button's and the divider's visibility are set in both branches, so a
			// recycled row never keeps the other case's layout. In the GONE case the button cannot
			// be clicked, so its listener needs no reset.
			holder.line1.setVisibility(View.VISIBLE);
			holder.btn1.setVisibility(View.VISIBLE);
			holder.btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, TuihuoActivity.class);
					// CLEAR_TOP reuses an existing TuihuoActivity lower in the task, closing the
					// activities above it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					intent.putExtra("obj", obj);
					mContext.startActivity(intent);
				}
			});
		}else {
			holder.btn1.setVisibility(View.GONE);
			holder.line1.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the cached child views of one row, stored in the row's tag.
	 */
	class ViewHolder {
		ImageView image;
		TextView tuikuan_num;
		TextView order_num;
		TextView time;
		TextView price;
		TextView state;
		TextView queren;
		Button btn1;	//退货
		View line1;
	}

}
