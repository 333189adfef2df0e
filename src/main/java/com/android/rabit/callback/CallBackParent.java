/*
 * Base for request callbacks that expect a JSON body with a string status field. onStart shows the
 * optional progress view. onSuccess parses the body, sends status "200" to Get_Result and any
 * other status to showErrMsg and then Get_Failure. onFailure covers transport errors. Each of
 * these paths hides the progress view, except a 200 response whose context is CityActivity;
 * subclasses supply only the two abstract hooks and use context for UI work.
 */
package com.android.rabit.callback;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.rabit.utils.Function;
import com.android.rabit.utils.ToastManager;
import com.manyi.mobile.lib.exception.HttpException;
import com.manyi.mobile.lib.http.ResponseInfo;
import com.manyi.mobile.lib.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CallBackParent extends RequestCallBack<String>{
	
	/**
	 * May be null; every use checks for null first, so passing null turns progress display off.
	 */
	protected LinearLayout myprogress;
	public Activity context;
	protected String errcode = "";
	protected String errmsg = "";
	
	public CallBackParent(Activity c, LinearLayout myprogress) {
		this.myprogress = myprogress;
		this.context = c;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (myprogress != null)
			myprogress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			
			// A body that is not JSON or has no status field throws JSONException, which the catch
			// below reports to analytics and answers by toasting the raw body text.
			JSONObject jo = new JSONObject(responseInfo.result);
			String state = jo.getString("status");
			
			// Status is matched as a string, so "200" succeeds; a numeric 200 in the JSON is read
			// by getString as "200" as well.
			if ("200".equals(state)) {
				Get_Result(jo);
				
				// the progress view stays visible for CityActivity
				String class_name = context.getClass().getSimpleName();
				if (myprogress != null && !"CityActivity".equals(class_name)) {
					myprogress.setVisibility(View.GONE);	
				}
			} else {
				// The toast is shown before Get_Failure runs, so subclasses receive a failure the
				// user has already been told about.
				showErrMsg(Integer.valueOf(state));
				Get_Failure(jo);
				if (myprogress != null) {
					myprogress.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			MobclickAgent.reportError(context, e);
			ToastManager.getInstance().showToast(context, responseInfo.result);
			
			if (myprogress != null) {
				myprogress.setVisibility(View.GONE);
				}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (myprogress != null)
			myprogress.setVisibility(View.GONE);
		// Transport failure: no body is parsed and neither abstract hook is called, so subclasses
		// learn nothing of it.
		Function.getInstance().showToast(context, "网络连接失败");
	}
	
	// shows the message for a non-200 status code
	private void showErrMsg(int state) {
		
		// Maps each known status to one fixed toast; 202 shows nothing, and an unlisted code such
		// as 404 falls to the default server-error toast.
		switch (state) {
		case 201:
			Function.getInstance().showToast(context, "参数错误");
			break;
		case 510:
			Function.getInstance().showToast(context, "您已经加入过该圈子");
			break;
		case 511:
			Function.getInstance().showToast(context, "此话题已被喜欢过");
			break;
		case 500:
			Function.getInstance().showToast(context, "数据异常");
			break;
		case 501:
			Function.getInstance().showToast(context, "操作失败");
			break;
		case 502:
			Function.getInstance().showToast(context, "该手机号无效");
			break;
		case 508:
			Function.getInstance().showToast(context, "该手机号已被绑定过");
			break;
		case 509:
			Function.getInstance().showToast(context, "该用户名已被注册");
			break;
		case 504:
			Function.getInstance().showToast(context, "此拍品已被参拍过");
			break;
		case 601:
			Function.getInstance().showToast(context, "预展时，拍品可报名，不可出价");
			break;
		case 602:
			Function.getInstance().showToast(context, "拍卖已结束");
			break;
		case 603:
			Function.getInstance().showToast(context, "您的出价必须大于当前价+加价幅度！");
			break;
		case 604:
			Function.getInstance().showToast(context, "预展时，拍品可报名，不可出价！");
			break;
		case 605:
			Function.getInstance().showToast(context, "代理金额应为当前价+加价阶梯的倍数！");
			break;
		case 606:
			Function.getInstance().showToast(context, "您的代理最高价不能低于其他用户设置的代理最高价");
			break;
		case 607:
			Function.getInstance().showToast(context, "代理价最小金额应为当前价+2个竞价阶梯");
			break;
		case 608:
			Function.getInstance().showToast(context, "您至少要进行一次手动出价才可使用代理出价");
			break;
		case 609:
			Function.getInstance().showToast(context, "失败");
			break;
		case 503:
			Function.getInstance().showToast(context, "已被关注过");
			break;
		case 202:
			break;
		case 300:
			Function.getInstance().showToast(context, "系统保证金未设置");
			break;
		case 301:
			Function.getInstance().showToast(context, "已经领取过保证金");
			break;
		case 302:
			Function.getInstance().showToast(context, "该手机号非会员");
			break;
		case 303:
			Function.getInstance().showToast(context, "登录失败");
			break;
		case 307:
			Function.getInstance().showToast(context, "验证码超时  请重新发送");
			break;
		case 308:
			Function.getInstance().showToast(context, "支付密码输入有误");
			break;
		case 309:
			Function.getInstance().showToast(context, "领取兑换失败，红包已被领完");
			break;
		case 310:
			Function.getInstance().showToast(context, "您领取红包已达到上限不能再领取");
			break;
		case 204:
			Function.getInstance().showToast(context, "验证码错误");
			break;
		case 205:
			Function.getInstance().showToast(context, "验证码发送过于频繁");
			break;
		case 206:
			Function.getInstance().showToast(context, "不是圈友不能发表或回复话题");
			break;
		case 207:
			Function.getInstance().showToast(context, "两次密码输入不一致");
			break;
		case 208:
			Function.getInstance().showToast(context, "红包已领取过");
			break;
		case 209:
			Function.getInstance().showToast(context, "当天已经签到过");
			break;
		case 210:
			Function.getInstance().showToast(context, "旧密码输入错误");
			break;
		case 211:
			Function.getInstance().showToast(context, "您还未报名参拍，不能出价");
			break;
		case 212:
			Function.getInstance().showToast(context, "夺宝失败");
			break;
		case 213:
			Function.getInstance().showToast(context, "余额不足");
			break;
		case 215:
			Function.getInstance().showToast(context, "保证金余额不足");
			break;
		case 216:
			Function.getInstance().showToast(context, "积分不足");
			break;
		default:
			Function.getInstance().showToast(context, "服务器内部错误");
			break;
		}
		
	}

	/**
	 * Receives the whole parsed response object, status field included, and runs before the
	 * progress view is hidden.
	 */
	public abstract void Get_Result(JSONObject result);
	public abstract void Get_Failure(JSONObject result);
}
