/*
 * Lets the list take the full height of all its rows.
 */
package com.android.rabit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 全部展开的ListView（放在ScrollView中）
 */
public class MyListViewFill extends ListView {

	public MyListViewFill(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge cap makes ListView sum every row's height; the shift by 2 keeps the
		// size clear of the spec's two mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
