/*
 * Binds circle-member entries (ObjQuanyou) to rows that show an avatar, name, join time, level and
 * self-introduction. Rows are inflated only when no recycled view is given, and their children are
 * cached in MyHolder through the view's tag. A member whose level name matches one fixed label
 * gets a badge and an icon, while any other member shows the level name as plain text.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjQuanyou;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QuanYouAdapter extends BaseAdapter{
	
	private Activity thisActivity;
	/**
	 * Replaced by the caller's list in the constructor; every element must be an ObjQuanyou,
	 * because getView casts it.
	 */
	private ArrayList<Object> dataList = new ArrayList<Object>();
	public QuanYouAdapter(Activity thisActivity , ArrayList<Object> dataList){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder myholder;
		if(convertView == null){
			myholder = new MyHolder();
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.quanzi_quanyou_item, null);
			
			myholder.txt_1 = (TextView)convertView.findViewById(R.id.txt_1);
			myholder.txt_2 = (TextView)convertView.findViewById(R.id.txt_2);
			myholder.txt_3 = (TextView)convertView.findViewById(R.id.txt_3);
			myholder.txt_4 = (TextView)convertView.findViewById(R.id.txt_4);
			myholder.txt_5 = (TextView)convertView.findViewById(R.id.txt_5);
			
			myholder.image_head = (ImageView)convertView.findViewById(R.id.image_head);
			
			convertView.setTag(myholder);
		}else{
			myholder = (MyHolder)convertView.getTag();
		}
		ObjQuanyou object=(ObjQuanyou)dataList.get(position);
		
		String image1Path = "http://www.paimai.example/data/upload/" + object.getMemberAvatar();
		// The avatar is loaded only when its name is non-empty and non-null, through the
		// circle-cropping display options. Otherwise the image view keeps whatever a recycled row
		// last showed.
		if (!"".equals(object.getMemberAvatar()) && object.getMemberAvatar() != null)
			ImageLoader.getInstance().displayImage(image1Path, myholder.image_head, BaseApplication.options_circle);

		myholder.txt_1.setText(object.getMemberName());
		myholder.txt_2.setText(object.getCmJointime());
		// Both branches set txt_3's visibility, txt_4's drawable and txt_4's text, so a recycled
		// row does not keep these from the other kind of member.
		if("圈主".equals(object.getCmLevelname())){
			myholder.txt_3.setText("圈主");
			myholder.txt_3.setVisibility(View.VISIBLE);
			myholder.txt_4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.quanzhu, 0, 0, 0);
			// The background is cleared and the text emptied so that only the drawable is shown in
			// txt_4.
			myholder.txt_4.setBackgroundResource(0);
			myholder.txt_4.setText("");
		}else{
			myholder.txt_3.setVisibility(View.GONE);
			myholder.txt_4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			myholder.txt_4.setText(object.getCmLevelname());
		}
		myholder.txt_5.setText(object.getCmIntro());
		return convertView;
	}
	private class MyHolder{
		TextView txt_1;//名字
		TextView txt_2;//哪年入圈
		TextView txt_3;//圈主
		TextView txt_4;//等级
		TextView txt_5;//自我介绍
		ImageView image_head;
	}
}
