/*
 * Lists circle topics in a ListView, each row showing the bracketed add time, the topic name, the
 * member name and the comment count. Rows are reused through a holder stored in the view's tag,
 * and the list given to the constructor is read directly for count and content.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.QuanziHuaTi;

import java.util.ArrayList;
import java.util.List;

public class HuaTiAdapter extends BaseAdapter{
	/**
	 * Elements are typed as Object, but getView casts each one to QuanziHuaTi, so any other
	 * element type throws ClassCastException when its row is shown.
	 */
	private List<Object> dataList = new ArrayList<Object>();
	private Activity thisActivity;
	public HuaTiAdapter(Activity thisActivity ,List<Object> arraylist){
		this.thisActivity = thisActivity;
		dataList = arraylist;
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
		// tag supplies the four text views.
		if(convertView == null){
			myholder = new MyHolder();
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.layout_quanzi_huati_item, null);
			myholder.txt_1 = (TextView)convertView.findViewById(R.id.txt_1);
			myholder.txt_2 = (TextView)convertView.findViewById(R.id.txt_2);
			myholder.txt_3 = (TextView)convertView.findViewById(R.id.txt_quanzhu);
			myholder.txt_4 = (TextView)convertView.findViewById(R.id.txt_pinglun);
			convertView.setTag(myholder);
		}else{
			myholder = (MyHolder)convertView.getTag();
		}
		QuanziHuaTi quanziHuaTi = (QuanziHuaTi) dataList.get(position);
		String dateString = quanziHuaTi.getThemeAddtime();
		String titleString =quanziHuaTi.getThemeName();
		
		// The add time T is shown as "[T] ", with the brackets and a trailing space added here.
		myholder.txt_1.setText("["+dateString+"] ");
		myholder.txt_2.setText(titleString);
		myholder.txt_3.setText(quanziHuaTi.getMemberName());
		if(!"".equals(quanziHuaTi.getThemeCommentcount()))
			myholder.txt_4.setText(quanziHuaTi.getThemeCommentcount());
		else
			myholder.txt_4.setText("");
		return convertView;
	}
	
	private class MyHolder{
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
		TextView txt_4;
	}
	
}
