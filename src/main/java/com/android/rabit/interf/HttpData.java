/*
 * Callback given either a list of string maps or a failure message.
 */
package com.android.rabit.interf;

import java.util.List;
import java.util.Map;

public interface HttpData {
	public void onSuccess(List<Map<String, String>> result);
	
	public void onFailed(String msg);
	
}
