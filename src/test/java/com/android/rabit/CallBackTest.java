/*
 * Checks how a backend answer is routed through a CallBackParent passed to
 * HttpsUtils.sendHttpData. A wrong password brings only Get_Failure, the 登录失败 toast and a hidden
 * progress view; the right one brings Get_Result with member id 1.
 */
package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.rabit.callback.CallBackParent;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** How every answer of the backend is read: 200 goes to Get_Result, a code to its toast and Get_Failure. */
public class CallBackTest extends AppTest {

	@Test
	public void statusDecidesResultOrToast() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout progress = new LinearLayout(screen);
		// Slot 0 keeps what Get_Result got and slot 1 what Get_Failure got; an array is used
		// because the anonymous callbacks cannot assign to a local variable.
		final JSONObject[] got = new JSONObject[2];
		HttpsUtils.sendHttpData(screen, URLUtils.URL + "act=login&memberMobile=13800000001&memberPasswd=wrong",
				new CallBackParent(screen, progress) {
					public void Get_Result(JSONObject result) {
						got[0] = result;
					}

					public void Get_Failure(JSONObject result) {
						got[1] = result;
					}
				});
		waitFor(() -> got[1] != null);
		assertNull(got[0]);
		toast("登录失败");
		// The progress view given to the callback is hidden once the answer has been handled.
		assertEquals(View.GONE, progress.getVisibility());

		HttpsUtils.sendHttpData(screen, URLUtils.URL + "act=login&memberMobile=13800000001&memberPasswd=123456",
				new CallBackParent(screen, progress) {
					public void Get_Result(JSONObject result) {
						got[0] = result;
					}

					public void Get_Failure(JSONObject result) {
					}
				});
		waitFor(() -> got[0] != null);
		assertEquals("1", got[0].getString("id"));
	}
}
