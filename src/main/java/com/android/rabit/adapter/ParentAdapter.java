/*
 * Base class for the list adapters. It keeps the data list, answers count, item and id from it,
 * and offers two row builders that subclasses call from getView. textItem builds a single-text row
 * and stores the TextView itself as the tag. recordItem builds a four-field record row and stores
 * a holder as the tag.
 */
package com.android.rabit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;

import java.util.List;

public abstract class ParentAdapter extends BaseAdapter {
	/**
	 * Shared with subclasses, which cast its elements to their own item types.
	 */
	protected List<?> datalist;

	public ParentAdapter(List<?> datalist) {
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay attached to items when the list
		// changes.
		return position;
	}

	/** 选择列表的一行文字 */
	protected View textItem(Activity thisActivity, View convertView, ViewGroup parent, String text) {
		TextView view;
		// A recycled row's tag is cast to TextView, so the row must have been built by textItem
		// and not by recordItem.
		if (convertView == null) {
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.bottom_list_item, parent, false);
			view = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(view);
		} else {
			view = (TextView) convertView.getTag();
		}
		view.setText(text);
		return convertView;
	}

	/** 充值、提现记录的一行：单号、状态、时间、金额 */
	protected View recordItem(Activity thisActivity, View convertView, ViewGroup parent, String num, String state, String time, String money) {
		RecordHolder myholder;
		// A new row has its number, state, time and money views looked up once; a recycled row
		// takes them from its RecordHolder tag.
		if (convertView == null) {
			myholder = new RecordHolder();
			convertView = LayoutInflater.from(thisActivity).inflate(R.layout.yu_e_chongzhi_detail_list_item, parent, false);
			myholder.num = (TextView) convertView.findViewById(R.id.num);
			myholder.state = (TextView) convertView.findViewById(R.id.state);
			myholder.time = (TextView) convertView.findViewById(R.id.time);
			myholder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(myholder);
		} else {
			myholder = (RecordHolder) convertView.getTag();
		}
		myholder.num.setText(num);
		myholder.state.setText(state);
		myholder.time.setText(time);
		myholder.money.setText(money);
		return convertView;
	}

	/**
	 * Static holder for the four views of one record row.
	 */
	private static class RecordHolder {
		TextView num;
		TextView state;
		TextView time;
		TextView money;
	}
}
