/*
 * Handles a successful login response: copies the member's fields into static BaseApplication
 * state, rebuilds the shared request URL around the new member id, then asks Data to load account
 * and profile info.
 */
package com.android.rabit.callback;

import android.app.Activity;
import android.widget.LinearLayout;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.data.Data;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;

import org.json.JSONObject;

public class CallBackLogin extends CallBackParent{
	
	public CallBackLogin(Activity c, LinearLayout myprogress) {
		super(c, myprogress);
	}

	@Override
	public void Get_Result(JSONObject result) {

		BaseApplication.is_Login = true;
		
		BaseApplication.userId =  Function.getInstance().getInt(result, "id");
		BaseApplication.userName =  Function.getInstance().getString(result, "memberTruename");
		String headPic = Function.getInstance().getString(result, "memberAvatar");
		// An empty avatar name stays empty instead of becoming a bare upload-folder path.
		BaseApplication.userHeadPic =  "".equals(headPic) ? "" : "http://www.auction-site.example/data/upload/" + headPic;

		
		BaseApplication.memberMobile =  Function.getInstance().getString(result, "memberMobile");
		BaseApplication.memberMobileBind =  Function.getInstance().getString(result, "memberMobileBind");
		BaseApplication.memberEmailBind =  Function.getInstance().getString(result, "memberEmailBind");
		BaseApplication.memberPaypwdstatus = Function.getInstance().getString(result, "memberPaypwdstatus");
		
		// base URL for later requests, now carrying the logged-in member id
		URLUtils.URL = URLUtils.HOST + "mobile.do?" + "from=android&imei=" + (Math.random()*10000+"").replace(".", "")+"&rowCountPerPage=10&memberId=" +BaseApplication.userId+ "&";
		
					// These loads run only after the URL above is rebuilt, whose imei is
					// Math.random()*10000 with the dot removed, e.g. 4321.987 gives 4321987.
					Data.getInstance().iniMyAcount(context, null);
					Data.getInstance().iniMyInfo(context, null);
	}

	/**
	 * Left empty because the parent has already toasted the error and hidden the progress view.
	 */
	@Override
	public void Get_Failure(JSONObject result) {
		
	}

}
