/*
 * Adds a pull-to-refresh header to a ListView, kept above the first item and hidden by a negative
 * top padding equal to its own height. A downward drag that starts at the top turns into header
 * padding. A release far enough down calls the listener and leaves the header showing until
 * onRefreshComplete hides it again.
 */
package com.android.rabit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.rabit.android_paimai.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 带下拉刷新头的ListView（头部占第0行）
 */
public class MyListView extends ListView {
	/**
	 * Read only on ACTION_DOWN and never set in this class; a pull can start only while it is 0.
	 */
	public int firstItemIndex;
	private View headView;
	private TextView arrow, description, updated_at;
	private ProgressBar progress_bar;
	private int headHeight;
	/**
	 * -1 means no pull is being tracked; otherwise it holds the Y of the down event.
	 */
	private float startY = -1;
	/**
	 * True from a triggering release until onRefreshComplete; while true, new pulls are refused
	 * and the header stays open.
	 */
	private boolean isRefreshing;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null);
		arrow = (TextView) headView.findViewById(R.id.arrow);
		description = (TextView) headView.findViewById(R.id.description);
		updated_at = (TextView) headView.findViewById(R.id.updated_at);
		progress_bar = (ProgressBar) headView.findViewById(R.id.progress_bar);
		// Zero specs are UNSPECIFIED, so the header reports its natural height before any layout
		// has run.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Added as a non-selectable header, so it takes row 0 of the adapter.
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = firstItemIndex == 0 && !isRefreshing ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0) {
				// Half the finger travel, minus the header height. With headHeight 100 and a 300
				// px drag, top = 150 - 100 = 50, so the header is fully out and shows the release
				// text.
				int top = (int) (ev.getY() - startY) / 2 - headHeight;
				headView.setPadding(0, Math.max(top, -headHeight), 0, 0);
				description.setText(top > 0 ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			// Same threshold as top > 0 in ACTION_MOVE. Without a listener, the header closes
			// again instead.
			if (startY >= 0 && (ev.getY() - startY) / 2 > headHeight && refreshListener != null) {
				isRefreshing = true;
				headView.setPadding(0, 0, 0, 0);
				arrow.setVisibility(View.GONE);
				progress_bar.setVisibility(View.VISIBLE);
				description.setText("正在刷新...");
				refreshListener.onRefresh();
			} else if (!isRefreshing) {
				headView.setPadding(0, -headHeight, 0, 0);
			}
			startY = -1;
			break;
		}
		// The event is always passed on, so normal scrolling still works during a pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * Until this is called after a refresh, isRefreshing stays true and no further pull can start.
	 */
	public void onRefreshComplete() {
		isRefreshing = false;
		headView.setPadding(0, -headHeight, 0, 0);
		arrow.setVisibility(View.VISIBLE);
		progress_bar.setVisibility(View.GONE);
		description.setText("下拉刷新");
		updated_at.setText("最近更新:" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
	}
}
