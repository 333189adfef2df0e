/*
 * Callback given either a single result string or a failure message.
 */
package com.android.rabit.interf;

public interface State {

	public void onSuccess(String result);
	
	public void onFailed(String msg);
	
}
