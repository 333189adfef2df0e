/*
 * Turns rows of key/value strings into one JSONObject; a row whose put throws JSONException is
 * reported through Umeng MobclickAgent and skipped.
 */
package com.android.rabit.http;

import com.android.rabit.android_paimai.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessUtils {

	public static JSONObject requestJson(String[][] RequestParameter) {
		JSONObject jsonReq = new JSONObject();
		for (int i = 0; i < RequestParameter.length; i++) {
			try {
				// Row [i][0] is the key and [i][1] the value; a repeated key keeps the last value.
				jsonReq.put(RequestParameter[i][0], RequestParameter[i][1]);
			} catch (JSONException e) {
				MobclickAgent.reportError(BaseApplication.mContext, e);
			}
		}
		return jsonReq;
	}

}
