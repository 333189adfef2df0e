/*
 * Holds server URL constants built once at class load from HOST, which comes from the paimai.host
 * system property or a built-in default.
 */
package com.android.rabit.http;

public class URLUtils {

	public final static String HOST = System.getProperty("paimai.host", "http://203.0.113.10:57348/");
	/**
	 * Ends with "&" so callers can append further query parameters directly.
	 */
	public static String URL = HOST + "mobile.do?from=android&imei="
			+ "00000000000" + "&rowCountPerPage=10&";
	public static final String PICURL = "http://www.images.example/data/upload/";
	public static String ALIURL = HOST;
	public static String TLURL = HOST;
	public static String ALIURL_bzj = HOST;
	public static String TLURL_bzj = HOST;
	public static String bail_info = HOST + "page/info/1";
	public static String service_info = HOST + "page/info/2";
	public static final String PICURL_ = "http://www.images.example/data/upload/";
}
