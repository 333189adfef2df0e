/*
 * Shows a single-choice list of circle classes as radio buttons, keeping the selection in each
 * ObjQuanZiClass's check flag rather than in the views. Checking a row sets only that row's flag,
 * stores its class id in the static CreateQuanZi.classId, and refreshes the list so every button
 * redraws from the flags.
 */
package com.android.rabit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.android.rabit.activity.quanzi.CreateQuanZi;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjQuanZiClass;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class QuanziClassAdapter extends BaseAdapter{
	private List<ObjQuanZiClass> datalist=new ArrayList<ObjQuanZiClass>();
	private Activity thisActivity;
	public QuanziClassAdapter(Activity thisActivity,List<ObjQuanZiClass> datalist) {
		this.thisActivity=thisActivity;
		this.datalist=datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no recycled button
		// keeps a listener bound to another row.
		MyHolder myholder=new MyHolder();
		convertView=LayoutInflater.from(thisActivity).inflate(R.layout.layout_radio, null);
		myholder.txt_1=(RadioButton) convertView.findViewById(R.id.checkBox1);
		convertView.setTag(myholder);
		final ObjQuanZiClass object=datalist.get(position);
		myholder.txt_1.setText(object.getClassName());
		myholder.txt_1.setTag(object.getClassId());
		// setChecked runs before this call attaches the new listener, so restoring the stored
		// state here does not trigger the selection logic.
		myholder.txt_1.setChecked(object.isCheck());
		final int index=position;
		myholder.txt_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Example: with three classes and index 1, the flags become false, true, false.
				// The callback runs on any change, unchecking included, and always marks this row
				// as the selected one.
				for (int i = 0; i < datalist.size(); i++) {
					boolean boo=false;
					if (i==index) {
						boo=true;
					}
					datalist.get(i).setCheck(boo);
				}
				CreateQuanZi.classId=datalist.get(index).getClassId();
				QuanziClassAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
	private class MyHolder{
		RadioButton txt_1;
	}
}
