/*
 * Binds trade complaint records (ObjTousu) to list rows showing complaint time, state, subject,
 * content, handling time and opinion, plus the related order's image, number, goods name and
 * amount. getView inflates the row layout once per recycled view and caches its views in a
 * ViewHolder tag. It then rewrites every field on each call, so no value carries over from a
 * previous row. The list is held by reference, and every element must be an ObjTousu.
 */
package com.android.rabit.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjTousu;
import com.android.rabit.utils.Function;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易中心交易投诉列表Adapter
 * 
 */
public class JiaoYiTouSuListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Object> arraylist = new ArrayList<Object>();

	public JiaoYiTouSuListAdapter(Context mContext, List<Object> arraylist) {
		super();
		this.mContext = mContext;
		this.arraylist = arraylist;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty instead of failing.
		return arraylist == null ? 0 : arraylist.size();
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

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.jiaoyitousu_list_item, parent,
					false);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.topic = (TextView) convertView.findViewById(R.id.topic);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.orderNum = (TextView) convertView.findViewById(R.id.order_num);
			holder.title = (TextView) convertView.findViewById(R.id.order_title);
			holder.price = (TextView) convertView.findViewById(R.id.order_price);
			holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
			holder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
			holder.txt_3 = (TextView) convertView.findViewById(R.id.txt_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ObjTousu obj = (ObjTousu) arraylist.get(position);

		holder.time.setText(obj.getComplainDatetime());
		holder.state.setText(obj.getComplainState());
		/**
		 * 已完结
		 */
		if ("已完结".equals(obj.getComplainState())) {
			holder.state.setBackgroundResource(R.drawable.button_bg_hui);
			holder.state.setTextColor(0xffa8a3a2);
		} else {
			holder.state.setBackgroundResource(R.drawable.button_bg);
			holder.state.setTextColor(Color.WHITE);
		}

		holder.topic.setText("投诉主题：" + obj.getComplainSubjectContent());
		holder.txt_1.setText("投诉内容：" + obj.getComplainContent());
		holder.txt_2.setText("处理时间：" + obj.getFinalHandleDatetime());
		holder.txt_3.setText("处理意见：" + obj.getFinalHandleMessage());
		// A local logo is set first so the old row's picture does not show while the remote image
		// loads in its circular form.
		holder.image.setImageResource(R.drawable.about_logo);

		String image1Path=("http://www.shop.example/data/upload/"+obj.getGoodsImage());
		if("".equals(image1Path)||image1Path==null){
			
		}else{
			ImageLoader.getInstance().displayImage(image1Path, holder.image,BaseApplication.options_circle);
		}
		
		holder.orderNum.setText("订单编号：" + obj.getOrderSn());
		holder.title.setText(obj.getGoodsName());
		holder.price.setText("订单金额：" + Function.getInstance().formatMoney(obj.getOrderAmount()));
		// The value 5 equals the length of the five-character prefix "订单金额：", and the end is the
		// full text length, so the span lines up with the formatted amount.
		Function.getInstance().setTextViewSpan(holder.price, 16, 5, holder.price.length(),
				0xff8f1d34);

		return convertView;
	}

	class ViewHolder {

		TextView time, topic, txt_1, txt_2, txt_3, state, orderNum, title, price;
		ImageView image;

	}

}
