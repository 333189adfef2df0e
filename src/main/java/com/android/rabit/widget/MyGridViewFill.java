/*
 * Makes a GridView measure tall enough for all its rows, so the whole grid shows inside a
 * scrolling parent.
 */
package com.android.rabit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 全部展开的GridView（放在ScrollView中）
 */
public class MyGridViewFill extends GridView {

	public MyGridViewFill(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because a measure spec keeps its mode in the top two
		// bits, and AT_MOST lets the grid add up every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
