/*
 * Creates a new circle from four text fields and a class id. onCreate binds the class grid to
 * datalist_quanzi_class and loads the class list from the server. The submit handler copies the
 * fields, requires all four to be non-empty, and sends addCircle with the current classId. On
 * success it opens QuanziShenQing and finishes; a failure in either request closes the page.
 */
package com.android.rabit.activity.quanzi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.rabit.adapter.QuanziClassAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.ParentActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjQuanZiClass;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.MyGridViewFill;
import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建圈子
 * 
 *
 */
public class CreateQuanZi extends ParentActivity {

	@ViewInject(R.id.edt_qzmc)
	private EditText edt_qzmc;
	@ViewInject(R.id.edt_qzjs)
	private EditText edt_qzjs;
	@ViewInject(R.id.edt_shenqingliyou)
	private EditText edt_shenqingliyou;
	@ViewInject(R.id.edt_qzbq)
	private EditText edt_qzbq;
	@ViewInject(R.id.layout_class)
	private MyGridViewFill layoutClass;

	private String circleName;
	private String circleDesc;
	private String circleTag;
	private String circlePursuereason;
	private int circleMasterid;
	// 圈子分类ID
	public static String classId = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_create_quanzi);
		super.onCreate(savedInstanceState);
		head_title.setText("新建圈子");
		classAdapter = new QuanziClassAdapter(this_context,
				datalist_quanzi_class);
		layoutClass.setAdapter(classAdapter);
		getDataQuanziClass();
	}

	@OnClick(R.id.btn_submit)
	public void btn_submitClick(View v) {
		try {
			// The member fields are filled from the inputs here so the check below and the URL
			// read one consistent snapshot.
			circleMasterid = BaseApplication.userId;
			circleName = edt_qzmc.getText().toString();
			circleDesc = edt_qzjs.getText().toString();
			circleTag = edt_qzbq.getText().toString();
			circlePursuereason = edt_shenqingliyou.getText().toString();
		} catch (Exception e) {
		}

		// All four fields are required; for example, a blank tag shows the toast and sends
		// nothing.
		if (circleDesc.isEmpty() || circleName.isEmpty() || circleTag.isEmpty()
				|| circlePursuereason.isEmpty()) {
			Function.getInstance().showToast(this_context, "请填写完整信息");
			return;
		}

		// The four text values are Uri-encoded, while the master id and classId are appended as
		// they are.
		String url = URLUtils.URL + "act=addCircle" + "&circleMasterid="
				+ circleMasterid + "&classId=" + classId + "&circleName="
				+ Uri.encode(circleName) + "&circleDesc=" + Uri.encode(circleDesc) + "&circleTag="
				+ Uri.encode(circleTag) + "&circlePursuereason=" + Uri.encode(circlePursuereason);
		try {
			HttpsUtils.sendHttpData(this_context, url, new CallBackParent(
					this_context, progress_layout) {

				@Override
				public void Get_Result(JSONObject result) {
					// CLEAR_TOP removes any activities above an existing QuanziShenQing in the
					// task before showing it.
					startActivity(new Intent(this_context,
							QuanziShenQing.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					this_context.finish();
				}

				@Override
				public void Get_Failure(JSONObject result) {
					this_context.finish();
				}
			});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	QuanziClassAdapter classAdapter;
	// 圈子分类列表数据存储
	private List<ObjQuanZiClass> datalist_quanzi_class = new ArrayList<ObjQuanZiClass>();

	/**
	 * Called only from onCreate. It appends each class with its check flag set to false and does
	 * not clear the list first.
	 */
	private void getDataQuanziClass() {
		String url = URLUtils.URL + "act=getCircleClassList";
		try {
			HttpsUtils.sendHttpData(this_context, url,
					new CallBackParent(this_context, progress_layout) {

						@Override
						public void Get_Result(JSONObject result) {
							try {
								JSONArray array = result
										.getJSONArray("circleclassList");
								for (int i = 0; i < array.length(); i++) {
									JSONObject jo = array.getJSONObject(i);
									ObjQuanZiClass obj = new ObjQuanZiClass();
									obj.setClassId(Function.getInstance()
											.getString(jo, "classId"));
									obj.setClassName(Function.getInstance()
											.getString(jo, "className"));
									obj.setCheck(false);
									datalist_quanzi_class.add(obj);
								}
								classAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void Get_Failure(JSONObject result) {
							// If the class list cannot be loaded, the page closes.
							this_context.finish();
						}
					});
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
