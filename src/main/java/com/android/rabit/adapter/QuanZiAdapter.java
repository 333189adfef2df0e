/*
 * Binds a list of circles (ObjQuanZi) to rows showing a cover image, the name, topic and member
 * counts, and the description. getView reuses recycled rows through a MyHolder stored as the
 * view's tag, so the findViewById lookups run once per inflated row.
 */
package com.android.rabit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjQuanZi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class QuanZiAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this list with the caller's, which is then shared with the caller.
	 */
	private List<Object> dataList=new ArrayList<Object>();
	private Activity thisActivity;
	public QuanZiAdapter(Activity thisActivity,List<Object> dataList){
		this.thisActivity=thisActivity;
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
		if (convertView==null) {
			myholder=new MyHolder();
			convertView=LayoutInflater.from(thisActivity).inflate(R.layout.layout_home_quanzi_item, null);
			myholder.txt_1=(TextView) convertView.findViewById(R.id.txt_1);
			myholder.txt_2=(TextView) convertView.findViewById(R.id.txt_2);
			myholder.txt_3=(TextView) convertView.findViewById(R.id.txt_3);
			myholder.image_1=(ImageView) convertView.findViewById(R.id.image_1);
			convertView.setTag(myholder);
		}else {
			myholder=(MyHolder) convertView.getTag();
		}
		// Every element must be an ObjQuanZi, or the cast throws.
		ObjQuanZi obj=(ObjQuanZi) dataList.get(position);
		String picPath="http://www.shop.example/data/upload/"+obj.getCircleImg();
		// picPath is built by concatenation onto a fixed prefix, so it is never null or empty and
		// the image load runs for every row.
		if (picPath!=null && !"".equals(picPath)) {
			ImageLoader.getInstance().displayImage(picPath, myholder.image_1,BaseApplication.options);
		}
		myholder.txt_1.setText(obj.getCircleName());
		// For example, 12 topics and 30 members gives "12话题 30组员".
		myholder.txt_2.setText(obj.getCircleTheamNum()+"话题 "+obj.getCircleMemberNum()+"组员");
		myholder.txt_3.setText(obj.getCircleDesc());
		return convertView;
	}
	private class MyHolder{
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
		ImageView image_1;
	}
}
