/*
 * Helpers shared by screens: reading server JSON with fallbacks to empty text or zero, filling and
 * styling TextViews, date and money formatting, toasts, routing to LoginActivity, an email check
 * and a share flow. Instance methods keep no state and are reached through getInstance; the toasts
 * are static and go through ToastManager. share fetches a link and title from the server and loads
 * them into the Umeng share service and its platform handlers. It then opens the share panel
 * inside the success callback.
 */
package com.android.rabit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.android.rabit.activity.my.LoginActivity;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.MainActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class Function {
    private static final String qqKey = "YOUR_QQ_APP_KEY";
    private static final String qqId = "YOUR_QQ_APP_ID";
    public static Function myfunction;

    /**
     * Builds the instance on the first call and returns it afterwards; the check inside the lock
     * stops a thread that waited there from building a second one.
     */
    public static Function getInstance() {
        if (myfunction == null) {
            synchronized (Function.class) {
                if (myfunction == null) {
                    myfunction = new Function();
                }
            }
        }
        return myfunction;
    }

    /**
     * 推送用户名
     *
     * @param thisActivity
     * @param user_phone
     */
    public void setAlias(Activity thisActivity, String user_phone) {
        // Posts MSG_SET_ALIAS to MainActivity's handler with a one-tag set. Any exception, such as
        // a NullPointerException while MainActivity.mHandler is still null, goes to the analytics
        // error log instead of the caller.
        try {
            Set<String> tagSet = new LinkedHashSet<String>();
            tagSet.add("dfy");
            MainActivity.mHandler.sendMessage(MainActivity.mHandler.obtainMessage(MainActivity.MSG_SET_ALIAS, tagSet));

        } catch (Exception e) {
            MobclickAgent.reportError(thisActivity, e);//回传错误日志
        }
    }

    /**
     * A missing key clears the view; a read failure leaves its text unchanged and is reported. For
     * the key "sexual", "0" shows 男, "1" shows 女 and anything else clears it. For other keys, a
     * value reading as "null" shows as empty.
     */
    public void setTextView(JSONObject jo, String key, TextView v) {
        if (jo.has(key)) {
            try {
                String ls_value = jo.getString(key);
                if ("sexual".equals(key)) {
                    if ("0".equals(ls_value)) {
                        v.setText("男");
                    } else if ("1".equals(ls_value)) {
                        v.setText("女");
                    } else {
                        v.setText("");
                    }
                } else {
                    if ("null".equals(ls_value))
                        ls_value = "";
                    v.setText(ls_value);
                }
            } catch (JSONException e) {
                MobclickAgent.reportError(BaseApplication.mContext, e);
            }
        } else {
            v.setText("");
        }
    }

    /**
     * 第几个字符后边文本的大小和颜色
     * View
     *
     * @param value    大小
     * @param colorId  颜色
     * @param spanBegin 起始
     * @param spanEnd 结尾
     */
    public void setTextViewSpan(TextView view,int value,int spanBegin , int spanEnd , int colorId){
        // Works on the view's current text, so set that text first. A range past its length, or
        // one with begin after end, makes setSpan throw. Example: on ¥12.50 with 1 and 3, only 12
        // changes.
        Spannable WordtoSpan = new SpannableString(view.getText());

        // true reads value as dp, and EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
        // outside the span. colorId is used as a packed ARGB color, not a resource id.
        WordtoSpan.setSpan(new AbsoluteSizeSpan(value, true), spanBegin, spanEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new ForegroundColorSpan(colorId), spanBegin, spanEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(WordtoSpan);
    }

    /**
     * Both overloads are static and forward to the ToastManager singleton, one with text and one
     * with a string resource id.
     */
    public static void showToast(final Context context, final String msg) {
        ToastManager.getInstance().showToast(context, msg);
    }

    public static void showToast(final Context context, final int msgId) {
        ToastManager.getInstance().showToast(context, msgId);
    }

    public String getString(JSONObject jo, String key) {
        // Starts empty, so a missing key, a read error or a value reading as "null" all give "",
        // and callers need no null check.
        String strValue = "";
        if (jo.has(key)) {
            try {
                strValue = "null".equals(jo.getString(key)) ? "" : jo.getString(key);
            } catch (JSONException e) {
            }
        }
        return strValue;
    }

    public long getLong(JSONObject jo, String key) {
        // A missing key, or a value that cannot be read as a long, gives 0 because the
        // JSONException is swallowed; a stored 0 looks the same. getInt and getDouble follow the
        // same rule.
        long longValue = 0;
        try {
            if (jo.has(key) && !"".equals(jo.getLong(key))) {
                longValue = jo.getLong(key);
            }
        } catch (JSONException e) {
        }
        return longValue;
    }


    public int getInt(JSONObject jo, String key) {
        int intValue = 0;
        try {
            if (jo.has(key) && !"".equals(jo.getInt(key))) {
                intValue = jo.getInt(key);
            }
        } catch (JSONException e) {
        }

        return intValue;
    }

    public double getDouble(JSONObject jo, String key) {
        double doubleValue = 0;
        try {
            if (jo.has(key) && !"".equals(jo.getDouble(key))) {
                doubleValue = jo.getDouble(key);
            }
        } catch (JSONException e) {
        }
        return doubleValue;
    }


    /**
     * time is in seconds, hence the factor of 1000. Uses the default time zone, e.g. 0 gives
     * "01月01日 00:00" in UTC.
     */
    public String reserveDate(long time) {
        // A new formatter is made on each call, so none is shared across threads. The pattern has
        // no year, so the same day in different years prints alike.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(new Date(time * 1000));
    }

    public String formatMoney(double value) {
        // Two decimals rounded half up, e.g. 3.456 gives ¥3.46 and 0 gives ¥0.00; the decimal mark
        // follows the default locale.
        return "¥" + String.format("%.2f", value);
    }

    public void showLogin(Activity thisActivity) {
        // Starts LoginActivity without asking for a result, so the caller learns nothing about
        // whether login succeeded.
        Function.getInstance().showToast(thisActivity, "请先登录");
        final Intent intent = new Intent(thisActivity, LoginActivity.class);
        // If LoginActivity is already in the task, the activities above it are finished and that
        // instance comes forward instead of a second one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        thisActivity.startActivity(intent);
    }


    /**
     * 显示登录窗口
     *
     * @param thisActivity
     */
    public void showLoginCallback(Activity thisActivity) {
        Function.getInstance().showToast(thisActivity, "请先登录");
        final Intent intent = new Intent(thisActivity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result arrives in thisActivity.onActivityResult under Constants.RequestLOGINCODE.
        thisActivity.startActivityForResult(intent, Constants.RequestLOGINCODE);
    }

    /**
     * 判断是否是邮箱
     *
     * @param strEmail
     * @return
     */
    public boolean isEmail(String strEmail) {
        // Letters and digits in groups joined by single '-', '_' or '.', an optional leading '-'
        // or '_', then '@', a domain of the same form, and a final dot with at least two letters.
        // The part before '@' may be empty, and a null argument throws NullPointerException.
        String strPattern = "^([-_]?[a-zA-Z0-9]+([-_.][a-zA-Z0-9]+)*)?@[-_]?[a-zA-Z0-9]+([-_.][a-zA-Z0-9]+)*[\\.][A-Za-z]{2,}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }



    public void share(final Activity thisContext, final String op, final String id) {
        try {
            String url = URLUtils.URL + "act=shareTo&type=" + op + "&id=" + id;
            // The panel is only built in this callback, after the server answers; exceptions
            // thrown while sending are only printed, with no toast.
            HttpsUtils.sendHttpData(thisContext, url, new CallBackParent(thisContext, null) {
                @Override
                public void Get_Result(JSONObject jo) {
                    // Missing fields become empty strings through getString; the share text is the
                    // title, 链接, then the url.
                    final String url = Function.getInstance().getString(jo, "url");
                    String title = Function.getInstance().getString(jo, "title") + "链接" + url;
                    // Text, app logo and url are loaded into the Umeng service before the platform
                    // handlers are added.
                    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
                    mController.setShareContent(title);
                    mController.setShareMedia(new UMImage(thisContext, R.drawable.app_logo));
                    mController.setAppWebSite(url);

                    //微信
                    String appID = "YOUR_WECHAT_APP_ID";
                    String appSecret = "YOUR_WECHAT_APP_SECRET";

                    // Two WeChat handlers use the same id and secret. The first targets chats and
                    // the second is set to the circle; both get the same title and url and are
                    // registered with addToSocialSDK.
                    UMWXHandler wxHandler = new UMWXHandler(thisContext, appID, appSecret);
                    wxHandler.setTargetUrl(url);
                    wxHandler.setTitle(title);
                    wxHandler.addToSocialSDK();

                    UMWXHandler wxCircleHandler = new UMWXHandler(thisContext, appID, appSecret);
                    wxCircleHandler.setTitle(title);
                    wxCircleHandler.setTargetUrl(url);
                    wxCircleHandler.setToCircle(true);
                    wxCircleHandler.addToSocialSDK();

                    //qq
                    UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(thisContext, qqId, qqKey);
                    qqSsoHandler.setTitle(title);
                    qqSsoHandler.setTargetUrl(url);
                    qqSsoHandler.addToSocialSDK();
                    //qq空间
                    QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(thisContext, qqId, qqKey);
                    qZoneSsoHandler.setTargetUrl(url);
                    qZoneSsoHandler.addToSocialSDK();
                    //新浪微博
                    SinaSsoHandler sinaHandler = new SinaSsoHandler();
                    sinaHandler.setTargetUrl(url);
                    sinaHandler.addToSocialSDK();
                    //腾讯微博
                    TencentWBSsoHandler wbHandler = new TencentWBSsoHandler();
                    wbHandler.setTargetUrl(url);
                    wbHandler.addToSocialSDK();
                    //新浪微博
                    mController.getConfig().setSsoHandler(new SinaSsoHandler());
                    //腾讯微博
                    mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

                    // Only op "quanzi" adds a custom platform. Its click sends act=shareTheme with
                    // the same id, not the url from the reply, and reports the outcome only as a
                    // toast.
                    if ("quanzi".equals(op)) {
                        CustomPlatform cp = new CustomPlatform("分享到圈子", com.umeng_social_sdk_res_lib.R.drawable.sharequanzi);
                        cp.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
                            @Override
                            public void onClick(Context arg0, SocializeEntity arg1, SocializeListeners.SnsPostListener arg2) {
                                try {
                                    String url = URLUtils.URL + "act=shareTheme&themeId=" + id;
                                    HttpsUtils.sendHttpData(thisContext, url, new CallBackParent(thisContext, null) {
                                        @Override
                                        public void Get_Result(JSONObject jo) {
                                            Function.getInstance().showToast(thisContext, "分享成功");
                                        }

                                        @Override
                                        public void Get_Failure(JSONObject jo) {
                                            Function.getInstance().showToast(thisContext, "分享失败");
                                        }
                                    });
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        mController.getConfig().addCustomPlatform(cp);
                    }
                    mController.openShare(thisContext, false);
                }
                @Override
                public void Get_Failure(JSONObject jo) {
                    Function.getInstance().showToast(thisContext, "分享失败");
                }
            });
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
