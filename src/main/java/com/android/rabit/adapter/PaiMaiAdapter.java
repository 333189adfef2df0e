/*
 * Binds a list of ObjPaiMai auction entries to list rows, inflating layout_home_paimai_item only
 * when no recycled view is passed in and caching its children in MyHolder. getView fills a row in
 * stages: title and type, a status line chosen by the entry's style, then lot, bid and view counts
 * with spans. After those come a like toggle that calls Data.guanZhu and redraws through
 * notifyDataSetChanged, a head image, and up to three item thumbnails. The like button and the
 * thumbnails first check the shared BaseApplication.is_Login flag, and thumbnail clicks then open
 * PaiPinDetail with the row's style and the item's id.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.rabit.activity.paimai.PaiPinDetail;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.data.Data;
import com.android.rabit.interf.State;
import com.android.rabit.obj.ObjPaiMai;
import com.android.rabit.utils.Function;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaiMaiAdapter extends BaseAdapter{
	private  Activity thisActivity;
	/**
	 * Replaced in the constructor by the caller's list, so the adapter reads that same list and
	 * later changes to it show after notifyDataSetChanged.
	 */
	private List<Object> dataList = new ArrayList<Object>();
	public PaiMaiAdapter(Activity thisActivity, List<Object> dataList){
		this.thisActivity=thisActivity;
		this.dataList=dataList;
	}
	@Override
	public int getCount() {
		// Every element of dataList must be an ObjPaiMai, because getView casts each one without
		// checking.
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
		// A null convertView means no recycled row, so the layout is inflated and its children
		// looked up once and kept in the view's tag; otherwise the cached holder is reused.
		if(convertView == null){
			myholder = new MyHolder();
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.layout_home_paimai_item, null);
			
			
			myholder.txt_1 = (TextView)convertView.findViewById(R.id.txt_1);
			myholder.txt_2 = (TextView)convertView.findViewById(R.id.txt_2);
			myholder.txt_3 = (TextView)convertView.findViewById(R.id.txt_3);
			myholder.txt_4 = (TextView)convertView.findViewById(R.id.txt_4);
			myholder.txt_5 = (TextView)convertView.findViewById(R.id.txt_5);
			myholder.txt_6 = (TextView)convertView.findViewById(R.id.txt_6);
			myholder.txt_7 = (TextView)convertView.findViewById(R.id.txt_7);
			
			myholder.txt_price1 = (TextView)convertView.findViewById(R.id.txt_price1);
			myholder.txt_price2 = (TextView)convertView.findViewById(R.id.txt_price2);
			myholder.txt_price3 = (TextView)convertView.findViewById(R.id.txt_price3);
			
			myholder.image_head = (ImageView)convertView.findViewById(R.id.image_head);
			myholder.image_1 = (ImageView)convertView.findViewById(R.id.image_1);
			myholder.image_2 = (ImageView)convertView.findViewById(R.id.image_2);
			myholder.image_3 = (ImageView)convertView.findViewById(R.id.image_3);
			
			myholder.layout_image1 = (RelativeLayout)convertView.findViewById(R.id.layout_image1);
			myholder.layout_image2 = (RelativeLayout)convertView.findViewById(R.id.layout_image2);
			myholder.layout_image3 = (RelativeLayout)convertView.findViewById(R.id.layout_image3);
			
			convertView.setTag(myholder);
		}else{
			myholder = (MyHolder)convertView.getTag();
		}
		// Captured as final because the like and thumbnail listeners below read and change this
		// same object after getView returns.
		final ObjPaiMai obj = (ObjPaiMai) dataList.get(position);
		
		myholder.txt_1.setText(obj.getFieldTitle());
		myholder.txt_2.setText("出品方:"+obj.getFieldType());
		long day = 0;
		long hour = 0;
		long mint = 0;
		long second = 0;
		long resultTime = 0;
		// Style 0 shows a countdown to the end, style 1 a begin–end date range and style 2 an
		// ended label; any other style leaves txt_3 with whatever a recycled row last showed.
		switch (obj.getStyle()) {
		case 0:
			// 距离结束
			resultTime = obj.getEndTimeTs();
			// The end-time value is treated as remaining seconds and split into days, hours,
			// minutes and seconds; for example, 93784 gives 1 day, 2 hours, 3 minutes and 4
			// seconds.
			day = resultTime / (60 * 60 * 24);
			hour = (resultTime % (60 * 60 * 24)) / (60 * 60);
			mint = (resultTime % (60 * 60)) / 60;
			second = (resultTime % (60)) / 1;
			// With each field padded to two digits, the text has a leading space and a
			// four-character label, so the numbers sit at 5–6, 8–9, 11–12 and 14–15, which are the
			// ranges the span calls below use.
			myholder.txt_3.setText(" 距离结束"+String.format("%02d", day)+"天"+
					String.format("%02d", hour)+"时"+
					String.format("%02d", mint)+"分"+
					String.format("%02d", second)+"秒");
			// Any exception from the span calls is swallowed, so the row still shows the plain
			// text.
			try {
				Function.getInstance().setTextViewSpan(myholder.txt_3, 16 , 5 , 7 , 0xff8f1d34);
				Function.getInstance().setTextViewSpan(myholder.txt_3, 16 , 8 , 10 , 0xff8f1d34);
				Function.getInstance().setTextViewSpan(myholder.txt_3, 16 , 11 , 13 , 0xff8f1d34);
				Function.getInstance().setTextViewSpan(myholder.txt_3, 16 , 14 , 16 , 0xff8f1d34);
			} catch (Exception e) {
			}
			break;
		case 1:
			// The span offsets here assume reserveDate returns text of a fixed length for both
			// dates.
			myholder.txt_3.setText(" "+Function.getInstance().reserveDate(obj.getBeginTime())+"-"+
					Function.getInstance().reserveDate(obj.getEndTime()));
			try {
				Function.getInstance().setTextViewSpan(myholder.txt_3, 16 , 1 , 3 , 0xff8f1d34);
				Function.getInstance().setTextViewSpan(myholder.txt_3, 16 , 4 , 6 , 0xff8f1d34);
				Function.getInstance().setTextViewSpan(myholder.txt_3, 16 , 8 , 13 , 0xff8f1d34);
				Function.getInstance().setTextViewSpan(myholder.txt_3, 16 , 14 , 16 , 0xff8f1d34);
				Function.getInstance().setTextViewSpan(myholder.txt_3, 16 , 17 , 19 , 0xff8f1d34);
				Function.getInstance().setTextViewSpan(myholder.txt_3, 16 , 21 , 26 , 0xff8f1d34);
			} catch (Exception e) {
			}
			break;
		case 2:
			myholder.txt_3.setText(" 已结束");
			try {
				Function.getInstance().setTextViewSpan(myholder.txt_3, 16 , 1 , 4 , 0xff8f1d34);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		// An empty lot count is shown as "0"; the span starts at 6, just after the leading space,
		// the five-character label and the colon, and it stops before the final unit character, so
		// for "12" it covers offsets 6–7.
		myholder.txt_4.setText(" 拍品数量:"+("".equals(obj.getLotsNum())?"0":obj.getLotsNum())+"件");
		Function.getInstance().setTextViewSpan(myholder.txt_4, 16 , 6 , myholder.txt_4.length()-1 , 0xff8f1d34);
		// Empty bid and view counts are replaced with "0" so the spans below always cover at least
		// one character.
		String lsChujia = "";
		String lsWeiguan = "";
		if("".equals(obj.getLotsChujia()))
			lsChujia = "0";
		else
			lsChujia = obj.getLotsChujia();
		
		myholder.txt_5.setText(" "+lsChujia+"次出价");
		// The span runs from 1 to the count's length plus 1, covering just the number after the
		// leading space; for "7" that is offset 1 alone.
		Function.getInstance().setTextViewSpan(myholder.txt_5, 16 , 1 , lsChujia.length()+1 , 0xff8f1d34);
		
		if("".equals(obj.getLotsBrowseNum()))
			lsWeiguan = "0";
		else
			lsWeiguan = obj.getLotsBrowseNum();
		
		myholder.txt_6.setText(" "+lsWeiguan+"次围观");
		Function.getInstance().setTextViewSpan(myholder.txt_6, 16 , 1 , lsWeiguan.length()+1 , 0xff8f1d34);
		
		myholder.txt_7.setText(""+obj.getFieldAttenNum());
		// The like icon follows isAtten, and the count is whatever the entry currently holds.
		if(obj.isAtten())
			myholder.txt_7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pm_zan_r, 0, 0);
		else
			myholder.txt_7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pm_zan_h, 0, 0);
		myholder.txt_7.setOnClickListener(new View.OnClickListener() {//点赞
			
			@Override
			public void onClick(View v) {
				// Without a login the click only shows a toast, and no request is sent.
				if(!BaseApplication.is_Login){
					Function.getInstance().showToast(thisActivity, "请先登录");
					return ;
				}
				// The entry's state changes only in onSuccess; a failed request leaves the count
				// and icon as they were.
				Data.getInstance().guanZhu(thisActivity, null, 2, obj.getFieldId(), new State() {

					@Override
					public void onSuccess(String resp) {
					
						// The like state flips and the count moves by one to match, and
						// notifyDataSetChanged then rebinds the visible rows so txt_7 shows the
						// new values.
						if(obj.isAtten()){
							obj.setAtten(false);
							obj.setFieldAttenNum(obj.getFieldAttenNum()-1);
							
						}
						else{
							obj.setAtten(true);
							obj.setFieldAttenNum(obj.getFieldAttenNum()+1);
						}
						notifyDataSetChanged();
					}

					@Override
					public void onFailed(String resp) {
						
					}
				});
				
			
			 
			}
		});
		
		// The thumbnail name is appended to a fixed upload path to form the image address.
		String picPath = "http://www.paimai.example/data/upload/" + obj.getFieldThumb();
		if (picPath != null && !"".equals(picPath)){
			ImageLoader.getInstance().displayImage(picPath, myholder.image_head, BaseApplication.options);
		}
		
		// A null goods list becomes an empty list, which the switch below handles as zero items; a
		// non-null list must really be an ArrayList for the cast.
		ArrayList<HashMap<String , String>> imageList = obj.getAuctionGoodList() == null ? new ArrayList<HashMap<String, String>>() : (ArrayList<HashMap<String, String>>) obj.getAuctionGoodList();
		try {
			@SuppressWarnings("deprecation")
			RelativeLayout.LayoutParams rp =new RelativeLayout.LayoutParams(BaseApplication.ScreenWidth/3-20, BaseApplication.ScreenWidth/3-20);
			myholder.image_1.setLayoutParams(rp);
			myholder.image_2.setLayoutParams(rp);
			myholder.image_3.setLayoutParams(rp);
		} catch (Exception e) {
		}
		if(imageList != null){
			// With no items (or no list), all three slots are GONE and the row collapses. With one or
			// two items, the unused slots are INVISIBLE, so the shown ones keep their place. With more
			// than three, the first three are shown.
			switch (Math.min(imageList.size(), 3)) {
			case 0:
				myholder.layout_image1.setVisibility(View.GONE);
				myholder.layout_image2.setVisibility(View.GONE);
				myholder.layout_image3.setVisibility(View.GONE);
				break;
			case 1:
				final HashMap<String , String> mapImage1  = imageList.get(0);
				String image1Path = "http://www.paimai.example/data/upload/" + mapImage1.get("url").toString();
				if (!"".equals(image1Path) && image1Path != null)
					ImageLoader.getInstance().displayImage(image1Path, myholder.image_1, BaseApplication.options);
				myholder.txt_price1.setText(mapImage1.get("price"));
				// Listeners are set on every bind because row views are recycled, so each one must
				// point at the current entry's item.
				myholder.layout_image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!BaseApplication.is_Login){
							Function.getInstance().showToast(thisActivity, "请先登录");
							return ;
						}
						// Opens the detail screen with the row's style and the item's id parsed
						// from its string. CLEAR_TOP makes Android reuse an existing PaiPinDetail
						// in the task and close the activities above it.
						thisActivity.startActivity(new Intent(thisActivity,PaiPinDetail.class)
						.putExtra("type", obj.getStyle())
						.putExtra("lotid", Integer.valueOf(mapImage1.get("id")))
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				});
				myholder.layout_image1.setVisibility(View.VISIBLE);
				myholder.layout_image2.setVisibility(View.INVISIBLE);
				myholder.layout_image3.setVisibility(View.INVISIBLE);
				break;
			case 2:
				// The two-item case loads the first two images and wires the first two slots the
				// same way as the one-item case.
				HashMap<String , String> mapImage_1  = imageList.get(0);
				String image1Path_1 = "http://www.paimai.example/data/upload/" + mapImage_1.get("url").toString();
				if (!"".equals(image1Path_1) && image1Path_1 != null)
					ImageLoader.getInstance().displayImage(image1Path_1, myholder.image_1, BaseApplication.options);
				
				HashMap<String , String> mapImage_2  = imageList.get(1);
				String image2Path_2 = "http://www.paimai.example/data/upload/" + mapImage_2.get("url").toString();
				if (!"".equals(image2Path_2) && image2Path_2 != null)
					ImageLoader.getInstance().displayImage(image2Path_2, myholder.image_2, BaseApplication.options);
				final HashMap<String , String> mapImage1_1  = imageList.get(0);
				myholder.txt_price1.setText(mapImage1_1.get("price"));
				myholder.layout_image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!BaseApplication.is_Login){
							Function.getInstance().showToast(thisActivity, "请先登录");
							return ;
						}
						thisActivity.startActivity(new Intent(thisActivity,PaiPinDetail.class)
						.putExtra("type", obj.getStyle())
						.putExtra("lotid", Integer.valueOf(mapImage1_1.get("id")))
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				});
				final HashMap<String , String> map2Image2  = imageList.get(1);
				myholder.txt_price2.setText(map2Image2.get("price"));
				myholder.layout_image2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!BaseApplication.is_Login){
							Function.getInstance().showToast(thisActivity, "请先登录");
							return ;
						}
						thisActivity.startActivity(new Intent(thisActivity,PaiPinDetail.class)
						.putExtra("type", obj.getStyle())
						.putExtra("lotid", Integer.valueOf(map2Image2.get("id")))
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				});
				myholder.layout_image1.setVisibility(View.VISIBLE);
				myholder.layout_image2.setVisibility(View.VISIBLE);
				myholder.layout_image3.setVisibility(View.INVISIBLE);
				
				break;
			case 3:
				// The three-item case fills all three slots; any further items in the list are not
				// shown.
				HashMap<String , String> mapImagee_1  = imageList.get(0);
				String image1Path_e_1 = "http://www.paimai.example/data/upload/" + mapImagee_1.get("url").toString();
				if (!"".equals(image1Path_e_1) && image1Path_e_1 != null)
					ImageLoader.getInstance().displayImage(image1Path_e_1, myholder.image_1, BaseApplication.options);
				
				HashMap<String , String> mapImagee_2  = imageList.get(1);
				String image2Path_e_2 = "http://www.paimai.example/data/upload/" + mapImagee_2.get("url").toString();
				if (!"".equals(image2Path_e_2) && image2Path_e_2 != null)
					ImageLoader.getInstance().displayImage(image2Path_e_2, myholder.image_2, BaseApplication.options);
				
				HashMap<String , String> mapImagee_3  = imageList.get(2);
				String image2Path_e_3 = "http://www.paimai.example/data/upload/" + mapImagee_3.get("url").toString();
				if (!"".equals(image2Path_e_3) && image2Path_e_3 != null)
					ImageLoader.getInstance().displayImage(image2Path_e_3, myholder.image_3, BaseApplication.options);
				
				final HashMap<String , String> mapImage1_2  = imageList.get(0);
				myholder.txt_price1.setText(mapImage1_2.get("price"));
				myholder.layout_image1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!BaseApplication.is_Login){
							Function.getInstance().showToast(thisActivity, "请先登录");
							return ;
						}
						thisActivity.startActivity(new Intent(thisActivity,PaiPinDetail.class)
						.putExtra("type", obj.getStyle())
						.putExtra("lotid", Integer.valueOf(mapImage1_2.get("id")))
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				});
				final HashMap<String , String> map2Image2_2  = imageList.get(1);
				myholder.txt_price2.setText(map2Image2_2.get("price"));
				myholder.layout_image2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!BaseApplication.is_Login){
							Function.getInstance().showToast(thisActivity, "请先登录");
							return ;
						}
						thisActivity.startActivity(new Intent(thisActivity,PaiPinDetail.class)
						.putExtra("type", obj.getStyle())
						.putExtra("lotid", Integer.valueOf(map2Image2_2.get("id")))
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				});
				final HashMap<String , String> map2Image2_3  = imageList.get(2);
				myholder.txt_price3.setText(map2Image2_3.get("price"));
				myholder.layout_image3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!BaseApplication.is_Login){
							Function.getInstance().showToast(thisActivity, "请先登录");
							return ;
						}
						thisActivity.startActivity(new Intent(thisActivity,PaiPinDetail.class)
						.putExtra("type", obj.getStyle())
						.putExtra("lotid", Integer.valueOf(map2Image2_3.get("id")))
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				});
				myholder.layout_image1.setVisibility(View.VISIBLE);
				myholder.layout_image2.setVisibility(View.VISIBLE);
				myholder.layout_image3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			
		}
		
		
		return convertView;
	
	}
	/**
	 * Holds the row's child views so that rebinding a recycled row skips the findViewById lookups;
	 * it is stored in and read back from the row view's tag.
	 */
	private class MyHolder{
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
		TextView txt_4;
		TextView txt_5;
		TextView txt_6;
		TextView txt_7;
		TextView txt_price1;
		TextView txt_price2;
		TextView txt_price3;
		ImageView image_head;
		
		RelativeLayout layout_image1;
		RelativeLayout layout_image2;
		RelativeLayout layout_image3;
		ImageView image_1;
		ImageView image_2;
		ImageView image_3;
	}

}
