package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rabit.activity.my.BzjChongZhiRecordDetailActivity;
import com.android.rabit.activity.my.BzjChongZhiRecordListActivity;
import com.android.rabit.activity.my.BzjTiXianRecordDetailActivity;
import com.android.rabit.activity.my.BzjTiXianRecordListActivity;
import com.android.rabit.activity.my.JiFen;
import com.android.rabit.activity.my.MyAccountActivity;
import com.android.rabit.activity.my.TiXianShenQingActivity;
import com.android.rabit.activity.my.TiXianShenQingYanZhengActivity;
import com.android.rabit.activity.my.YuEChongZhiRecordDetailActivity;
import com.android.rabit.activity.my.YuEChongZhiRecordListActivity;
import com.android.rabit.activity.my.YuETiXianRecordDetailActivity;
import com.android.rabit.activity.my.YuETiXianRecordListActivity;
import com.android.rabit.activity.paimai.OrderShip;
import com.android.rabit.activity.paimai.PaiPinOrder;
import com.android.rabit.android_paimai.BaoZhengJinActivity;
import com.android.rabit.android_paimai.HongBao;
import com.android.rabit.android_paimai.MainActivity;
import com.android.rabit.android_paimai.QianDao;
import com.android.rabit.android_paimai.R;
import com.android.rabit.android_paimai.ShowNoticeActivity;
import com.android.rabit.http.URLUtils;
import com.android.rabit.widget.CustEditTextLRTB;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs M1-M6: balances, top-ups, paying orders, withdrawals, records, points, sign-in, red packet, bail gift. */
public class MoneyTest extends AppTest {

	private static void loginAs(String mobile) throws Exception {
		login(Robolectric.buildActivity(Activity.class).setup().get(), mobile, "123456");
	}

	/** Sends an act to the server as the member, as the app does, and returns the answer. */
	private static JSONObject act(int member, String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(URLUtils.HOST + "mobile.do?rowCountPerPage=10&memberId=" + member + "&" + query).openConnection();
		c.setRequestMethod("POST");
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a, Class<?> screen) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	private static Intent click(Activity a, int id, Class<?> screen) {
		a.findViewById(id).performClick();
		settle();
		return next(a, screen);
	}

