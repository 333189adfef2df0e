package com.android.rabit.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class ParentAdapter extends BaseAdapter {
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
		return position;
	}
}
