/*
 * Shows auction comments as list rows, each with the commenter's name, the comment date and the
 * comment text. The row layout is inflated only when no recycled view is given, and its three text
 * views are cached in MyHolder through the view's tag.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjPaiMaiPingLun;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaiMaiPingJiaAdapter extends BaseAdapter{
	private  Activity thisActivity;
	private List<ObjPaiMaiPingLun> dataList = new ArrayList<ObjPaiMaiPingLun>();
	public PaiMaiPingJiaAdapter(Activity thisActivity, List<ObjPaiMaiPingLun> dataList){
		this.thisActivity=thisActivity;
		// The caller's list is kept as is, so it must not contain null entries, since getView
		// reads fields from each one.
		this.dataList=dataList;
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
		if(convertView == null){
			myholder = new MyHolder();
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.paimai_pingjia, null);
			
			myholder.txt_1 = (TextView)convertView.findViewById(R.id.txt_1);
			myholder.txt_2 = (TextView)convertView.findViewById(R.id.txt_2);
			myholder.txt_3 = (TextView)convertView.findViewById(R.id.txt_3);
			
			convertView.setTag(myholder);
		}else{
			myholder = (MyHolder)convertView.getTag();
		}
		ObjPaiMaiPingLun object=dataList.get(position);
		myholder.txt_1.setText(object.getLevalMembername());//用户名
		
		// Parsing and formatting with the same pattern keeps only the leading date, because parse
		// reads from the start and ignores any time that follows. If parsing fails, txt_2 shows the
		// time as it came.
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
		// A new formatter is built on every call, so no SimpleDateFormat instance is shared
		// between rows.
		try {
			Date date=formatter.parse(object.getCommentTime());
			myholder.txt_2.setText(formatter.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
			myholder.txt_2.setText(object.getCommentTime());
		}
		myholder.txt_3.setText(object.getLevalContent());//评论内容
		
		return convertView;
	}
	/**
	 * Caches the three text views so that recycled rows are rebound without looking them up again.
	 */
	private class MyHolder{
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
	}

}
