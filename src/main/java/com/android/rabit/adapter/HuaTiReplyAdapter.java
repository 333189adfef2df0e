/*
 * Renders a topic detail list where the first item is the topic (QuanziHuaTi) and every later item
 * is a reply (HuatiReply), each with its own layout. Because getViewTypeCount and getItemViewType
 * declare two view types, the ListView keeps two recycle pools, so a reused convertView always
 * comes from the matching layout and its tagged holder fits. Both kinds of row load a circular
 * avatar through ImageLoader and load their body into a WebView by URL. Reply buttons check the
 * login flag in BaseApplication and either show the login prompt or start PublishHuaTi for a
 * result that returns to the hosting activity.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rabit.activity.quanzi.PublishHuaTi;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.HuatiReply;
import com.android.rabit.obj.QuanziHuaTi;
import com.android.rabit.utils.Constants;
import com.android.rabit.utils.Function;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HuaTiReplyAdapter extends BaseAdapter{
	/**
	 * Shared with the caller; item 0 must be a QuanziHuaTi and every other item a HuatiReply, or
	 * the casts in getView throw ClassCastException.
	 */
	private ArrayList<Object> dataList = new ArrayList<Object>();
	private Activity thisActivity;
	public HuaTiReplyAdapter(Activity thisActivity,ArrayList<Object> dataList){
		this.thisActivity = thisActivity;
		this.dataList = dataList;
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	// 第一项为话题头部，其余为回复
	@Override
	public int getItemViewType(int position) {
		if(position == 0){
			return 0;
		}else{
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must match the values getItemViewType returns, which are 0 and 1; a type outside that
		// range would break the ListView's recycling.
		return 2;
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
		// Binding branches on view type rather than on raw position, so the layout built or reused
		// always matches the pool the convertView came from.
		switch (getItemViewType(position)) {
		case 0:
			if(convertView == null){
				myholder = new MyHolder();
				convertView = LayoutInflater.from(thisActivity).inflate(R.layout.huati_head, null);
				myholder.txt_1 = (TextView)convertView.findViewById(R.id.txt_1);
				myholder.txt_2 = (TextView)convertView.findViewById(R.id.txt_2);
				myholder.txt_3 = (TextView)convertView.findViewById(R.id.txt_3);
				myholder.txt_4 = (TextView)convertView.findViewById(R.id.txt_4);
				myholder.txt_5 = (TextView)convertView.findViewById(R.id.txt_quanzhu);
				myholder.txt_6 = (TextView)convertView.findViewById(R.id.txt_pinglun);
				myholder.webview = (WebView)convertView.findViewById(R.id.webview);
				myholder.txt_8 = (TextView)convertView.findViewById(R.id.txt_share);
				myholder.txt_9 = (TextView)convertView.findViewById(R.id.txt_name);
				myholder.image_head = (ImageView)convertView.findViewById(R.id.image_head);
				convertView.setTag(myholder);
			}else{
				myholder = (MyHolder)convertView.getTag();
			}
			final QuanziHuaTi huati = (QuanziHuaTi) dataList.get(position);
			myholder.txt_1.setText(huati.getThemeAddtime());
			myholder.txt_2.setText(huati.getThemeName());
			// The comment count appears twice: in txt_3, which also serves as the reply button
			// below, and in the txt_pinglun view.
			myholder.txt_3.setText(huati.getThemeCommentcount());
			myholder.txt_5.setText(huati.getMemberName());
			myholder.txt_6.setText(huati.getThemeCommentcount());
			myholder.txt_9.setText(huati.getMemberName());
				
			ImageLoader.getInstance().displayImage("http://www.auction.example/data/upload/"+huati.getMemberAvatar(), myholder.image_head, BaseApplication.options_circle);
			
			myholder.webview.setVisibility(View.VISIBLE);
			// JavaScript is enabled and scroll bars are hidden, and the topic content is passed to
			// loadUrl, so that field is loaded as a URL rather than as inline text.
			myholder.webview.getSettings().setJavaScriptEnabled(true);		
			myholder.webview.setVerticalScrollBarEnabled(false);  
			myholder.webview.setVerticalScrollbarOverlay(false);  
			myholder.webview.setHorizontalScrollBarEnabled(false);  
			myholder.webview.setHorizontalScrollbarOverlay(false);				
			myholder.webview.loadUrl(huati.getContent());
			// Listeners are set again on every bind, so the captured huati always matches the item
			// now shown and not one from an earlier use of a recycled view.
			myholder.txt_3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!BaseApplication.is_Login){
						Function.getInstance().showLogin(thisActivity);
					}else{
						// Replying to the topic passes the theme id under the key "circleId" and
						// the type HUATIHUIFU, and uses HUATIHUIFU as the request code too.
						thisActivity.startActivityForResult(new Intent(thisActivity, PublishHuaTi.class)
						.putExtra("circleId", huati.getThemeId())
						.putExtra("type", Constants.HUATIHUIFU)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), Constants.HUATIHUIFU);
					}				
				}
			});
			myholder.txt_8.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				   // Sharing is tagged "quanzi" and identified by the topic's theme id.
				   Function.getInstance().share(thisActivity, "quanzi", huati.getThemeId());
				}
			});
			break;
		case 1:
			if(convertView == null){
				myholder = new MyHolder();
				convertView = LayoutInflater.from(thisActivity).inflate(R.layout.huati_huifu_item, null);
				myholder.txt_1 = (TextView)convertView.findViewById(R.id.txt_1);
				myholder.txt_2 = (TextView)convertView.findViewById(R.id.txt_2);
				myholder.txt_3 = (TextView)convertView.findViewById(R.id.txt_3);
				myholder.txt_4 = (TextView)convertView.findViewById(R.id.txt_4);
				myholder.txt_5 = (TextView)convertView.findViewById(R.id.txt_5);
				myholder.txt_6 = (TextView)convertView.findViewById(R.id.txt_6);
				// In the reply layout the WebView has the id txt_7; since one holder class serves
				// both layouts, txt_8 and txt_9 stay null here, and txt_2 and txt_4 are found but
				// never filled.
				myholder.webview = (WebView)convertView.findViewById(R.id.txt_7);
				myholder.image_head = (ImageView)convertView.findViewById(R.id.image_head);
				convertView.setTag(myholder);
			}else{
				myholder = (MyHolder)convertView.getTag();
			}
			final HuatiReply object = (HuatiReply) dataList.get(position);
			String dateString = object.getReplyAddtime();
			String titleString = object.getCmLevelname();
			myholder.txt_1.setText("["+dateString+"] "+titleString);
			myholder.txt_5.setText(object.getMemberName());
			// The reply level and the level are joined by a single space.
			myholder.txt_6.setText(object.getReplyLevel()+" "+object.getLevel());
			
			ImageLoader.getInstance().displayImage("http://www.auction.example/data/upload/"+object.getMemberAvatar(), myholder.image_head, BaseApplication.options_circle);
			
			myholder.webview.getSettings().setJavaScriptEnabled(true);		
			myholder.webview.loadUrl(object.getReplyContent());
			myholder.txt_3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!BaseApplication.is_Login){
						Function.getInstance().showLogin(thisActivity);
					}else{
						// Replying to a reply adds the replied member's id and name and uses the
						// type HUATIHUIFUSUB, while the request code stays HUATIHUIFU, so both
						// kinds of reply return to the activity under the same request code.
						thisActivity.startActivityForResult(new Intent(thisActivity, PublishHuaTi.class)
						.putExtra("circleId", object.getThemeId())					
						.putExtra("replyReplyid", object.getMemberId())
						.putExtra("replyReplyname", object.getMemberName())
						.putExtra("type", Constants.HUATIHUIFUSUB)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), Constants.HUATIHUIFU);
					}
				}
			});
			
			break;
		default:
			break;
		}
		
		
		return convertView;
	}

	/**
	 * Holds the child views for both layouts; each layout fills only the fields it has.
	 */
	private class MyHolder{
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
		TextView txt_4;
		TextView txt_5;
		TextView txt_6;
		TextView txt_8;
		TextView txt_9;
		WebView webview;
		ImageView image_head;
	}

}
