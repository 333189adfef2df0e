/*
 * Binds rows of an auction list, choosing the row layout and the data type by the style value
 * given to the constructor. Style 5 shows one member row at position 0 followed by lot rows. Style
 * 6 shows lot rows in a compact layout, and style 7 shows lot rows with a large picture. Each
 * branch inflates its layout once, keeps the child views in a MyHolder stored as the view tag, and
 * rebinds from the list when a view is reused. Style 7 pictures go through imageThread, which
 * reads the image size over the network and then, on the UI thread, hands the URL to ImageLoader
 * and resizes the view.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjPaiMai;
import com.android.rabit.obj.ObjQuanyou;
import com.android.rabit.utils.Function;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ZhuanChangPaiPinAdapter extends BaseAdapter{
	
	/**
	 * The constructor replaces this with the caller's list reference. Changes the caller makes to
	 * that list appear after notifyDataSetChanged.
	 */
	private ArrayList<Object> dataList = new ArrayList<Object>();
	private Activity thisActivity;
	/**
	 * Selects the branch in getView. Only 5, 6 and 7 bind anything; any other value returns the
	 * passed view unchanged.
	 */
	private int style;

	public ZhuanChangPaiPinAdapter(Activity activity,ArrayList<Object> array,int style){
		this.thisActivity=activity;
		this.dataList=array;
		this.style=style;
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 is type 0 (the member row) and every later position is type 1 (a lot row).
		// This split is used only when style is 5, where getViewTypeCount reports two types so a
		// recycled view of one layout is not handed to the other.
		switch (position) {
		case 0:
			return 0;

		default:
			return 1;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return (style == 5) ? 2 : 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(style == 5){
			MyHolder myholder;
			switch (getItemViewType(position)) {
			case 0:
				if(convertView==null){
					myholder=new MyHolder();
					convertView=LayoutInflater.from(thisActivity).inflate(R.layout.quanzi_quanyou_item, null);
					
					myholder.txt_1=(TextView) convertView.findViewById(R.id.txt_1);
					myholder.txt_2=(TextView) convertView.findViewById(R.id.txt_2);
					myholder.txt_3=(TextView) convertView.findViewById(R.id.txt_3);
					myholder.txt_4=(TextView) convertView.findViewById(R.id.txt_4);
					myholder.txt_5=(TextView) convertView.findViewById(R.id.txt_5);
					myholder.image_head=(ImageView) convertView.findViewById(R.id.image_head);
					
					convertView.setTag(myholder);
				}else{
					myholder=(MyHolder) convertView.getTag();
				}
				
				// For style 5 the list must hold an ObjQuanyou at position 0 and an ObjPaiMai
				// everywhere else; any other type here throws ClassCastException.
				ObjQuanyou object=(ObjQuanyou) dataList.get(position);
				
				String image1Path = "http://www.auction.example/data/upload/" + object.getMemberAvatar();
				if(!"".equals(image1Path) && image1Path != null){
					ImageLoader.getInstance().displayImage(image1Path,myholder.image_head,BaseApplication.options_circle);
				}
				
				myholder.txt_1.setText(object.getMemberName());
				myholder.txt_2.setText(object.getCmJointime());
				// The circle owner level gets its label shown in txt_3 and a badge background on
				// txt_4 with empty text. Other levels hide txt_3 with INVISIBLE, which keeps its
				// space, and print the level name in txt_4.
				if("圈主".equals(object.getCmLevelname())){
					myholder.txt_3.setText("圈主");
					myholder.txt_3.setVisibility(View.VISIBLE);
					myholder.txt_4.setBackgroundResource(R.drawable.quanzhu);
					myholder.txt_4.setText("");
				}else{
					myholder.txt_3.setVisibility(View.INVISIBLE);
					myholder.txt_4.setText(object.getCmLevelname());
				}
				myholder.txt_5.setText(object.getCmIntro());							
				
				break;
			case 1:
				if(convertView==null){
					myholder=new MyHolder();
					convertView=LayoutInflater.from(thisActivity).inflate(R.layout.zhuanchang_paipin_item, null);
					
					myholder.txt_1=(TextView) convertView.findViewById(R.id.txt_1);
					myholder.txt_2=(TextView) convertView.findViewById(R.id.txt_2);
					myholder.txt_3=(TextView) convertView.findViewById(R.id.txt_3);
					myholder.txt_4=(TextView) convertView.findViewById(R.id.txt_4);
					myholder.image_head=(ImageView) convertView.findViewById(R.id.image_head);
					
					convertView.setTag(myholder);
				}else{
					myholder=(MyHolder) convertView.getTag();
				}
				
				ObjPaiMai object_paipin=(ObjPaiMai) dataList.get(position);
				
				myholder.txt_1.setText(object_paipin.getFieldTitle());
				myholder.txt_3.setText(object_paipin.getLotsChujia());
				// In style 5 lot rows the fourth text is hidden; styles 6 and 7 use it for the
				// browse count.
				myholder.txt_4.setVisibility(View.GONE);
				
				String picPath = "http://www.auction.example/data/upload/" + object_paipin.getFieldThumb();
				if(picPath != null && !"".equals(picPath)){
					ImageLoader.getInstance().displayImage(picPath,myholder.image_head,BaseApplication.options);
				}
			
				
				// The lot state picks the price label and the text of txt_3. State 0 counts down
				// to the end, 1 shows the start and end dates with a starting price, and 2 shows
				// the final price and an ended mark. Other values keep the chujia text from above
				// in txt_3 and leave txt_2 as it was.
				switch (object_paipin.getStyle()) {
				case 0:
					myholder.txt_2.setText("当前价:" + object_paipin.getPrice());
					// The end value is split as a count of seconds into days, hours, minutes and
					// seconds. For example, 90061 gives 1 day, 1 hour, 1 minute and 1 second,
					// shown as 01天01时01分01秒.
					long seconds = object_paipin.getEndTimeTs();
					long days = seconds / (60l * 60l * 24l);
					long hour = (seconds % (60l * 60l * 24l)) / (60l * 60l);
					long min = (seconds % (60 * 60)) / 60l;
					myholder.txt_3.setText(" 距离结束" + String.format("%02d",days) + "天" + String.format("%02d",hour) + "时"
							+ String.format("%02d",min) + "分"
							+ String.format("%02d",seconds % 60l) + "秒");
					try{
					// The index pairs 5-7, 8-10, 11-13 and 14-16 fall on the two-digit day, hour,
					// minute and second fields. The leading space and four characters take indices
					// 0 to 4, and each field is followed by one unit character.
					Function.getInstance().setTextViewSpan(myholder.txt_3, 16, 5, 7, 0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_3, 16, 8, 10, 0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_3, 16, 11, 13, 0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_3, 16, 14, 16, 0xff8f1d34);
					}catch(Exception e){
						
					}
					break;
				case 1:
					myholder.txt_2.setText("起拍价:" + object_paipin.getPrice());
					myholder.txt_3.setText(" " + Function.getInstance().reserveDate(object_paipin.getBeginTime()) + "-" + Function.getInstance().reserveDate(object_paipin.getEndTime()));
					try{
					// These positions depend on the layout of the strings reserveDate returns, so
					// a change to that format moves the highlighted ranges.
					Function.getInstance().setTextViewSpan(myholder.txt_3, 16, 1, 3, 0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_3, 16, 4, 6, 0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_3, 16, 8, 13, 0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_3, 16, 14, 16, 0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_3, 16, 17, 19, 0xff8f1d34);
					Function.getInstance().setTextViewSpan(myholder.txt_3, 16, 21, 26, 0xff8f1d34);
					}catch(Exception e){
						
					}
					break;
				case 2:
					myholder.txt_2.setText("最终价:" + object_paipin.getPrice());
					myholder.txt_3.setText("已结束");
					Function.getInstance().setTextViewSpan(myholder.txt_3, 18, 0, myholder.txt_3.length(), 0xff8f1d34);
					break;

				default:
					break;
				}
				// Each of the three price labels is four characters long, so index 4 is where the
				// price itself starts, and the span runs from there to the end.
				Function.getInstance().setTextViewSpan(myholder.txt_2,18,4,myholder.txt_2.length(),0xff8f1d34);
				break;
			default:
				break;
			}
					
		}else if(style == 6){
			MyHolder myholder;
			if(convertView==null){
				myholder=new MyHolder();
				convertView=LayoutInflater.from(thisActivity).inflate(R.layout.zhuanchang_paipin_item, null);
				
				myholder.txt_1=(TextView) convertView.findViewById(R.id.txt_1);
				myholder.txt_2=(TextView) convertView.findViewById(R.id.txt_2);
				myholder.txt_3=(TextView) convertView.findViewById(R.id.txt_3);
				myholder.txt_4=(TextView) convertView.findViewById(R.id.txt_4);
				myholder.image_head=(ImageView) convertView.findViewById(R.id.image_head);
				
				convertView.setTag(myholder);
			}else{
				myholder=(MyHolder) convertView.getTag();
			}
			
			ObjPaiMai object=(ObjPaiMai) dataList.get(position);
			
			myholder.txt_1.setText(object.getFieldTitle());
			// Style 6 fills txt_2 to txt_4 directly from the price, chujia and browse-count
			// fields, with no label added here.
			myholder.txt_2.setText(object.getPrice());
			myholder.txt_3.setText(object.getLotsChujia());
			myholder.txt_4.setText(object.getLotsBrowseNum());
			
			String picPath = "http://www.auction.example/data/upload/" + object.getFieldThumb();
			if(picPath != null && !"".equals(picPath)){
				ImageLoader.getInstance().displayImage(picPath,myholder.image_head,BaseApplication.options);
			}
			
			// The fixed offsets 5, 1 and length minus 3 rely on the format of the strings returned
			// by getPrice, getLotsChujia and getLotsBrowseNum.
			Function.getInstance().setTextViewSpan(myholder.txt_2,18,5,myholder.txt_2.length(),0xff8f1d34);
			Function.getInstance().setTextViewSpan(myholder.txt_3,18,1,(myholder.txt_3.length()-3),0xff8f1d34);
			Function.getInstance().setTextViewSpan(myholder.txt_4,18,1,(myholder.txt_4.length()-3),0xff8f1d34);				
		}else if(style == 7){
			MyHolder myholder;
			if(convertView==null){
				myholder=new MyHolder();
				convertView=LayoutInflater.from(thisActivity).inflate(R.layout.zhuanchang_paipin_item_pic, null);
				
				myholder.txt_1=(TextView) convertView.findViewById(R.id.txt_1);
				myholder.txt_2=(TextView) convertView.findViewById(R.id.txt_2);
				myholder.txt_3=(TextView) convertView.findViewById(R.id.txt_3);
				myholder.txt_4=(TextView) convertView.findViewById(R.id.txt_4);
				myholder.image_head=(ImageView) convertView.findViewById(R.id.image_head);
				
				convertView.setTag(myholder);
			}else{
				myholder=(MyHolder) convertView.getTag();
			}
			
			ObjPaiMai object=(ObjPaiMai) dataList.get(position);
			
			myholder.txt_1.setText(object.getFieldTitle());
			myholder.txt_2.setText(object.getPrice());
			myholder.txt_3.setText(object.getLotsChujia());
			myholder.txt_4.setText(object.getLotsBrowseNum());
	
			// Style 7 uses the large image field instead of the thumbnail used by the other lot
			// rows.
			String picPath = "http://www.auction.example/data/upload/" + object.getGoodsImageMax();
			// A new thread is started on every bind, including for recycled rows. The view remembers
			// the picture it now shows, so a thread of an earlier row leaves it alone.
			myholder.image_head.setTag(picPath);
			new imageThread(picPath,myholder.image_head).start();
			
			Function.getInstance().setTextViewSpan(myholder.txt_2,18,5,myholder.txt_2.length(),0xff8f1d34);
			Function.getInstance().setTextViewSpan(myholder.txt_3,18,1,(myholder.txt_3.length()-3),0xff8f1d34);
			Function.getInstance().setTextViewSpan(myholder.txt_4,18,1,(myholder.txt_4.length()-3),0xff8f1d34);
			
		}
		return convertView;
	}
	
	/*Holder*/
	private class MyHolder{
		/**
		 * Only the member layout looks up txt_5; in lot rows it stays null.
		 */
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
		TextView txt_4;
		TextView txt_5;
		ImageView image_head;
	}
	
	/*Reads the image bounds, then shows the image scaled to the screen width*/
	private class imageThread extends Thread{
		
		/**
		 * The URL to fetch, which is also compared with the view's tag before anything is shown.
		 */
		String imageUrl;
		ImageView imageView;
		
		public imageThread(String imageUrl,ImageView imageView){
			this.imageUrl=imageUrl;
			this.imageView=imageView;
		}
		@Override
		public void run() {
			super.run();
			URL m_url;
			try {
				m_url = new URL(imageUrl);
				HttpURLConnection con = (HttpURLConnection) m_url.openConnection();
				InputStream in = con.getInputStream();
				BitmapFactory.Options options=new BitmapFactory.Options(); 
				// With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
				// building a bitmap, so no pixel memory is allocated here.
				options.inJustDecodeBounds=true;
				BitmapFactory.decodeStream(in, null, options);
				in.close();
				con.disconnect();
				final int height = options.outHeight;
				final int width = options.outWidth;
				final String sizeInfo = "高度是" + height  + "宽度是" + width;
				// Views may only be changed on the UI thread, so the measured size is passed back
				// through runOnUiThread.
				thisActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(imageUrl != null && !"".equals(imageUrl) && imageUrl.equals(imageView.getTag())){
							// ImageLoader does the actual image load; this thread only supplied
							// the dimensions used below.
							ImageLoader.getInstance().displayImage(imageUrl, imageView, BaseApplication.options);
							// The view is made 20 narrower than BaseApplication.ScreenWidth and
							// keeps the image's aspect ratio. With a width of 1080 and an 800 by
							// 600 image, it becomes 1060 wide and 1060*600/800 = 795 high.
							RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(BaseApplication.ScreenWidth - 20, (BaseApplication.ScreenWidth - 20) * height / width);
							rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
							imageView.setLayoutParams(rp);
							Log.i("paimai",sizeInfo + " " + imageUrl);
						}
						
					}
				});
				
			} catch (Exception e) {
				// A network or decode failure ends the thread after printing the trace, and the
				// view gets no new image or size from this run.
				e.printStackTrace();
			}
			
		
		}
		
	}

}
