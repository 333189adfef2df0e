package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.MainActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.callback.CallBackLogin;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjMyAcount;
import com.android.rabit.widget.CustEditTextLRTB;
import com.android.rabit.widget.CustMenudialog;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Base of the app's tests: a fresh backend stand-in (stubs/server) for each test, run as its own process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final File LOG = new File(System.getProperty("buildDir", "target"), "server.log");
	private static final String START_URL = URLUtils.URL;
	private static Process server;
	private static int toastsSeen;
	private static Dialog dialogSeen;
	private static final int PHOTO = Color.rgb(200, 40, 40);

	@Before
	public void startServer() throws Exception {
		stopServer();
		String port = System.getProperty("paimai.port", "18088");
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("buildDir", "target") + "/test-classes",
				"stubserver.Server", port, "stubs/server/seed").redirectErrorStream(true).redirectOutput(LOG).start();
		for (int i = 0; ; i++) {
			try (Socket s = new Socket("127.0.0.1", Integer.parseInt(port))) {
				break;
			} catch (java.io.IOException e) {
				if (i > 200) {
					throw e;
				}
				Thread.sleep(50);
			}
		}
		BaseApplication.is_Login = false;
		BaseApplication.userId = 0;
		BaseApplication.objMyacount = new ObjMyAcount();
		URLUtils.URL = START_URL;
		toastsSeen = 0;
		dialogSeen = null;
	}

	@AfterClass
	public static void stopServer() throws InterruptedException {
		if (server != null) {
			server.destroy();
			server.waitFor();
			server = null;
		}
	}

	/** Runs the main looper until the condition holds (answers arrive on it from the HTTP threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	/** Lets pending requests finish: runs the main looper for a short while. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The server's log so far: a line "POST act=NAME {parameters}" for each request. */
	protected static String serverLog() throws IOException {
		return new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8);
	}

	/** The last verification code the server logged for this phone (the SMS stand-in). */
	protected static String smsCode(String mobile) {
		String log;
		try {
			log = serverLog();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Matcher m = Pattern.compile("sms code for " + mobile + ": (\\d+)").matcher(log);
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	/** Asks the screen for a code (button iphone_yzm) and types the new one the SMS stand-in got into edit_code. */
	protected static void code(Activity a, String mobile) {
		String before = smsCode(mobile);
		click(a, R.id.iphone_yzm);
		waitFor(() -> smsCode(mobile) != null && !smsCode(mobile).equals(before));
		type(a, R.id.edit_code, smsCode(mobile));
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T a = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		settle();
		return a;
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/** The main screen on its my-info tab. */
	protected static ActivityController<MainActivity> myTab() {
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		click(mc.get(), R.id.layout_myinfo);
		return mc;
	}

	/** Logs in (password 123456) through the app's own login callback, as LoginActivity does, and lets its loads finish. */
	protected static void login(String user) throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		boolean[] done = { false };
		HttpsUtils.sendHttpData(a, URLUtils.URL + "act=login&memberMobile=" + user + "&memberPasswd=123456", new CallBackLogin(a, null) {
			@Override
			public void Get_Result(JSONObject result) {
				super.Get_Result(result);
				done[0] = true;
			}
		});
		waitFor(() -> done[0]);
		settle();
	}

	/** Sends an act straight to the server (POST, as the app does); an HTTP error comes back as {"http":code}. */
	protected static JSONObject act(String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(URLUtils.HOST + "mobile.do?" + query).openConnection();
		c.setRequestMethod("POST");
		if (c.getResponseCode() != 200) {
			return new JSONObject().put("http", c.getResponseCode());
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** Sends an act as the member (0: nobody). */
	protected static JSONObject act(int member, String query) throws Exception {
		return act("memberId=" + member + "&" + query);
	}

	/** Types into a field, a plain one or a CustEditTextLRTB. */
	protected static void type(Activity a, int id, String text) {
		View v = a.findViewById(id);
		if (v instanceof CustEditTextLRTB) {
			((CustEditTextLRTB) v).setChildText(text);
		} else {
			((TextView) v).setText(text);
		}
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the screen to start the next one and checks which. */
	protected static Intent next(Activity a, Class<?> screen) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/** The action just showed a toast, newer than the last one the test checked, with this text. */
	protected static void toast(String text) {
		assertTrue("no new toast", ShadowToast.shownToastCount() > toastsSeen);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		toastsSeen = ShadowToast.shownToastCount();
	}

	/** Waits for a toast with this text, newer than the last one the test checked. */
	protected static void waitToast(String text) {
		waitFor(() -> {
			List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
			for (int i = toastsSeen; i < shown.size(); i++) {
				if (text.equals(ReflectionHelpers.getField(Shadow.extract(shown.get(i)), "text"))) {
					toastsSeen = i + 1;
					return true;
				}
			}
			return false;
		});
	}

	/** Waits for a dialog of this kind, newer than the last one the test took. */
	protected static <T extends Dialog> T waitDialog(Class<T> kind) {
		waitFor(() -> kind.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog() != dialogSeen);
		dialogSeen = ShadowDialog.getLatestDialog();
		return kind.cast(dialogSeen);
	}

	/** Confirms the dialog that the action asked. */
	protected static void okDialog() {
		waitDialog(Dialog.class).findViewById(R.id.okBtn).performClick();
	}

	/** Taps row position of the list (header rows count). */
	protected static void item(ListView l, int position) {
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
	}

	/** The list's own adapter, without the list's header and footer rows. */
	private static Adapter data(ListView list) {
		Adapter ad = list.getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** The number of data rows (0 before the list has an adapter). */
	protected static int count(ListView list) {
		return data(list) == null ? 0 : data(list).getCount();
	}

	/** Data row i as the adapter draws it. */
	protected static View row(ListView list, int i) {
		return data(list).getView(i, null, list);
	}

	/** The text of view id in data row i. */
	protected static String text(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	/** The visible texts of each data row, each text followed by '|'. */
	protected static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < count(list); i++) {
			out.add(texts(row(list, i)));
		}
		return out;
	}

	private static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	/** A pull-down from the top of the list, held still before the release (no fling). */
	protected static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 1000, 0));
	}

	/** The picture that the view shows once loaded, else null. */
	protected static Bitmap picture(ImageView v) {
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	/** Whether the picture is the photo that camera() takes (a JPEG, so its colour is near). */
	protected static boolean isPhoto(Bitmap b) {
		if (b == null || b.getWidth() != 40 || b.getHeight() != 30) {
			return false;
		}
		int c = b.getPixel(20, 15);
		return Math.abs(Color.red(c) - Color.red(PHOTO)) + Math.abs(Color.green(c) - Color.green(PHOTO)) + Math.abs(Color.blue(c) - Color.blue(PHOTO)) < 30;
	}

	/** Takes a photo through the screen's picture menu (button, then the camera), which writes it where the screen asked. */
	protected static void camera(Activity a, int button) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(a, button);
		CustMenudialog.button2.performClick();
		Intent shot = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		File f = new File(Environment.getExternalStorageDirectory(), "workupload.jpg");
		f.getParentFile().mkdirs();
		try (OutputStream o = new FileOutputStream(f)) {
			Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			photo.eraseColor(PHOTO);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
	}
}
