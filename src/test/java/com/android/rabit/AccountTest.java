/*
 * Drives the account screens end to end under Robolectric, against the local server that AppTest
 * restarts before every test, so each test begins from the same seeded members. Tests tap and type
 * through real activities and follow each started screen with next() and start(). They wait on the
 * main looper for toasts or loaded lists. Most then check the outcome both in the app's static
 * BaseApplication state and by calling the server directly through act(). The helpers here read
 * the logged request URLs, the logged-in panel of the my-info tab and rows of the account security
 * list.
 */
package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rabit.activity.my.AccountSecurity;
import com.android.rabit.activity.my.BindEmailActivity;
import com.android.rabit.activity.my.BindPhoneActivity;
import com.android.rabit.activity.my.ChangeBindPhoneActivity1;
import com.android.rabit.activity.my.ChangeBindPhoneActivity2;
import com.android.rabit.activity.my.ChangeBindPhoneActivity3;
import com.android.rabit.activity.my.ChangePayPasswordActivity1;
import com.android.rabit.activity.my.ChangePayPasswordActivity2;
import com.android.rabit.activity.my.InputEditText;
import com.android.rabit.activity.my.LoginActivity;
import com.android.rabit.activity.my.MyInfoDriver;
import com.android.rabit.activity.my.MyInfoSetting;
import com.android.rabit.activity.my.PhoneLoginActivity;
import com.android.rabit.activity.my.RePwdActivity;
import com.android.rabit.activity.my.Reg;
import com.android.rabit.activity.my.SetPayPasswordActivity;
import com.android.rabit.activity.my.SetPayPasswordActivityYanZheng;
import com.android.rabit.activity.my.ShowImgActivity;
import com.android.rabit.activity.my.UpdateLoginActivity;
import com.android.rabit.activity.my.UpdatePwdActivity;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.MainActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.android_paimai.ShowNoticeActivity;
import com.android.rabit.http.URLUtils;
import com.android.rabit.widget.CustMenudialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Log in (password, SMS), register, reset and change password, log out, profile, account security. */
public class AccountTest extends AppTest {

