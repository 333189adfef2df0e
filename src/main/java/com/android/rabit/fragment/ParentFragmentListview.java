/*
 * Abstract list fragment that inflates a MyListView and runs load-more paging from its own scroll
 * callbacks. Reaching the bottom with the right row count increments page, clears isToTop and
 * calls getInfo, which subclasses implement to fetch and append; they also keep listSize,
 * isTasking and lb_working current.
 */
package com.android.rabit.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.rabit.android_paimai.R;
import com.android.rabit.widget.MyListView;
import com.manyi.mobile.lib.view.annotation.ViewInject;

public abstract class ParentFragmentListview extends ParentFragment implements
		View.OnClickListener, AbsListView.OnScrollListener {
	@ViewInject(R.id.mylist)
	protected MyListView mylist;
	public int page = 1;
	public boolean isTasking = false;
	boolean lb_working = true;
	protected int itemCount = 10;
	public boolean isToTop = true;
	int listSize;
	int lastItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_fragment, container,
				false);
		this_fragment = this;
		initView(view);
		return view;
	}


	protected void initView(View v) {
		// Found by findViewById because onCreateView never calls ViewUtils.inject, so the
		// annotation alone would leave the field null.
		mylist = (MyListView) v.findViewById(R.id.mylist);
		mylist.setOnScrollListener(this);
	}

	public abstract void getInfo();

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mylist.firstItemIndex = firstVisibleItem;
		lastItem = view.getLastVisiblePosition();
		Log.i("msg", "visibleItemCount:" + visibleItemCount
				+ "totalItemCount:" + totalItemCount);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Accepts a count that is a multiple of itemCount or one more than a multiple, e.g. 20 or
		// 21 rows with itemCount 10 both request the next page, while 17 does not.
		if (lastItem == listSize
				&& (listSize % itemCount == 0 || (listSize - 1) % itemCount == 0)
				&& !isTasking && lb_working) {
			page++;
			// Tells getInfo this is an append rather than a first load.
			isToTop = false;
			getInfo();
		}
	}

}
