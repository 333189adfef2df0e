/*
 * Renders a member's profile list in which position 0 is a header row for one member (ObjQuanyou)
 * and every later position is a topic summary (ObjQuanYouDetail). getItemViewType splits rows by
 * position alone, and getViewTypeCount reports two layouts, so the list only hands a recycled view
 * back to a row of the same type. Each branch of getView inflates its layout once per recycled
 * view and caches the child views in a MyHolder tag. Tapping a topic's time text opens the topic
 * detail screen.
 */
package com.android.rabit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rabit.activity.quanzi.QuanziHuaTiDetail;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjQuanYouDetail;
import com.android.rabit.obj.ObjQuanyou;
import com.android.rabit.obj.QuanziHuaTi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class QuanYouDetailAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this initial list with the caller's, so both share one list and the
	 * caller's changes show after notifyDataSetChanged.
	 */
	private List<Object> arraylist=new ArrayList<Object>();
	private Activity thisActivity;
	public QuanYouDetailAdapter(Activity thisActivity,List<Object> dataList){
		this.thisActivity=thisActivity;
		arraylist=dataList;
	}
	@Override
	public int getCount() {
		return arraylist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * The type depends only on position, so the caller must put the ObjQuanyou at index 0 and
	 * ObjQuanYouDetail objects after it, or the casts in getView throw ClassCastException.
	 */
	@Override
	public int getItemViewType(int position) {
		int type=0;
		switch (position) {
		case 0:
			type=0;
			break;
		default:
			type=1;
			break;
		}
		return type;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			MyHolder myholder;
			if (convertView==null) {
				myholder=new MyHolder();
				convertView=LayoutInflater.from(thisActivity).inflate(R.layout.quanzi_quanyou_item, null);
				myholder.txt_1=(TextView) convertView.findViewById(R.id.txt_1);
				myholder.txt_2=(TextView) convertView.findViewById(R.id.txt_2);
				myholder.txt_3=(TextView) convertView.findViewById(R.id.txt_3);
				myholder.txt_4=(TextView) convertView.findViewById(R.id.txt_4);
				myholder.txt_5=(TextView) convertView.findViewById(R.id.txt_5);
				myholder.image_head=(ImageView) convertView.findViewById(R.id.image_head);
				convertView.setTag(myholder);
			}else {
				myholder=(MyHolder) convertView.getTag();
			}
			// This cast matches type 0, which only position 0 receives.
			final ObjQuanyou object=(ObjQuanyou) arraylist.get(position);
			String image1Path="http://www.shop.example/data/upload/"+object.getMemberAvatar();
			// The URL is built before this check, but only a non-empty avatar name starts a load,
			// drawn with the app's circular display options.
			if (!"".equals(object.getMemberAvatar()) && object.getMemberAvatar()!=null) {
				ImageLoader.getInstance().displayImage(image1Path, myholder.image_head,BaseApplication.options_circle);
			}
			myholder.txt_1.setText(object.getMemberName());
			myholder.txt_2.setText(object.getCmJointime());
			// For the owner level, txt_3 shows the owner label and txt_4 shows only the owner icon
			// with empty text; any other level hides txt_3, removes the icon and shows the level
			// name as txt_4's text.
			if ("圈主".equals(object.getCmLevelname())) {
				myholder.txt_3.setText("圈主");
				myholder.txt_3.setVisibility(View.VISIBLE);
				myholder.txt_4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.quanzhu, 0, 0, 0);
				myholder.txt_4.setBackgroundResource(0);
				myholder.txt_4.setText("");
			}else {
				myholder.txt_3.setVisibility(View.GONE);
				myholder.txt_4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				myholder.txt_4.setText(object.getCmLevelname());
			}
			myholder.txt_5.setText(object.getCmIntro());
			break;
		case 1:
			MyHolder myholder1;
			if (convertView==null) {
				myholder1=new MyHolder();
				convertView=LayoutInflater.from(thisActivity).inflate(R.layout.quanyou_detail_item, null);
				myholder1.txt_1=(TextView) convertView.findViewById(R.id.txt_1);
				myholder1.txt_2=(TextView) convertView.findViewById(R.id.txt_2);
				myholder1.txt_3=(TextView) convertView.findViewById(R.id.txt_3);
				convertView.setTag(myholder1);
			}else {
				myholder1=(MyHolder) convertView.getTag();
			}
			final ObjQuanYouDetail ob=(ObjQuanYouDetail) arraylist.get(position);
			myholder1.txt_1.setText(ob.getThemeName());
			// The add time doubles as the link to the full topic and is shown after a fixed label.
			myholder1.txt_2.setText("{查看原文}"+ob.getThemeAddtime());
			myholder1.txt_3.setText("来自:"+ob.getCircleName());
			// A new listener is set on every bind and captures this row's ob, so a recycled view
			// never opens the topic of the row it showed before.
			myholder1.txt_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds a QuanziHuaTi from four of the topic's fields and passes it as the
					// "object" extra with the circle name; FLAG_ACTIVITY_CLEAR_TOP reuses a detail
					// activity already in the back stack and clears those above it.
					QuanziHuaTi object=new QuanziHuaTi();
					object.setThemeAddtime(ob.getThemeAddtime());
					object.setThemeContent(ob.getThemeContent());
					object.setThemeName(ob.getThemeName());
					object.setThemeId(ob.getThemeId());
					thisActivity.startActivity(new Intent(thisActivity, QuanziHuaTiDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("circleName", ob.getCircleName()).putExtra("object", object));
				}
			});
			break;
		// Unreachable, because getItemViewType returns only 0 or 1.
		default:
			break;
		}
		return convertView;
	}
	/**
	 * Shared by both row types; type 1 fills only the first three text fields.
	 */
	private class MyHolder{
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
		TextView txt_4;
		TextView txt_5;
		ImageView image_head;
	}
}
