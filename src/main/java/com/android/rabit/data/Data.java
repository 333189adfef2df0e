/*
 * Fetches and posts account data for the auction app over HTTP and keeps the results in static
 * fields of BaseApplication. One Data object is shared through getInstance. Each method builds a
 * URL from URLUtils.URL plus an act parameter and hands it to HttpsUtils.sendHttpData with a
 * CallBackParent subclass, then reports back through a State. The two ini methods send their
 * request from a fresh background thread and write into BaseApplication.objMyacount, so callers
 * should read those fields only after onSuccess.
 */
package com.android.rabit.data;

import android.app.Activity;
import android.widget.LinearLayout;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.interf.State;
import com.android.rabit.utils.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局数据可以存放 app base application 这里证明能存放一些数据
 */
public class Data {
	public static Data mydata = null;

	public static Data getInstance() {
		if (mydata == null) {
			// The lock is taken on Function.class rather than Data.class. The second null check
			// stops two threads that both saw null from each creating an instance.
			synchronized (Function.class) {
				if (mydata == null) {
					mydata = new Data();
				}
			}
		}
		return mydata;
	}
	
	/**
	 * 
	 * @param thisActivity 
	 * @param type 关注类型
	 * @param favId 关注Id
	 * @param state  接口状态提醒 成功/失败
	 */
	public void guanZhu(final Activity thisActivity,
			final LinearLayout progress_layout ,int type,int favId,final State state) {
		try {
			// For example, favId 7 and type 2 append act=attentionLogs&favId=7&type=2 to
			// URLUtils.URL.
			String url = URLUtils.URL + "act=attentionLogs&favId="+favId+"&type="+type;
			HttpsUtils.sendHttpData(thisActivity, url, new CallBackParent(
					thisActivity, progress_layout) {
				public void Get_Result(JSONObject json) {
					// state is called here without a null check, unlike in the ini methods, so
					// callers must pass one.
					state.onSuccess("操作成功");
					Function.getInstance().showToast(thisActivity, "操作成功");
				}
				public void Get_Failure(JSONObject json) {
					state.onFailed("操作失败");
				}
			});
		} catch (ClientProtocolException e) {
			// If sending throws, the exception is only printed and state receives neither
			// callback.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void iniMyAcount(final Activity thisActivity, final State s) {
		// The request is started on a new thread and the method returns at once; results arrive
		// later through s.
		new Thread() {
			public void run() {
				super.run();
				String url = URLUtils.URL + "act=myAcount";
				try {
					HttpsUtils.sendHttpData(thisActivity, url,
							new CallBackParent(thisActivity, null) {
								public void Get_Result(JSONObject json) {
									// Each scalar is read as a string through Function.getString
									// and copied into the shared account object before the list is
									// built.
									BaseApplication.objMyacount
											.setAvailableBail(Function
													.getInstance().getString(
															json,
															"availableBail"));
									BaseApplication.objMyacount
											.setAvailablePredeposit(Function
													.getInstance().getString(
															json,
															"availablePredeposit"));
									BaseApplication.objMyacount
											.setFreezeBail(Function.getInstance()
													.getString(json,
															"freezeBail"));
									BaseApplication.objMyacount
											.setFreezePredeposit(Function
													.getInstance().getString(
															json,
															"freezePredeposit"));
									BaseApplication.objMyacount
											.setaBail(Function.getInstance()
													.getString(json,
															"aBail"));

									// Every entry of counsumeList becomes a map with the keys
									// consumeAmount, consumeTime and consumeRemark, kept in array
									// order.
									List<Map<String, String>> datalist = new ArrayList<Map<String, String>>();
									try {
										JSONArray array = json
												.getJSONArray("counsumeList");
										for (int i = 0; i < array.length(); i++) {
											Map<String, String> map = new HashMap<String, String>();
											JSONObject jo = array
													.getJSONObject(i);
											map.put("consumeAmount", Function
													.getInstance().getString(
															jo,
															"consumeAmount"));
											map.put("consumeTime", Function
													.getInstance().getString(
															jo, "consumeTime"));
											map.put("consumeRemark", Function
													.getInstance().getString(
															jo, "consumeRemark"));
											datalist.add(map);
										}
										BaseApplication.objMyacount
												.setCounsumeList(datalist);
									} catch (JSONException e) {
										// If the array is missing or malformed, the stored list
										// keeps its previous value, but onSuccess below still
										// runs.
										e.printStackTrace();
									}
									// s may be null when the caller only wants the shared fields
									// filled.
									if (s != null)
										s.onSuccess("");
								}

								// A failed response is ignored, so s gets no callback and
								// objMyacount keeps its old values.
								@Override
								public void Get_Failure(JSONObject json) {
								}
							});
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	public void iniMyInfo(final Activity thisActivity, final State s) {
		new Thread() {
			public void run() {
				super.run();
				String url = URLUtils.URL + "act=personalSetting";
				try {
					HttpsUtils.sendHttpData(thisActivity, url,
							new CallBackParent(thisActivity, null) {
								public void Get_Result(JSONObject json) {
									BaseApplication.objMyacount
											.setNowJoinLots(Function
													.getInstance().getString(
															json,
															"nowJoinLots"));
									BaseApplication.objMyacount
											.setPreJoinLots(Function
													.getInstance().getString(
															json, "preJoinLots"));
									BaseApplication.objMyacount.setEndJoinLots(Function
											.getInstance().getString(json,
													"endJoinLots"));
									BaseApplication.objMyacount.setAtentionLots(Function
											.getInstance().getString(json,
													"atentionLots"));
									BaseApplication.objMyacount
											.setBail(Function.getInstance()
													.getString(json,
															"bail"));
									// These three values go to static fields of BaseApplication
									// rather than to objMyacount.
									BaseApplication.memberMobileBind = Function.getInstance().getString(json, "memberMobileBind");
									BaseApplication.memberEmailBind = Function.getInstance().getString(json, "memberEmailBind");
									BaseApplication.memberPaypwdstatus = Function.getInstance().getString(json, "memberPaypwdstatus");
									if (s != null)
										s.onSuccess("");
								}

								@Override
								public void Get_Failure(JSONObject json) {
								}
							});
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
