/*
 * Shows notices as rows of title, content and time, reusing each inflated row through a holder
 * stored in its tag.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjNotice;

import java.util.List;

/**
 * 公告列表Adapter
 */
public class NoticeAdapter extends ParentAdapter {
	private Activity thisActivity;

	public NoticeAdapter(Activity thisActivity, List<ObjNotice> dataList) {
		super(dataList);
		this.thisActivity = thisActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myholder;
		// A new row is inflated and its three text views are looked up once and kept in the tag; a
		// recycled row reads them back from the tag instead of searching again.
		if (convertView == null) {
			myholder = new MyHolder();
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.notice_item, parent, false);
			myholder.title = (TextView) convertView.findViewById(R.id.title);
			myholder.content = (TextView) convertView.findViewById(R.id.content);
			myholder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(myholder);
		} else {
			myholder = (MyHolder) convertView.getTag();
		}
		// Items are cast to ObjNotice, which matches the list type accepted by the constructor.
		ObjNotice object = (ObjNotice) datalist.get(position);
		myholder.title.setText(object.getTitle());
		myholder.content.setText(object.getContent());
		myholder.time.setText(object.getTime());
		return convertView;
	}

	/**
	 * Caches one row's views so that scrolling avoids repeated findViewById calls.
	 */
	private class MyHolder {
		TextView title;
		TextView content;
		TextView time;
	}
}
