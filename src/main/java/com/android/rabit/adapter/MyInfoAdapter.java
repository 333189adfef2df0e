/*
 * Drives a simple menu list: one row per title, with an optional left icon, an optional right-hand
 * text, a divider under every row but the last, and optional alternating backgrounds. The
 * constructor keeps the built-in four-entry titles and icons when null is passed, and an empty
 * content array, so getCount follows the title array only.
 */
package com.android.rabit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
import com.umeng.analytics.MobclickAgent;

/**
 *  我的资料 操作
 */
public class MyInfoAdapter extends BaseAdapter {

	private String[] datalist_title = new String[]{"我的账户","我的积分","个人设置","收货地址"};
	private int[] datalist_title_ico=new int[]{R.drawable.gr_ddazh,R.drawable.gr_ddjepng,R.drawable.gr_ddszje,R.drawable.gr_ddwz};

	private String[] datalist_content = new String[]{};
	private Context this_context;
	private int style;

	/**
	 * When true, rows alternate backgrounds: even positions get 0xffd9d9d9 and odd ones
	 * 0xfff1f1f1, e.g. row 0 darker, row 1 lighter.
	 */
	boolean color;

	public MyInfoAdapter(String[] datalist_title,int[] datalist_title_ico, String[] datalist_content,
			Context this_context, int style, boolean color) {
		if (datalist_title != null)
			this.datalist_title = datalist_title;
		if(datalist_title_ico!=null)
			this.datalist_title_ico=datalist_title_ico;
		if (datalist_content != null)
			this.datalist_content = datalist_content;
		this.style = style;
		this.this_context = this_context;
		this.color = color ;
	}

	@Override
	public int getCount() {
			return datalist_title.length;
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
		HolderView myholder;
		if (convertView == null) {
			myholder = new HolderView();
			convertView = LayoutInflater.from(this_context).inflate(
					R.layout.sing_text_leftdrawble, null);
			myholder.image_ico=(ImageView)convertView.findViewById(R.id.image_ico);
			myholder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
			myholder.view_line = convertView.findViewById(R.id.view_line);
			myholder.txt_2 = (TextView) convertView.findViewById(R.id.txt_2);
			convertView.setTag(myholder);
		} else {
			myholder = (HolderView) convertView.getTag();
		}

		if(color){
			if (position % 2 == 0) {
				convertView.setBackgroundColor(0xffd9d9d9);
			} else {
				convertView.setBackgroundColor(0xfff1f1f1);
			}

		}
		// With style 1 the icon at the same index is shown, otherwise 0 clears it. An index error,
		// such as an icon array shorter than the titles, is reported to Umeng analytics instead of
		// crashing, and the title line is then skipped.
		try {
			if(style == 1){
				myholder.image_ico.setImageResource(datalist_title_ico[position]);
			}else{
				myholder.image_ico.setImageResource(0);
			}
			
			myholder.txt_1.setText(datalist_title[position]);
		} catch (Exception e) {
			MobclickAgent.reportError(this_context, e);
		}
		// Visibility is set in both branches so a recycled last row regains its divider when
		// reused at another position.
		if (position == datalist_title.length -1) {
			myholder.view_line.setVisibility(View.GONE);
		}else{
			myholder.view_line.setVisibility(View.VISIBLE);
		}
		// A non-empty content array is indexed by the same position, so it must be at least as
		// long as the titles.
		if(datalist_content.length>0){
			myholder.txt_2.setVisibility(View.VISIBLE);
			myholder.txt_2.setText(datalist_content[position]);
		}else{
			myholder.txt_2.setVisibility(View.GONE);
		}
		return convertView;
	}

	class HolderView {
		TextView txt_1, txt_2,onlyblank;
		View view_line;
		ImageView image_ico;
	}

}
