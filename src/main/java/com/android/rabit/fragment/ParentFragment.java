/*
 * Base fragment holding the row list and adapter that subclasses fill, plus a handler that runs a
 * repeating one-second countdown over those rows.
 */
package com.android.rabit.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import com.android.rabit.obj.ObjPaiMai;

import java.util.ArrayList;

public class ParentFragment extends Fragment {
	protected BaseAdapter myAdapter;
	Fragment this_fragment;
	/**
	 * Shared between the subclass that fills it and the countdown handler, which walks every entry
	 * on each tick.
	 */
	protected ArrayList<Object> datalist = new ArrayList<Object>();

	// Counts the remaining seconds of every auction down once a second
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ObjPaiMai object;
				// Stays false unless some row still had more than one second left, so ticks
				// reschedule only while needed: a row at 3 goes 3, 2, 1, 0 and then the chain
				// stops; entries that are not ObjPaiMai throw on the cast and are skipped by the
				// empty catch.
				boolean isNeedCountTime = false;
				for (int index = 0; index < datalist.size(); index++) {
					try {
						object = (ObjPaiMai) datalist.get(index);
						long time = object.getEndTimeTs();
						if (time > 1) {
							isNeedCountTime = true;
							object.setEndTimeTs(time - 1);
						} else {
							object.setEndTimeTs(0);
						}
					} catch (Exception e) {
					}
				}
				myAdapter.notifyDataSetChanged();
				if (isNeedCountTime) {
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;

			default:
				break;
			}
		}
	};

}
