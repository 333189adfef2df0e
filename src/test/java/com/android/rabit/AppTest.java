package com.android.rabit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.callback.CallBackLogin;
import com.android.rabit.http.HttpsUtils;
import com.android.rabit.http.URLUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Base of the app's tests: a fresh backend stand-in (stubs/server) for each test, run as its own process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static final File LOG = new File(System.getProperty("buildDir", "target"), "server.log");
	private static final String START_URL = URLUtils.URL;
	private static Process server;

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
		URLUtils.URL = START_URL;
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

	/** The last verification code the server logged for this phone (the SMS stand-in). */
	protected static String smsCode(String mobile) throws Exception {
		Matcher m = Pattern.compile("sms code for " + mobile + ": (\\d+)").matcher(
				new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T a = Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup().get();
		settle();
		return a;
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/** Logs in through the app's own login callback, as LoginActivity does. */
	protected static void login(Activity a, String mobile, String password) throws Exception {
		HttpsUtils.sendHttpData(a, URLUtils.URL + "act=login&memberMobile=" + mobile + "&memberPasswd=" + password,
				new CallBackLogin(a, null));
		waitFor(() -> BaseApplication.is_Login);
		settle();
	}
}
