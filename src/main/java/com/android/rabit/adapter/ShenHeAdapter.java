/*
 * Lists pending requests to join a circle (ObjQuanziNotice) with the applicant's name, the circle,
 * the reason and an avatar, plus approve and reject buttons. Each button sends an audisCircleInfo
 * request through HttpsUtils with state 1 or 2 and the row's member and circle ids. On a
 * successful response the adapter shows a toast and finishes the host activity, so one decision
 * closes the whole screen; failure responses do nothing. Row views are recycled through a MyHolder
 * tag.
 */
package com.android.rabit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjQuanziNotice;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.RoundImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ShenHeAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this list with the caller's, which is then shared with the caller.
	 */
	private List<Object> dataList=new ArrayList<Object>();
	private Activity thisActivity;
	public ShenHeAdapter(Activity thisActivity,List<Object> dataList){
		this.thisActivity=thisActivity;
		this.dataList=dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myholder;
		if (convertView==null) {
			myholder=new MyHolder();
			convertView=LayoutInflater.from(thisActivity).inflate(R.layout.quanzishenhe, null);
			myholder.txt_1=(TextView) convertView.findViewById(R.id.textView1);
			myholder.txt_2=(TextView) convertView.findViewById(R.id.textView2);
			myholder.txt_3=(TextView) convertView.findViewById(R.id.textView3);
			myholder.image_1=(RoundImageView) convertView.findViewById(R.id.imageView1);
			myholder.btn_cancle=(Button) convertView.findViewById(R.id.btn_cancle);
			myholder.btn_ok=(Button) convertView.findViewById(R.id.btn_ok);
			convertView.setTag(myholder);
		}else {
			myholder=(MyHolder) convertView.getTag();
		}
		// Elements must be ObjQuanziNotice. The variable is final so the click handlers below
		// capture this row's ids.
		final ObjQuanziNotice object=(ObjQuanziNotice) dataList.get(position);
		myholder.txt_1.setText(object.getMemberName());
		myholder.txt_2.setText("申请加入"+object.getCircleName());
		myholder.txt_3.setText("申请理由"+object.getCmApplycontent());
		String url="http://www.shop.example/data/upload/"+object.getMemberAvatar();
		// Unlike the other adapters, this one loads the avatar through
		// BaseApplication.bitmapUtils, and skips it when the name is null or empty.
		if (object.getMemberAvatar()!=null && !"".equals(object.getMemberAvatar())) {
			BaseApplication.bitmapUtils.display(myholder.image_1,url,BaseApplication.bitmapDisplayoptions,null);
		}
		// Listeners are set again on every bind and replace those from the row a recycled view
		// showed before.
		myholder.btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//state	1：通过 2：不通过
				try {
					// The query carries the action, the decision state and both ids. The
					// exceptions caught below are checked ones that sendHttpData declares.
					HttpsUtils.sendHttpData(thisActivity, URLUtils.HOST + "mobile.do?from=android&imei=10000000000&rowCountPerPage=10&act=audisCircleInfo&state=1&memberId="+object.getMemberId()+"&circleId="+object.getCircleId(), new CallBackParent(thisActivity, null) {
						@Override
						public void Get_Result(JSONObject result) {
							// Instead of removing the row and refreshing the list, the adapter
							// closes the host screen.
							Function.getInstance().showToast(thisActivity, "审核通过");
							thisActivity.finish();
						}
						@Override
						public void Get_Failure(JSONObject result) {
						}
					});
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		myholder.btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//state	1：通过 2：不通过
				try {
					// Same request as approval except state=2.
					HttpsUtils.sendHttpData(thisActivity, URLUtils.HOST + "mobile.do?from=android&imei=10000000000&rowCountPerPage=10&act=audisCircleInfo&state=2&memberId="+object.getMemberId()+"&circleId="+object.getCircleId(), new CallBackParent(thisActivity, null) {
						@Override
						public void Get_Result(JSONObject result) {
							Function.getInstance().showToast(thisActivity, "处理成功");
							thisActivity.finish();
						}
						@Override
						public void Get_Failure(JSONObject result) {
						}
					});
				} catch (ClientProtocolException e) {
					// Exceptions are only printed; the user gets no message and the screen stays
					// open.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}
	private class MyHolder{
		TextView txt_1;
		TextView txt_2;
		TextView txt_3;
		Button btn_cancle;
		Button btn_ok;
		RoundImageView image_1;
	}
}
