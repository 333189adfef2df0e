/*
 * Binds a list of auction lots to ListView rows, one inflated row per lot showing title, price,
 * bid and view counts, a state label and a time line whose text and highlighted spans depend on
 * the lot's style value. Row views are reused through a holder kept in the view's tag. On each
 * bind, a background thread fetches only the thumbnail's dimensions over HTTP. It then hands the
 * URL to the shared ImageLoader on the UI thread and resizes the ImageView to the screen width
 * minus 20, keeping the image's aspect ratio.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjPaiMai;
import com.android.rabit.utils.Function;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CanPinAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this empty list with the caller's own list, so later changes to it
	 * show after notifyDataSetChanged; every element must be an ObjPaiMai or getView throws
	 * ClassCastException.
	 */
	private ArrayList<Object> dataList = new ArrayList<Object>();
	private Activity thisActivity;
	private int style;
	public CanPinAdapter(Activity thisActivity,ArrayList<Object> dataList,int style){
		this.thisActivity = thisActivity;
		this.dataList = dataList;
		this.style = style;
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
		// A row layout is inflated only when the ListView offers no recycled view; otherwise the
		// holder saved in the tag gives the same child views without another findViewById pass.
		if(convertView == null){
			myholder = new MyHolder();
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.canpai_item, null);
			myholder.image_head = (ImageView)convertView.findViewById(R.id.image_head);
			myholder.txt_state = (TextView)convertView.findViewById(R.id.txt_state);
			myholder.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
			myholder.txt_content = (TextView)convertView.findViewById(R.id.txt_content);
			myholder.txt_price = (TextView)convertView.findViewById(R.id.txt_price);
			myholder.txt_chujia = (TextView)convertView.findViewById(R.id.txt_chujia);
			myholder.txt_weiguan = (TextView)convertView.findViewById(R.id.txt_weiguan);
			myholder.txt_time = (TextView)convertView.findViewById(R.id.txt_time);
			convertView.setTag(myholder);
		}else{
			myholder = (MyHolder)convertView.getTag();
		}
		final ObjPaiMai object = (ObjPaiMai) dataList.get(position);
		
		String picPath = "http://www.auction.example/data/upload/"+object.getFieldThumb();
		myholder.txt_title.setText(object.getFieldTitle());
		// A lot with no price yet, either null or empty, shows its start price in both price
		// fields.
		if(object.getPrice()==null||"".equals(object.getPrice())){
			myholder.txt_content.setText("最新出价:"+object.getStartprice());
			myholder.txt_price.setText("当前价:"+object.getStartprice());
		}else{
			myholder.txt_content.setText("最新出价:"+object.getPrice());//最新出价
			myholder.txt_price.setText("当前价:"+object.getPrice());//当前价格
		}
		myholder.txt_chujia.setText(object.getLotsChujia()+"次出价");//出价次数
		myholder.txt_weiguan.setText(object.getLotsBrowseNum()+"次围观");//围观次数
		
		
		// 记下此行的图片地址，之前行的线程不再改这个视图
		myholder.image_head.setTag(picPath);
		// A new thread starts on every bind, including rebinds while scrolling, so one row can
		// have several threads in flight; the tag check inside the thread decides which one may
		// change the view.
		new imageThread(picPath, myholder.image_head).start();
		switch (object.getStyle()) {
			case 0:
				myholder.txt_state.setText("夺宝中");			
				
				// The end-time value is used as a count of remaining seconds: 90061 gives 1 day,
				// 90061 % 86400 / 3600 = 1 hour, 90061 % 3600 / 60 = 1 minute and 1 second, shown
				// as " 距离结束01天01时01分01秒".
				long seconds = object.getEndTimeTs();
				long day = seconds / (24 * 3600); // 相差天数 
				long hour = seconds % (24 * 3600)/3600; // 相差小时 
				long min = seconds % 3600 / 60; // 相差分钟 
				myholder.txt_time.setText(" 距离结束"+String.format("%02d", day)+"天"+String.format("%02d", hour)+"时"
						+String.format("%02d", min)+"分"+String.format("%02d", seconds%60)+"秒");
				try {					
					// The index pairs 5–7, 8–10, 11–13 and 14–16 fall on the four two-digit
					// numbers of that string (a space and four characters come before the day), so
					// they line up only while the day count stays below 100; any exception from
					// the helper is swallowed and leaves the text unstyled.
					Function.getInstance().setTextViewSpan(myholder.txt_time,16,5,7,0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_time,16,8,10,0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_time,16,11,13,0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_time,16,14,16,0xff8f1d34);
				} catch (Exception e) {
				}
				break;
			case 1:
				myholder.txt_state.setText("即将开始");
				// Begin and end times are formatted by Function.reserveDate and joined by a hyphen
				// after a leading space; the span offsets below depend on the length of that
				// formatted output.
				myholder.txt_time.setText(" " + Function.getInstance().reserveDate(object.getBeginTime())+"-"
						+ Function.getInstance().reserveDate(object.getEndTime()));
				try {
					Function.getInstance().setTextViewSpan(myholder.txt_time,16,1,3,0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_time,16,4,6,0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_time,16,8,13,0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_time,16,14,16,0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_time,16,17,19,0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_time,16,21,26,0xff8f1d34);
				} catch (Exception e) {
				}
				break;
			case 2:
				
				// The logged-in user id is turned into a String so it can be compared as text with
				// the lot's user id; the winner sees one label and everyone else the other.
				if((BaseApplication.userId+"").equals(object.getUserId())){
					myholder.txt_state.setText("恭喜得宝");
				}else{
					myholder.txt_state.setText("遗憾失宝");
				}								
				myholder.txt_time.setText(" 已结束");
				try {
					Function.getInstance().setTextViewSpan(myholder.txt_time,16,1,4,0xff8f1d34);
				} catch (Exception e) {
				}
				break;

			// Other style values change neither the state text nor the time text.
			default:
				break;
			}	
		
		
		return convertView;
	}
	
	/**
	 * Background thread that reads a remote image's width and height, then updates one row's image
	 * view on the UI thread.
	 */
	private class imageThread extends Thread {
		String imageUrl;
		ImageView imageView;

		public imageThread(String imageUrl, ImageView imageView) {
			this.imageUrl = imageUrl;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			super.run();
			try {
				// Each run opens its own connection, and the stream and connection are closed
				// right after the bounds decode, before any UI work is posted.
				java.net.URL m_url = new URL(imageUrl);
				HttpURLConnection con = (HttpURLConnection) m_url.openConnection();
				InputStream in = con.getInputStream(); // 得到网络返回的输入流
				BitmapFactory.Options options = new BitmapFactory.Options();
				
				// 只读取图片尺寸，不解码像素
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, options);
				in.close();
				con.disconnect();
				 
				final int height = options.outHeight; // 图片高度
				final int width= options.outWidth; // 图片宽度
				String s="高度是"+height+"宽度是"+width;
				// View changes must run on the UI thread, so the result is posted with
				// runOnUiThread; height, width and s are final or effectively final so the
				// Runnable can capture them.
				thisActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// The update is skipped when the URL is empty or the view's tag now holds
						// another row's URL, which happens after the view is recycled for a
						// different lot.
						if(imageUrl!=null && !"".equals(imageUrl) && imageUrl.equals(imageView.getTag())){
							ImageLoader.getInstance().displayImage(imageUrl, imageView, BaseApplication.options);
							
							// The width is ScreenWidth - 20 and the height is scaled by the same
							// ratio, multiplying before dividing to keep integer precision: with a
							// 1080 screen and an 800x600 image, the width is 1060 and the height
							// 1060*600/800 = 795.
							LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(BaseApplication.ScreenWidth-20, (BaseApplication.ScreenWidth-20)*height/width);
							

							imageView.setLayoutParams(rp); 
							Log.i("paimai", s+" "+imageUrl);
						}					
					}
				});
				
			} catch (Exception e) {
				// Any failure, such as a bad URL or a network error, is only printed, and the
				// image view keeps its previous image and size.
				e.printStackTrace();
			}
		}
	}
		
	

	/**
	 * Caches a row's child views so a recycled row can be rebound without looking them up again.
	 */
	private class MyHolder{
		ImageView image_head;
		TextView txt_state;
		TextView txt_title;
		TextView txt_content;
		TextView txt_price;
		TextView txt_chujia;
		TextView txt_weiguan;
		TextView txt_time;
	}
	
}