	/** The request URLs the app logged (HttpsUtils logs each under the tag paimai). */
	private static String urls() {
		// Joins the messages in log order, one per line, so a contains() check asks whether any
		// request so far carried a value.
		StringBuilder b = new StringBuilder();
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("paimai")) {
			b.append(l.msg).append('\n');
		}
		return b.toString();
	}

	private static String shown(MainActivity main, int id) {
		// Looks only under the logged-in panel, so the text comes from the view that panel shows
		// after a login.
		return ((TextView) main.findViewById(R.id.layout_login_success).findViewById(id)).getText().toString();
	}

	/** The my-info tab after a login: the tab reloads the member on resume. */
	private static ActivityController<MainActivity> loggedIn(String user) throws Exception {
		ActivityController<MainActivity> mc = myTab();
		// The tab is opened before logging in. login() only changes the app's login state, and the
		// pause-resume cycle is what makes the open tab reload and show the member.
		login(user);
		mc.pause().resume().postResume();
		waitFor(() -> mc.get().findViewById(R.id.layout_login_success).getVisibility() == View.VISIBLE);
		return mc;
	}

	/** The account security list, once it shows the member's states. */
	private static AccountSecurity security() {
		AccountSecurity sec = start(AccountSecurity.class);
		// Waiting for the adapter, instead of returning right after start(), keeps state() from
		// reading rows before the list has any.
		waitFor(() -> ((ListView) sec.findViewById(R.id.listView1)).getAdapter() != null);
		return sec;
	}

	private static String state(Activity a, int position) {
		// Goes through AppTest.text, which unwraps header rows. So position here counts data rows,
		// while item() counts header rows too.
		return text((ListView) a.findViewById(R.id.listView1), position, R.id.txt_2);
	}

	@Test
	public void logInWithPassword() throws Exception {
		ActivityController<MainActivity> mc = myTab();
		MainActivity main = mc.get();
		// Before any login, the logged-out panel is the one shown.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login_first).getVisibility());
		click(main, R.id.login_btn);
		LoginActivity login = start(LoginActivity.class, next(main, LoginActivity.class));
		type(login, R.id.edit_phone, "13800000001");
		type(login, R.id.edit_pwd, "654321");
		click(login, R.id.btn_submit);
		// A wrong password gives the failure toast and leaves the login state false.
		waitToast("登录失败");
		assertFalse(BaseApplication.is_Login);

		type(login, R.id.edit_pwd, "123456");
		click(login, R.id.btn_submit);
		// The login screen closes only after a successful answer, and that member's id is 1.
		waitFor(login::isFinishing);
		assertEquals(1, BaseApplication.userId);
		// the password goes in the request body, not in the logged URL, and is not kept in the settings
		assertTrue(urls().contains("act=login&memberMobile=13800000001"));
		assertFalse(urls().contains("memberPasswd"));
		// The typed account is remembered in the config preferences.
		assertEquals("13800000001", RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getString("username", ""));
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).contains("pwd"));
		// The tab shows the member only after a resume, as in loggedIn().
		mc.pause().resume().postResume();
		waitFor(() -> "zhangsan".equals(shown(main, R.id.text_name)));
		assertEquals("13800000001", shown(main, R.id.text_number));
		assertEquals(View.GONE, main.findViewById(R.id.layout_login_first).getVisibility());
	}

	@Test
	public void logInWithSmsCode() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// On this screen the register button leads to the SMS-code login screen; next() fails if
		// any other screen starts.
		click(login, R.id.register);
		PhoneLoginActivity p = start(PhoneLoginActivity.class, next(login, PhoneLoginActivity.class));
		type(p, R.id.edit_phone, "13800000002");
		// code() taps iphone_yzm and types the new code read from the server log.
		code(p, "13800000002");
		waitToast("验证码已发送成功");
		click(p, R.id.btn_submit);
		waitFor(() -> BaseApplication.is_Login);
		assertEquals(2, BaseApplication.userId);
		assertEquals("13800000002", BaseApplication.memberMobile);
		assertTrue(p.isFinishing());
		// After login the shared base URL carries the member id. The trailing ampersand keeps ids
		// such as 20 from matching.
		assertTrue(URLUtils.URL.contains("memberId=2&"));
	}

	@Test
	public void registerThenLogIn() throws Exception {
		ActivityController<MainActivity> mc = myTab();
		click(mc.get(), R.id.login_btn);
		LoginActivity login = start(LoginActivity.class, next(mc.get(), LoginActivity.class));
		click(login, R.id.btn_reg);
		Reg reg = start(Reg.class, next(login, Reg.class));
		type(reg, R.id.edit_phone, "13900000009");
		code(reg, "13900000009");
		// Submitting a verified phone does not register yet. The phone goes to the next screen in
		// the phone extra.
		click(reg, R.id.sumbit);
		Intent i = next(reg, UpdateLoginActivity.class);
		assertEquals("13900000009", i.getStringExtra("phone"));
		UpdateLoginActivity u = start(UpdateLoginActivity.class, i);
		// On this screen the edit_phone field takes the user name.
		type(u, R.id.edit_phone, "zhangsan");
		type(u, R.id.edit_pwd, "abc123");
		click(u, R.id.btn_submit);
		// A taken name is rejected, and the same screen is submitted again with a free one.
		waitToast("该用户名已被注册");
		type(u, R.id.edit_phone, "newbie");
		click(u, R.id.btn_submit);
		waitToast("账号申请成功");
		assertTrue(u.isFinishing());
		// The chosen password never appears in a logged URL.
		assertTrue(urls().contains("act=register") && !urls().contains("abc123"));

		// Logging in straight against the server with the password typed in the app shows it
		// reached the server.
		JSONObject member = act("act=login&memberMobile=13900000009&memberPasswd=abc123");
		assertEquals(5, member.getInt("id"));
		assertEquals("newbie", member.getString("memberName"));
	}

	@Test
	public void resetAndChangePassword() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.re_password);
		RePwdActivity r = start(RePwdActivity.class, next(login, RePwdActivity.class));
		type(r, R.id.edit_phone, "13800000003");
		code(r, "13800000003");
		// Both fields match, so the screen sends the request instead of showing the mismatch
		// toast.
		type(r, R.id.edit_pwd, "newpwd1");
		type(r, R.id.edit_repwd, "newpwd1");
		click(r, R.id.btn_submit);
		waitToast("密码已重置成功");
		assertTrue(urls().contains("act=findPassword") && !urls().contains("newpwd1"));
		// Member 3 now logs in with the new password.
		assertEquals(3, act("act=login&memberMobile=13800000003&memberPasswd=newpwd1").getInt("id"));

		// Change the password of a logged-in member: 个人设置 -> 修改密码
		login("13800000001");
		MyInfoSetting s = start(MyInfoSetting.class);
		// Row 1 of the settings list opens the password change screen.
		item(s.findViewById(R.id.listView1), 1);
		UpdatePwdActivity u = start(UpdatePwdActivity.class, next(s, UpdatePwdActivity.class));
		type(u, R.id.edit_phone, "13800000001");
		code(u, "13800000001");
		type(u, R.id.edit_pwd, "changed1");
		click(u, R.id.btn_submit);
		waitToast("修改成功");
		assertTrue(u.isFinishing());
		assertTrue(urls().contains("act=modifyPersonInfo") && !urls().contains("changed1"));
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).contains("pwd"));
		// act(0, ...) sends memberId=0, i.e. no member. The old password now gets status 303 and
		// the new one logs in as member 1.
		assertEquals(303, act(0, "act=login&memberMobile=13800000001&memberPasswd=123456").getInt("status"));
		assertEquals(1, act(0, "act=login&memberMobile=13800000001&memberPasswd=changed1").getInt("id"));
	}

	@Test
	public void logOut() throws Exception {
		MainActivity main = loggedIn("zhangsan").get();
		// Row 2 of the my-info list opens the settings screen. The intent is kept so its result
		// can be handed back to the main screen.
		item(main.findViewById(R.id.mylist), 2);
		Intent i = next(main, MyInfoSetting.class);
		MyInfoSetting s = start(MyInfoSetting.class, i);
		click(s, R.id.btn_loginout);
		assertTrue(s.isFinishing());
		// Logging out finishes settings with RESULT_OK and clears both the login flag and the
		// member id in the base URL.
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertFalse(BaseApplication.is_Login);
		assertFalse(URLUtils.URL.contains("memberId"));
		// The result is handed back with receiveResult, so MainActivity reacts as on a real return
		// and swaps the panels.
		shadowOf(main).receiveResult(i, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_login_first).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_login_success).getVisibility());
	}

	/**
	 * Native graphics keep real pixels in bitmaps, which isPhoto() needs to check the decoded
	 * JPEG.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editProfileAndAvatar() throws Exception {
		MainActivity main = loggedIn("13800000001").get();
		// Tapping the logged-in panel opens the profile, whose fields fill in once the server
		// answers.
		click(main, R.id.layout_login_success);
		MyInfoDriver d = start(MyInfoDriver.class, next(main, MyInfoDriver.class));
		waitFor(() -> "张三".equals(text(d, R.id.text_name)));
		assertEquals("男", text(d, R.id.text_sex));
		assertEquals("北京市北京市朝阳区", text(d, R.id.text_address));
		// no avatar yet: a tap on it offers a new picture instead of opening an image
		assertEquals("", BaseApplication.userHeadPic);
		// With no avatar, a tap opens a CustMenudialog instead of starting an activity. It is
		// dismissed so later waits see only newer dialogs.
		click(d, R.id.image_ico);
		assertNull(shadowOf(d).getNextStartedActivity());
		waitDialog(CustMenudialog.class).dismiss();

		click(d, R.id.layout_myinfo_name);
		Intent i = next(d, InputEditText.class);
		InputEditText in = start(InputEditText.class, i);
		// Saving an empty field only shows a toast; the screen stays open.
		click(in, R.id.title_edit);
		toast("请输入内容");
		type(in, R.id.edit_content, "张小三");
		click(in, R.id.title_edit);
		assertTrue(in.isFinishing());
		// The edited name comes back through the result that InputEditText set.
		shadowOf(d).receiveResult(i, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
		assertEquals("张小三", text(d, R.id.text_name));

		// A picture from the camera becomes the avatar
		camera(d, R.id.layout_myinfo_ico);
		click(d, R.id.btn_submit);
		waitToast("修改成功");
		// The avatar becomes an upload URL on the server host, ending in the file name the server
		// stored for the member.
		assertTrue(BaseApplication.userHeadPic.startsWith(URLUtils.HOST + "data/upload/"));
		JSONObject me = act(1, "act=personalSetting");
		assertEquals("张小三", me.getString("memberTruename"));
		assertTrue(BaseApplication.userHeadPic.endsWith("/" + me.getString("memberAvatar")));

		// Reopened, the profile shows the photo from the server again, and so does the big picture
		MyInfoDriver again = start(MyInfoDriver.class);
		// The reopened profile loads the picture from the server. isPhoto() matches its size and
		// colour, not its exact bytes.
		waitFor(() -> isPhoto(picture(again.findViewById(R.id.image_ico))));
		click(again, R.id.image_ico);
		ShowImgActivity show = start(ShowImgActivity.class, next(again, ShowImgActivity.class));
		waitFor(() -> isPhoto(picture(show.findViewById(R.id.imgView))));
	}

	@Test
	public void bindAndChangePhone() throws Exception {
		login("zhaoliu");
		AccountSecurity sec = security();
		// Row 1 of the security list is the phone binding. This member starts without one.
		assertEquals("未绑定", state(sec, 1));
		item(sec.findViewById(R.id.listView1), 1);
		BindPhoneActivity b = start(BindPhoneActivity.class, next(sec, BindPhoneActivity.class));
		type(b, R.id.edit_phone, "13800000002");
		// A number bound to another member is refused when a code is asked for, before any code is
		// sent.
		click(b, R.id.iphone_yzm);
		waitToast("该手机号已被绑定过");
		type(b, R.id.edit_phone, "13700000004");
		code(b, "13700000004");
		click(b, R.id.submitBtn);
		waitToast("绑定成功");
		assertEquals("13700000004", BaseApplication.memberMobile);
		// The new phone logs in with the seeded password and reports the bind flag as 1.
		assertEquals("1", act("act=login&memberMobile=13700000004&memberPasswd=123456").getString("memberMobileBind"));

		// Change the bound phone: verify the current one, then bind the new one
		login("13800000001");
		AccountSecurity sec3 = security();
		item(sec3.findViewById(R.id.listView1), 1);
		ChangeBindPhoneActivity1 c1 = start(ChangeBindPhoneActivity1.class, next(sec3, ChangeBindPhoneActivity1.class));
		// The current number is shown masked in the middle.
		assertEquals("您当前的手机号码是：138****0001", text(c1, R.id.currentPhone));
		code(c1, "13800000001");
		// code_notice shows once the code request succeeds, and only then is submit tapped.
		waitFor(() -> c1.findViewById(R.id.code_notice).getVisibility() == View.VISIBLE);
		click(c1, R.id.submitBtn);
		ChangeBindPhoneActivity2 c2 = start(ChangeBindPhoneActivity2.class, next(c1, ChangeBindPhoneActivity2.class));
		type(c2, R.id.edit_phone, "13700000001");
		code(c2, "13700000001");
		click(c2, R.id.submitBtn);
		// The third screen is only started, not used; the change is already visible in the app
		// state and on the server.
		start(ChangeBindPhoneActivity3.class, next(c2, ChangeBindPhoneActivity3.class));
		assertEquals("13700000001", BaseApplication.memberMobile);
		assertEquals(1, act(0, "act=login&memberMobile=13700000001&memberPasswd=123456").getInt("id"));
	}

	@Test
	public void bindEmail() throws Exception {
		login("13800000001");
		AccountSecurity sec = security();
		item(sec.findViewById(R.id.listView1), 0);
		BindEmailActivity b = start(BindEmailActivity.class, next(sec, BindEmailActivity.class));
		type(b, R.id.et_email, "zhangsan@");
		// toast(), unlike waitToast(), checks at once. So the bad address is rejected on the
		// device, without a request.
		click(b, R.id.submitBtn);
		toast("邮箱格式不正确");
		type(b, R.id.et_email, "zhangsan@example.com");
		click(b, R.id.submitBtn);
		// A valid address leads to a notice screen titled for email binding that names the
		// address.
		ShowNoticeActivity n = start(ShowNoticeActivity.class, next(b, ShowNoticeActivity.class));
		assertEquals("绑定邮箱", text(n, R.id.title));
		assertTrue(text(n, R.id.txt_content).contains("zhangsan@example.com"));

		// The user opens the link of the verification mail
		Matcher m = Pattern.compile("mail to zhangsan@example.com: (\\S+)").matcher(new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8));
		assertTrue(m.find());
		// Opening the link directly answers status 200, after which login reports the email bind
		// flag as 1.
		assertEquals(200, new JSONObject(new String(new URL(m.group(1)).openStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("status"));
		assertEquals("1", act(0, "act=login&memberMobile=13800000001&memberPasswd=123456").getString("memberEmailBind"));
	}

	@Test
	public void setAndChangePayPassword() throws Exception {
		login("13800000002");
		AccountSecurity sec = security();
		// Row 2 is the pay password; this member has none yet.
		assertEquals("未设置", state(sec, 2));
		item(sec.findViewById(R.id.listView1), 2);
		SetPayPasswordActivityYanZheng v = start(SetPayPasswordActivityYanZheng.class, next(sec, SetPayPasswordActivityYanZheng.class));
		type(v, R.id.edit_phone, "13800000002");
		code(v, "13800000002");
		click(v, R.id.btn_ok);
		SetPayPasswordActivity s = start(SetPayPasswordActivity.class, next(v, SetPayPasswordActivity.class));
		type(s, R.id.et_password1, "246810");
		// Mismatched entries are caught on the device, so toast() checks at once.
		type(s, R.id.et_password2, "246811");
		click(s, R.id.submitBtn);
		toast("两次输入密码不一致");
		type(s, R.id.et_password2, "246810");
		click(s, R.id.submitBtn);
		waitToast("设置成功");
		AccountSecurity back = start(AccountSecurity.class); // the list reloads the member's states
		// The freshly started list reloads from the server, so waiting for the set state shows the
		// new pay password was stored.
		waitFor(() -> "已设置".equals(state(back, 2)));

		// Member 3 already has a pay password, so row 2 leads to the change flow instead.
		login("13800000003");
		AccountSecurity sec2 = security();
		assertEquals("已设置", state(sec2, 2));
		item(sec2.findViewById(R.id.listView1), 2);
		ChangePayPasswordActivity1 c1 = start(ChangePayPasswordActivity1.class, next(sec2, ChangePayPasswordActivity1.class));
		code(c1, "13800000003");
		click(c1, R.id.submitBtn);
		ChangePayPasswordActivity2 c2 = start(ChangePayPasswordActivity2.class, next(c1, ChangePayPasswordActivity2.class));
		// A two-digit password is refused by a format check before the second field is read.
		type(c2, R.id.et_password, "13");
		click(c2, R.id.submitBtn);
		toast("密码格式不正确");
		type(c2, R.id.et_password, "777777");
		type(c2, R.id.et_rePassword, "777777");
		click(c2, R.id.submitBtn);
		waitToast("设置成功");
		// the new pay password is the one a withdrawal takes
		assertEquals(308, act(3, "act=pdCashApply&pdcAmount=1&pdcBankName=b&pdcBankNo=1&pdcBankUser=u&payPassword=123456&type=0").getInt("status"));
		assertEquals(200, act(3, "act=pdCashApply&pdcAmount=1&pdcBankName=b&pdcBankNo=1&pdcBankUser=u&payPassword=777777&type=0").getInt("status"));
	}

	@Test
	public void inputRules() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// The submit button stays disabled until both fields have text.
		assertFalse(login.findViewById(R.id.btn_submit).isEnabled());
		// A name with a space and punctuation still enables the button, but submitting shows the
		// invalid-input toast.
		type(login, R.id.edit_phone, "zhang san!");
		type(login, R.id.edit_pwd, "123456");
		assertTrue(login.findViewById(R.id.btn_submit).isEnabled());
		click(login, R.id.btn_submit);
		toast("用户名或者密码不合法!");
		type(login, R.id.edit_phone, "zhangsan");
		type(login, R.id.edit_pwd, "12");
		click(login, R.id.btn_submit);
		toast("用户名或者密码不合法!");
		// Clearing the password disables the button again.
		type(login, R.id.edit_pwd, "");
		assertFalse(login.findViewById(R.id.btn_submit).isEnabled());

		Reg reg = start(Reg.class);
		// Seven digits is too short for a phone, so no code is asked for.
		type(reg, R.id.edit_phone, "1380000");
		click(reg, R.id.iphone_yzm);
		toast("手机号不合法!");
		type(reg, R.id.edit_phone, "13900000009");
		// A two-digit code is refused together with the phone.
		type(reg, R.id.edit_code, "12");
		click(reg, R.id.sumbit);
		toast("注册手机号不合法或验证码不对!");

		UpdateLoginActivity u = start(UpdateLoginActivity.class, new Intent().putExtra("phone", "13900000009"));
		type(u, R.id.edit_phone, "newbie");
		// A password with a space is refused like an invalid name.
		type(u, R.id.edit_pwd, "a b");
		click(u, R.id.btn_submit);
		toast("用户名或者密码不合法!");

		RePwdActivity r = start(RePwdActivity.class);
		// A number starting with 2 counts as invalid.
		type(r, R.id.edit_phone, "23800000003");
		click(r, R.id.iphone_yzm);
		toast("手机号不合法!");
		type(r, R.id.edit_phone, "13800000003");
		type(r, R.id.edit_code, "123456");
		type(r, R.id.edit_pwd, "newpwd1");
		// Different new passwords are caught before the request.
		type(r, R.id.edit_repwd, "newpwd2");
		click(r, R.id.btn_submit);
		toast("两次输入密码不一致!");

		BindPhoneActivity b = start(BindPhoneActivity.class);
		type(b, R.id.edit_phone, "13700000004");
		// Submitting without a code is refused before the request.
		click(b, R.id.submitBtn);
		toast("验证码不能为空!");

		SetPayPasswordActivity s = start(SetPayPasswordActivity.class);
		// Both pay password fields empty gives the empty-password toast.
		click(s, R.id.submitBtn);
		toast("密码不能为空");
	}

	@Test
	public void serverCodes() throws Exception {
		// 204 wrong code, 205 code asked again too soon (Reg)
		Reg reg = start(Reg.class);
		type(reg, R.id.edit_phone, "13900000009");
		code(reg, "13900000009");
		// A second request right after the first one gets the too-frequent answer.
		click(reg, R.id.iphone_yzm);
		waitToast("验证码发送过于频繁");
		// A code that was never sent is refused by the server.
		type(reg, R.id.edit_code, "0000");
		click(reg, R.id.sumbit);
		waitToast("验证码错误");
		// A phone that already belongs to a member gets 508; a five-digit number gets 502.
		assertEquals(508, act(0, "act=userSendRandomCode&mobilePhone=13800000001&type=1").getInt("status"));
		assertEquals(502, act(0, "act=userSendRandomCode&mobilePhone=12345&type=1").getInt("status"));
		// 302: not a member (RePwdActivity), 207 passwords differ
		RePwdActivity r = start(RePwdActivity.class);
		type(r, R.id.edit_phone, "13900000008");
		click(r, R.id.iphone_yzm);
		waitToast("该手机号非会员");
		// The server also checks that the two new passwords match, even though the screen does so
		// first.
		assertEquals(207, act(0, "act=findPassword&memberNewPasswd=a1234&memberNewConfPasswd=a1235&memberMobile=13800000003&randomCode=1").getInt("status"));
		// register: 509 name taken, 508 phone taken, 204 phone not verified
		assertEquals(509, act(0, "act=register&memberMobile=13900000007&memberPasswd=abc123&memberName=lisi").getInt("status"));
		assertEquals(508, act(0, "act=register&memberMobile=13800000002&memberPasswd=abc123&memberName=x1").getInt("status"));
		assertEquals(204, act(0, "act=register&memberMobile=13900000007&memberPasswd=abc123&memberName=x1").getInt("status"));
		// a code is used once; 508 for a phone bound to another member; 207 pay passwords differ
		assertEquals(200, act(1, "act=userSendRandomCode&mobilePhone=13800000001&type=5").getInt("status"));
		String c = smsCode("13800000001");
		// A code is accepted once; the same code sent again gets 204.
		assertEquals(200, act(1, "act=valiMobile&memberMobile=13800000001&randomCode=" + c).getInt("status"));
		assertEquals(204, act(1, "act=valiMobile&memberMobile=13800000001&randomCode=" + c).getInt("status"));
		// Member 1 cannot take the phone of member 3.
		assertEquals(508, act(1, "act=updateMobile&memberMobile=13800000003&randomCode=1").getInt("status"));
		assertEquals(207, act(1, "act=setMemberPaypwd&memberPaypwd=111111&memberPaypwdConf=222222").getInt("status"));
		// Without a member, the profile act answers 201.
		assertEquals(201, act(0, "act=personalSetting").getInt("status"));
	}
}
