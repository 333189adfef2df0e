/*
 * Shows ObjChuJia bid records in a ListView, one paimaichujia_item row each with the member name,
 * number and bid price in three text views. Rows are reused through a holder kept in the view's
 * tag.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjChuJia;

import java.util.ArrayList;

public class ChuJiaAdapter extends BaseAdapter{
	/**
	 * Replaced by the caller's list in the constructor; the count and each row are read straight
	 * from that shared list.
	 */
	private ArrayList<ObjChuJia> dataList = new ArrayList<ObjChuJia>();
	private Activity thisActivity;
	public ChuJiaAdapter(Activity thisActivity,ArrayList<ObjChuJia> dataList){
		this.thisActivity = thisActivity;
		this.dataList = dataList;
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
		// A layout is inflated only when there is no recycled row; otherwise the holder from the
		// tag supplies the three text views.
		if(convertView == null){
			myholder = new MyHolder();
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.paimaichujia_item, null);
			myholder.txt_1 = (TextView)convertView.findViewById(R.id.txt_1);
			myholder.txt_2 = (TextView)convertView.findViewById(R.id.txt_2);
			myholder.txt_3 = (TextView)convertView.findViewById(R.id.txt_3);
			convertView.setTag(myholder);
		}else{
			myholder = (MyHolder)convertView.getTag();
		}
		ObjChuJia object = dataList.get(position);
		myholder.txt_1.setText(object.getMemberName());
		myholder.txt_2.setText(object.getNum());
		myholder.txt_3.setText(object.getBidPrize());
		
		return convertView;
	}
	
	private class MyHolder{
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
	}
	
}
