package com.android.rabit.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {
    private TelephonyManager telephonyManager;
    private String IMSI;
    public SIMCardInfo(Context context) {
        // Reading the line number or subscriber id needs the READ_PHONE_STATE permission.
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

//获取手机号码，其中有的卡能获取到。有的获取不到，跟运营商有关系。这个也会因为获取到的数据少一位或者多出一位

//使用的时候要注意。

    public String getNativePhoneNumber(){
        String NativePhoneNumber=null;
        NativePhoneNumber=telephonyManager.getLine1Number();
        // Drops everything before the first "1", e.g. "+8613812345678" becomes "13812345678". No
        // number, or one without a "1", gives null.
        if (NativePhoneNumber == null || NativePhoneNumber.indexOf("1") < 0)
            return null;
        return NativePhoneNumber.substring(NativePhoneNumber.indexOf("1"));
    }

//获取手机服务商信息

    public String getProvidersName() {
        String ProvidersName = null;

// 返回唯一的用户ID;就是这张卡的编号神马的
        IMSI = telephonyManager.getSubscriberId();
        System.out.println(IMSI);
        if (IMSI == null)
            return ProvidersName;
// IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            ProvidersName = "中国移动";
        } else if (IMSI.startsWith("46001")) {
            ProvidersName = "中国联通";
        } else if (IMSI.startsWith("46003")) {
            ProvidersName = "中国电信";
        }
        // Returns null for no id and for any prefix not listed, including non-Chinese cards.
        return ProvidersName;
    }
}