	private static void toast(String expected) {
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void balancesAndLedgerAreShown() throws Exception {
		loginAs("13800000001");
		MyAccountActivity a = start(MyAccountActivity.class);
		waitFor(() -> "1000.00".equals(text(a, R.id.keYongYuE)));
		assertEquals("0.00", text(a, R.id.dongJieYuE));
		assertEquals("500.00", text(a, R.id.keYongYuE_bzj));
		assertEquals("500.00", text(a, R.id.keTiXian_bzj));
		ListAdapter ledger = ((ListView) a.findViewById(R.id.myListViewFill)).getAdapter();
		assertEquals(2, ledger.getCount());
		assertEquals("+500.00", ((TextView) ledger.getView(0, null, null).findViewById(R.id.money)).getText().toString());
	}

	@Test
	public void topUpGoesToThePaymentStandIn() throws Exception {
		loginAs("13800000001");
		MyAccountActivity account = start(MyAccountActivity.class);
		Intent i = click(account, R.id.btn_chongzhi, PaiPinOrder.class);
		assertEquals(3, i.getIntExtra("style", 0));
		PaiPinOrder pay = start(PaiPinOrder.class, i);
		((EditText) pay.findViewById(R.id.edit_amount)).setText("300");
		pay.findViewById(R.id.pay).performClick();
		waitFor(() -> text(pay, R.id.txt_state).length() > 0);
		assertEquals("支付未完成，账户余额未变动", text(pay, R.id.txt_state));
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertEquals("1000.00", act(1, "act=myAcount").getString("availablePredeposit"));
		JSONObject record = act(1, "act=pdRechargeDetail&currentPage=1").getJSONArray("pdRechargeDetailList").getJSONObject(0);
		assertEquals("300.00", record.getString("pdrAmount"));
		assertEquals("未支付", record.getString("pdrPaymentState"));

		// A payment service that takes the money (here one run by the test) credits the bail and shows the result page.
		HttpServer paid = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		paid.createContext("/", ex -> {
			byte[] b = "{\"status\":\"200\",\"tradeSn\":\"T100\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		});
		paid.start();
		String gateway = URLUtils.ALIURL_bzj;
		URLUtils.ALIURL_bzj = "http://127.0.0.1:" + paid.getAddress().getPort() + "/";
		try {
			PaiPinOrder bail = start(PaiPinOrder.class, new Intent().putExtra("style", 1).putExtra("amount", "¥180.00"));
			assertEquals("180.00", ((EditText) bail.findViewById(R.id.edit_amount)).getText().toString());
			bail.findViewById(R.id.pay).performClick();
			waitFor(() -> bail.isFinishing());
			assertEquals(1, next(bail, OrderShip.class).getIntExtra("style", 0));
		} finally {
			URLUtils.ALIURL_bzj = gateway;
			paid.stop(0);
		}
		assertEquals("680.00", act(1, "act=myAcount").getString("availableBail"));
		assertEquals("T100", act(1, "act=bailRechargeDetail&currentPage=1").getJSONArray("bailRechargeDetailList").getJSONObject(0).getString("brTradeSn"));
	}

	@Test
	public void payAnOrderFromTheBalance() throws Exception {
		loginAs("13800000001");
		PaiPinOrder a = start(PaiPinOrder.class, new Intent().putExtra("orderId", "1"));
		waitFor(() -> "¥1270.00".equals(text(a, R.id.txt_total)));
		assertEquals("清代青花缠枝莲纹瓶", text(a, R.id.product_subject));
		a.findViewById(R.id.pay).performClick();
		waitFor(() -> "支付未完成，订单仍为待付款".equals(text(a, R.id.txt_state)));
		a.findViewById(R.id.check_yucunkuan).performClick();
		EditText pwd = a.findViewById(R.id.textPassword);
		pwd.setText("111111");
		a.findViewById(R.id.pay).performClick();
		toast("支付密码输入有误");
		pwd.setText("123456");
		a.findViewById(R.id.pay).performClick();
		toast("余额不足");

		String sn = act(1, "act=pdRechargeAdd&type=0&amount=300").getString("sn");
		assertEquals(200, act(1, "act=pdRechargePay&sn=" + sn + "&tradeSn=T200").getInt("status"));
		a.findViewById(R.id.pay).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals(0, next(a, OrderShip.class).getIntExtra("style", 1));
		assertEquals("30.00", act(1, "act=myAcount").getString("availablePredeposit"));
		assertEquals("余额支付", act(1, "act=orderDetail&orderId=1").getString("paycontent"));
	}

	@Test
	public void withdrawPartOfTheBalance() throws Exception {
		loginAs("13800000001");
		MyAccountActivity account = start(MyAccountActivity.class);
		waitFor(() -> "1000.00".equals(text(account, R.id.keYongYuE)));
		TiXianShenQingYanZhengActivity check = start(TiXianShenQingYanZhengActivity.class,
				click(account, R.id.btn_tixian, TiXianShenQingYanZhengActivity.class));
		((CustEditTextLRTB) check.findViewById(R.id.edit_phone)).setChildText("13800000001");
		check.findViewById(R.id.iphone_yzm).performClick();
		waitFor(() -> {
			try {
				return smsCode("13800000001") != null;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		((CustEditTextLRTB) check.findViewById(R.id.edit_code)).setChildText(smsCode("13800000001"));
		check.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> check.isFinishing());
		TiXianShenQingActivity form = start(TiXianShenQingActivity.class, next(check, TiXianShenQingActivity.class));
		assertEquals("当前可用金额：1000.00元", text(form, R.id.keyong_money));
		((EditText) form.findViewById(R.id.et_money)).setText("100");
		((EditText) form.findViewById(R.id.et_bank)).setText("工商银行");
		((EditText) form.findViewById(R.id.et_account)).setText("6222020200000009");
		((EditText) form.findViewById(R.id.et_personName)).setText("张三");
		((EditText) form.findViewById(R.id.et_password)).setText("111111");
		form.findViewById(R.id.btn_ok).performClick();
		toast("支付密码输入有误");
		((EditText) form.findViewById(R.id.et_password)).setText("123456");
		form.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> form.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		next(form, ShowNoticeActivity.class);

		YuETiXianRecordListActivity list = start(YuETiXianRecordListActivity.class);
		waitFor(() -> list.findViewById(R.id.mylistview) != null && ((ListView) list.findViewById(R.id.mylistview)).getAdapter().getCount() == 3);
		JSONObject account2 = act(1, "act=myAcount");
		assertEquals("900.00", account2.getString("availablePredeposit"));
		assertEquals("100.00", account2.getString("freezePredeposit"));
	}

	@Test
	public void recordListsOpenEachRecord() throws Exception {
		loginAs("13800000001");
		MyAccountActivity account = start(MyAccountActivity.class);
		account.findViewById(R.id.right_btn).performClick();
		Activity list = start(YuEChongZhiRecordListActivity.class, click(account, R.id.yuEChongZhi_detail, YuEChongZhiRecordListActivity.class));
		Activity detail = open(list, YuEChongZhiRecordDetailActivity.class, 11);
		assertEquals("CZ20261102000011", text(detail, R.id.num));
		assertEquals("已支付", text(detail, R.id.state));
		assertEquals("2026110221001004", text(detail, R.id.jiaoyiNum));

		list = start(BzjChongZhiRecordListActivity.class, click(account, R.id.bzjChongZhi_detail, BzjChongZhiRecordListActivity.class));
		detail = open(list, BzjChongZhiRecordDetailActivity.class, 2);
		assertEquals("通联支付", text(detail, R.id.payType));
		assertEquals("500.0", text(detail, R.id.money));

		list = start(YuETiXianRecordListActivity.class, click(account, R.id.yuETiXian_detail, YuETiXianRecordListActivity.class));
		detail = open(list, YuETiXianRecordDetailActivity.class, 2);
		assertEquals("工商银行", text(detail, R.id.bank));

		list = start(BzjTiXianRecordListActivity.class, click(account, R.id.bzjTiXian_detail, BzjTiXianRecordListActivity.class));
		detail = open(list, BzjTiXianRecordDetailActivity.class, 2);
		assertEquals("建设银行", text(detail, R.id.bank));
		assertEquals("已到账", text(detail, R.id.state));
	}

	/** Waits for the first page (rows counts the header row), then opens the first record. */
	private static Activity open(Activity list, Class<? extends Activity> detail, int rows) {
		ListView l = list.findViewById(R.id.mylistview);
		waitFor(() -> l.getAdapter().getCount() == rows);
		l.performItemClick(null, 1, 0);
		return start(detail, next(list, detail));
	}

	@Test
	public void signInAndExchangePoints() throws Exception {
		loginAs("13800000001");
		ActivityController<QianDao> c = Robolectric.buildActivity(QianDao.class).setup();
		QianDao q = c.get();
		waitFor(() -> "100".equals(text(q, R.id.score)));
		q.findViewById(R.id.btn_qiandao).performClick();
		waitFor(() -> "105".equals(text(q, R.id.score)));
		assertEquals("今日已签到", text(q, R.id.btn_qiandao));
		q.findViewById(R.id.btn_qiandao).performClick();
		toast("当天已经签到过");

		Intent i = click(q, R.id.btn_duihuan, JiFen.class);
		assertEquals("105", i.getStringExtra("point"));
		JiFen shop = start(JiFen.class, i);
		ListView rewards = shop.findViewById(R.id.my_viewpage).findViewById(R.id.mylist);
		waitFor(() -> rewards.getAdapter() != null && rewards.getAdapter().getCount() == 3);
		rewards.getAdapter().getView(1, null, rewards).findViewById(R.id.button1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		toast("兑换成功");
		c.pause().resume();
		waitFor(() -> "55".equals(text(q, R.id.score)));
		assertEquals(1, act(1, "act=voucherDetail&currentPage=1").getJSONArray("voucherDetailList").length());
	}

	@Test
	public void redPacketOncePerDay() throws Exception {
		loginAs("13800000001");
		HongBao h = start(HongBao.class);
		h.findViewById(R.id.hb_image).performClick();
		waitFor(() -> "¥5.00".equals(text(h, R.id.hb_money)));
		assertEquals("1005.00", act(1, "act=myAcount").getString("availablePredeposit"));
		start(HongBao.class).findViewById(R.id.hb_image).performClick();
		toast("红包已领取过");
	}

	@Test
	public void bailGiftThenGoBidding() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		loginAs("13800000001");
		MainActivity main = c.get();
		main.findViewById(R.id.layout_baozhengjin).performClick();
		Intent i = next(main, BaoZhengJinActivity.class);
		BaoZhengJinActivity b = start(BaoZhengJinActivity.class, i);
		waitFor(() -> "500.00".equals(text(b, R.id.keYongYuE_bzj)));
		b.findViewById(R.id.btn_baozhengjin).performClick();
		waitFor(() -> "600.00".equals(text(b, R.id.keYongYuE_bzj)));
		assertEquals("500.00", text(b, R.id.keTiXian_bzj));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		shadowOf(main).receiveResult(i, Activity.RESULT_OK, null);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.my_viewpage)).getCurrentItem());
	}

	@Test
	public void serverMoneyRules() throws Exception {
		// not logged in
		assertEquals(201, act(0, "act=myAcount").getInt("status"));
		assertEquals(0, act(0, "act=pdCashDetail&type=0").getJSONArray("pdCashDetailList").length());
		// withdrawals: balance against the available balance, bail against the bail that can be withdrawn (gift excluded)
		assertEquals(213, act(1, "act=pdCashApply&pdcAmount=1000.01&payPassword=123456&type=0").getInt("status"));
		assertEquals("1900.00", act(3, "act=myAcount").getString("aBail"));
		assertEquals(215, act(3, "act=pdCashApply&pdcAmount=1900.01&payPassword=123456&type=1").getInt("status"));
		assertEquals(308, act(2, "act=pdCashApply&pdcAmount=1&payPassword=&type=0").getInt("status"));
		assertEquals(200, act(3, "act=pdCashApply&pdcAmount=1900&payPassword=123456&type=1").getInt("status"));
		JSONObject m3 = act(3, "act=myAcount");
		assertEquals("100.00", m3.getString("availableBail"));
		assertEquals("1900.00", m3.getString("freezeBail"));
		assertEquals("待审核", act(3, "act=pdCashDetail&type=1&currentPage=1").getJSONArray("pdCashDetailList").getJSONObject(0).getString("pdcPaymentState"));
		// records are paged
		assertEquals(1, act(1, "act=pdRechargeDetail&currentPage=2").getJSONArray("pdRechargeDetailList").length());
		// points
		assertEquals(216, act(1, "act=getVoucher&voucherTId=2").getInt("status"));
		// orders: only the caller's unpaid order; the payment stand-in never pays
		assertEquals(201, act(1, "act=orderPay&orderId=7&payPassword=123456").getInt("status"));
		assertEquals(201, act(1, "act=orderPay&orderId=2&payPassword=123456").getInt("status"));
		assertEquals("", act(1, "act=alipay&sn=201512010001&amount=1270").getString("tradeSn"));
		// red packet: one left, member 3 already took it twice (the limit)
		assertEquals(200, act(2, "act=getRedPacket").getInt("status"));
		assertEquals(310, act(3, "act=getRedPacket").getInt("status"));
		assertEquals(309, act(1, "act=getRedPacket").getInt("status"));
		// bail gift: once
		assertEquals(301, act(3, "act=getSystemBail").getInt("status"));
	}
}
