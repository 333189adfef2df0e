package com.android.rabit.utils;

/**
 * Request and list-type codes. Each value must stay unique, because callers compare them to tell
 * which list, adapter or activity result they are handling. RequestLOGINCODE is the code
 * showLoginCallback passes to startActivityForResult.
 */
public class Constants {
    //请求
    public static final int LISTHUATI = 1;
    public static final int LISTQUANYOU = 2;
    public static final int LISTPAIPIN = 3;
    public static final int LISTQUANYOUDETAIL = 4;
    public static final int ADAPTERQUANZI = 5;
    public static final int ADAPTERPAIMAI = 6;
    public static final int ADAPTERPAIMAIPIC = 7;
    public static final int RequestLOGINCODE = 8;
    public static final int FILECODE = 9;
    public static final int CAMERACODE =10;
    public static final int CITYCITYTYPE =11;
    public static final int HUATIFABU =12;
    public static final int HUATIHUIFU =13;
    public static final int LOGINOUT=14;
    public static final int CANPAIPAIING =15;
    public static final int CANPAIYUZHAN =16;
    public static final int CANPAIJIESHU =17;
    public static final int GUANZHUZHUANGCHANG =18;
    public static final int GUANZHUPAIPIN =19;
    public static final int LISTORDERALL =20;
    public static final int LISTORDERPENDING =21;
    public static final int LISTORDERSHOUHUO =22;
    public static final int LISTORDERTUIHUO =23;
    public static final int LISTSEARCHPAIMAI =24;
    public static final int LISTSEARCHQUANZI =25;
    public static final int LISTHUATISHARE =26;
    public static final int LISTNOTICE =27;
    public static final int JIFENDUIHUAN =28;
    public static final int JIFENHISTORY =29;
    public static final int HUATIHUIFUSUB =30;


    public static final String TESTIN_APPKEY = "YOUR_TESTIN_APPKEY";
    /**
     * Not final, so any class can reassign it at runtime.
     */
    public static int MESSAGE_TIME =120;
}
