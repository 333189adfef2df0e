/*
 * Base class for paged lists. getInfo, which subclasses implement, loads the current page.
 * Pull-to-refresh clears the data and returns to page 1. When scrolling stops on the last row of a
 * full page, the next page loads.
 */
package com.android.rabit.android_paimai;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.manyi.mobile.lib.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 分页列表页面的父类：下拉刷新回到第一页，滑到底部加载下一页
 */
public abstract class ParentActivityListview extends ParentActivity implements AbsListView.OnScrollListener {
	@ViewInject(R.id.mylistview)
	protected com.android.rabit.widget.MyListView list;
	protected ArrayList<Object> arraylist = new ArrayList<Object>();
	public int page = 1;
	public boolean isTasking = false;
	protected boolean lb_working = true;
	protected int itemCount = 10;
	protected int listSize;
	int lastItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list.setOnScrollListener(this);
		list.setonRefreshListener(new com.android.rabit.widget.MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				arraylist.clear();
				((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
				getInfo();
				list.onRefreshComplete();
			}
		});
	}

	public abstract void getInfo();

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		list.firstItemIndex = firstVisibleItem;
		lastItem = view.getLastVisiblePosition();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when the last visible position equals listSize and listSize is a
		// multiple of itemCount, or one more than a multiple. For example, with 10 per page, a
		// listSize of 20 or 21 triggers a load; 15 means the last page was short, so nothing
		// loads.
		if (lastItem == listSize && (listSize % itemCount == 0 || (listSize - 1) % itemCount == 0)
				&& !isTasking && lb_working) {
			page++;
			getInfo();
		}
	}
}
