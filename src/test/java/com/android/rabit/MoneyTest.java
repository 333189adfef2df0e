/*
 * Checks money flows end to end: balances and the ledger, topping up the balance and the bail,
 * paying an order from the balance, withdrawing, the four record lists with their detail pages,
 * points sign-in and exchange, the daily red packet, the bail gift, and the server rules behind
 * them. Each screen test logs a member in by phone, types and clicks, then confirms the effect on
 * screen and through the server's own answers, fetched with act and a member number. One test
 * points the bail payment address at a local server that always reports success and restores it in
 * finally. Member 1 starts with 1000.00 of balance and 500.00 of bail, figures many assertions
 * build on.
 */
package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.android.rabit.android_paimai.MyListView;
import com.android.rabit.android_paimai.QianDao;
import com.android.rabit.android_paimai.R;
import com.android.rabit.android_paimai.ShowNoticeActivity;
import com.android.rabit.http.URLUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Balances, top-ups, paying orders, withdrawals, records, points, sign-in, red packet, bail gift. */
public class MoneyTest extends AppTest {

	/** Taps the button and checks the screen it opens. */
	private static Intent clickTo(Activity a, int id, Class<?> screen) {
		// Returns the intent only; callers that need the new screen start it from that intent.
		click(a, id);
		return next(a, screen);
	}

	@Test
	public void balancesAndLedgerAreShown() throws Exception {
		login("13800000001");
		MyAccountActivity a = start(MyAccountActivity.class);
		// The balances load asynchronously; once the first one shows, the rest are read directly.
		waitFor(() -> "1000.00".equals(text(a, R.id.keYongYuE)));
		assertEquals("0.00", text(a, R.id.dongJieYuE));
		assertEquals("500.00", text(a, R.id.keYongYuE_bzj));
		assertEquals("500.00", text(a, R.id.keTiXian_bzj));
		ListAdapter ledger = ((ListView) a.findViewById(R.id.myListViewFill)).getAdapter();
		assertEquals(2, ledger.getCount());
		// The first ledger row shows a credit of 500.00 with its sign.
		assertEquals("+500.00", ((TextView) ledger.getView(0, null, null).findViewById(R.id.money)).getText().toString());
	}

	@Test
	public void topUpGoesToThePaymentStandIn() throws Exception {
		login("13800000001");
		MyAccountActivity account = start(MyAccountActivity.class);
		Intent i = clickTo(account, R.id.btn_chongzhi, PaiPinOrder.class);
		// Style 3 is the balance top-up mode of the order screen.
		assertEquals(3, i.getIntExtra("style", 0));
		PaiPinOrder pay = start(PaiPinOrder.class, i);
		type(pay, R.id.edit_amount, "300");
		click(pay, R.id.pay);
		// The state text stays empty until the payment attempt is answered.
		waitFor(() -> text(pay, R.id.txt_state).length() > 0);
		assertEquals("支付未完成，账户余额未变动", text(pay, R.id.txt_state));
		toast("支付未完成");
		// The balance stays 1000.00 even though an unpaid 300.00 top-up record was created.
		assertEquals("1000.00", act(1, "act=myAcount").getString("availablePredeposit"));
		JSONObject record = act(1, "act=pdRechargeDetail&currentPage=1").getJSONArray("pdRechargeDetailList").getJSONObject(0);
		assertEquals("300.00", record.getString("pdrAmount"));
		assertEquals("未支付", record.getString("pdrPaymentState"));

		// A payment service that takes the money (here one run by the test) credits the bail and shows the result page.
		HttpServer paid = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		paid.createContext("/", ex -> {
			// The answer always reports success with trade number T100.
			byte[] b = "{\"status\":\"200\",\"tradeSn\":\"T100\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		});
		paid.start();
		// The static address is saved so finally can restore it for later tests.
		String gateway = URLUtils.ALIURL_bzj;
		URLUtils.ALIURL_bzj = "http://127.0.0.1:" + paid.getAddress().getPort() + "/";
		try {
			PaiPinOrder bail = start(PaiPinOrder.class, new Intent().putExtra("style", 1).putExtra("amount", "¥180.00"));
			// The amount passed as "¥180.00" is shown without the currency sign.
			assertEquals("180.00", text(bail, R.id.edit_amount));
			click(bail, R.id.pay);
			// On success the payment screen closes and opens the result page in style 1.
			waitFor(() -> bail.isFinishing());
			assertEquals(1, next(bail, OrderShip.class).getIntExtra("style", 0));
		} finally {
			URLUtils.ALIURL_bzj = gateway;
			paid.stop(0);
		}
		// 500.00 + 180.00 = 680.00 of available bail.
		assertEquals("680.00", act(1, "act=myAcount").getString("availableBail"));
		// The gateway's trade number is stored on the newest bail record.
		assertEquals("T100", act(1, "act=bailRechargeDetail&currentPage=1").getJSONArray("bailRechargeDetailList").getJSONObject(0).getString("brTradeSn"));
	}

	@Test
	public void payAnOrderFromTheBalance() throws Exception {
		login("13800000001");
		PaiPinOrder a = start(PaiPinOrder.class, new Intent().putExtra("orderId", "1"));
		// Order 1 totals ¥1270.00.
		waitFor(() -> "¥1270.00".equals(text(a, R.id.txt_total)));
		assertEquals("清代青花缠枝莲纹瓶", text(a, R.id.product_subject));
		click(a, R.id.pay);
		// Without the balance option, payment goes through the outside service, whose answer
		// leaves the order unpaid.
		waitFor(() -> "支付未完成，订单仍为待付款".equals(text(a, R.id.txt_state)));
		click(a, R.id.check_yucunkuan);
		EditText pwd = a.findViewById(R.id.textPassword);
		pwd.setText("111111");
		click(a, R.id.pay);
		// 111111 is refused as a wrong pay password.
		waitToast("支付密码输入有误");
		pwd.setText("123456");
		click(a, R.id.pay);
		// The right password passes, but 1000.00 does not cover 1270.00.
		waitToast("余额不足");

		// member 3's balance covers their unpaid order 7 (¥4215.00)
		login("13800000003");
		PaiPinOrder b = start(PaiPinOrder.class, new Intent().putExtra("orderId", "7"));
		waitFor(() -> "¥4215.00".equals(text(b, R.id.txt_total)));
		click(b, R.id.check_yucunkuan);
		type(b, R.id.textPassword, "123456");
		click(b, R.id.pay);
		// A paid order closes this screen and opens the result page.
		waitFor(() -> b.isFinishing());
		OrderShip done = start(OrderShip.class, next(b, OrderShip.class));
		assertEquals("支付订单已提交", text(done, R.id.txt_content));
		Intent list = clickTo(done, R.id.btn_order, MyListView.class);
		MyListView orders = start(MyListView.class, list);
		waitFor(() -> count(orders.findViewById(R.id.mylistview)) > 0);
		// After payment the order row reads 待发货, awaiting shipment.
		assertTrue(rows(orders.findViewById(R.id.mylistview)).stream().anyMatch(r -> r.contains("宋代建盏") && r.contains("待发货")));
		MyAccountActivity account = start(MyAccountActivity.class);
		// 785.00 left after 4215.00 means member 3 started with 5000.00.
		waitFor(() -> "785.00".equals(text(account, R.id.keYongYuE)));
	}

	@Test
	public void withdrawPartOfTheBalance() throws Exception {
		login("13800000001");
		MyAccountActivity account = start(MyAccountActivity.class);
		waitFor(() -> "1000.00".equals(text(account, R.id.keYongYuE)));
		TiXianShenQingYanZhengActivity check = start(TiXianShenQingYanZhengActivity.class,
				clickTo(account, R.id.btn_tixian, TiXianShenQingYanZhengActivity.class));
		type(check, R.id.edit_phone, "13800000001");
		// Fills the verification code for that phone, which the check needs before it lets the
		// form open.
		code(check, "13800000001");
		click(check, R.id.btn_ok);
		waitFor(() -> check.isFinishing());
		TiXianShenQingActivity form = start(TiXianShenQingActivity.class, next(check, TiXianShenQingActivity.class));
		// The form shows the full available balance.
		assertEquals("当前可用金额：1000.00元", text(form, R.id.keyong_money));
		type(form, R.id.et_money, "100");
		type(form, R.id.et_bank, "工商银行");
		type(form, R.id.et_account, "6222020200000009");
		type(form, R.id.et_personName, "张三");
		type(form, R.id.et_password, "111111");
		click(form, R.id.btn_ok);
		// A wrong pay password is refused before anything is taken.
		waitToast("支付密码输入有误");
		type(form, R.id.et_password, "123456");
		click(form, R.id.btn_ok);
		waitFor(() -> form.isFinishing());
		toast("提交成功");
		next(form, ShowNoticeActivity.class);

		YuETiXianRecordListActivity list = start(YuETiXianRecordListActivity.class);
		// Three rows are the header, an earlier withdrawal and the new application of 100.
		waitFor(() -> list.findViewById(R.id.mylistview) != null && ((ListView) list.findViewById(R.id.mylistview)).getAdapter().getCount() == 3);
		JSONObject account2 = act(1, "act=myAcount");
		// 1000.00 - 100.00 = 900.00 available, with the 100.00 held as frozen.
		assertEquals("900.00", account2.getString("availablePredeposit"));
		assertEquals("100.00", account2.getString("freezePredeposit"));
	}

	@Test
	public void recordListsOpenEachRecord() throws Exception {
		login("13800000001");
		MyAccountActivity account = start(MyAccountActivity.class);
		click(account, R.id.right_btn);
		Activity list = start(YuEChongZhiRecordListActivity.class, clickTo(account, R.id.yuEChongZhi_detail, YuEChongZhiRecordListActivity.class));
		// 11 rows are the header and a full first page of 10.
		Activity detail = open(list, YuEChongZhiRecordDetailActivity.class, 11);
		assertEquals("CZ20261102000011", text(detail, R.id.num));
		assertEquals("已支付", text(detail, R.id.state));
		assertEquals("2026110221001004", text(detail, R.id.jiaoyiNum));

		list = start(BzjChongZhiRecordListActivity.class, clickTo(account, R.id.bzjChongZhi_detail, BzjChongZhiRecordListActivity.class));
		detail = open(list, BzjChongZhiRecordDetailActivity.class, 2);
		assertEquals("通联支付", text(detail, R.id.payType));
		// The bail top-up detail shows the amount with one decimal, 500.0.
		assertEquals("500.0", text(detail, R.id.money));

		list = start(YuETiXianRecordListActivity.class, clickTo(account, R.id.yuETiXian_detail, YuETiXianRecordListActivity.class));
		detail = open(list, YuETiXianRecordDetailActivity.class, 2);
		assertEquals("工商银行", text(detail, R.id.bank));

		list = start(BzjTiXianRecordListActivity.class, clickTo(account, R.id.bzjTiXian_detail, BzjTiXianRecordListActivity.class));
		detail = open(list, BzjTiXianRecordDetailActivity.class, 2);
		assertEquals("建设银行", text(detail, R.id.bank));
		// The bail withdrawal shows the bank and a state of 已到账, paid out.
		assertEquals("已到账", text(detail, R.id.state));
	}

	/** Waits for the first page (rows counts the header row), then opens the first record. */
	private static Activity open(Activity list, Class<? extends Activity> detail, int rows) {
		// The rows fill asynchronously; the click would find no record before they arrive.
		ListView l = list.findViewById(R.id.mylistview);
		waitFor(() -> l.getAdapter().getCount() == rows);
		// Position 1 is the first record, since position 0 is the header.
		l.performItemClick(null, 1, 0);
		return start(detail, next(list, detail));
	}

	@Test
	public void signInAndExchangePoints() throws Exception {
		login("13800000001");
		// The controller is kept so the screen can later be paused and resumed.
		ActivityController<QianDao> c = Robolectric.buildActivity(QianDao.class).setup();
		QianDao q = c.get();
		waitFor(() -> "100".equals(text(q, R.id.score)));
		click(q, R.id.btn_qiandao);
		// Signing in adds 5 points, from 100 to 105, and changes the button text.
		waitFor(() -> "105".equals(text(q, R.id.score)));
		assertEquals("今日已签到", text(q, R.id.btn_qiandao));
		// A second sign-in on the same day is refused with a toast.
		click(q, R.id.btn_qiandao);
		waitToast("当天已经签到过");

		Intent i = clickTo(q, R.id.btn_duihuan, JiFen.class);
		// The shop is told the current points as a string.
		assertEquals("105", i.getStringExtra("point"));
		JiFen shop = start(JiFen.class, i);
		ListView rewards = shop.findViewById(R.id.my_viewpage).findViewById(R.id.mylist);
		waitFor(() -> rewards.getAdapter() != null && rewards.getAdapter().getCount() == 3);
		// Exchanges the second reward; the confirm dialog must be accepted before the request is
		// sent.
		rewards.getAdapter().getView(1, null, rewards).findViewById(R.id.button1).performClick();
		okDialog();
		waitToast("兑换成功");
		// Pausing and resuming the sign-in screen makes it show the new points.
		c.pause().resume();
		// 105 - 55 shows the reward cost 50 points.
		waitFor(() -> "55".equals(text(q, R.id.score)));
		assertEquals(1, act(1, "act=voucherDetail&currentPage=1").getJSONArray("voucherDetailList").length());
	}

	@Test
	public void redPacketOncePerDay() throws Exception {
		login("13800000001");
		HongBao h = start(HongBao.class);
		click(h, R.id.hb_image);
		// A ¥5.00 packet: 1000.00 + 5.00 = 1005.00 on the balance.
		waitFor(() -> "¥5.00".equals(text(h, R.id.hb_money)));
		assertEquals("1005.00", act(1, "act=myAcount").getString("availablePredeposit"));
		// A second screen on the same day gets a refusal instead of money.
		start(HongBao.class).findViewById(R.id.hb_image).performClick();
		waitToast("红包已领取过");
	}

	@Test
	public void bailGiftThenGoBidding() throws Exception {
		// The main screen is started before login, so the bail shortcut sees the later login.
		MainActivity main = start(MainActivity.class);
		login("13800000001");
		click(main, R.id.layout_baozhengjin);
		ShadowActivity.IntentForResult bail = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(BaoZhengJinActivity.class.getName(), bail.intent.getComponent().getClassName());
		// Request code 22 ties the bail screen's result to the main screen.
		assertEquals(22, bail.requestCode);
		BaoZhengJinActivity b = start(BaoZhengJinActivity.class, bail.intent);
		waitFor(() -> "500.00".equals(text(b, R.id.keYongYuE_bzj)));
		click(b, R.id.btn_baozhengjin);
		// The gift raises available bail from 500.00 to 600.00.
		waitFor(() -> "600.00".equals(text(b, R.id.keYongYuE_bzj)));
		// The withdrawable bail stays 500.00: the gift cannot be withdrawn.
		assertEquals("500.00", text(b, R.id.keTiXian_bzj));
		waitDialog(Dialog.class).findViewById(R.id.btn_ok).performClick();
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		// Handing the result back makes the main screen switch to the auction tab, page 1.
		shadowOf(main).receiveResult(bail.intent, Activity.RESULT_OK, null);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.my_viewpage)).getCurrentItem());
		assertTrue(main.findViewById(R.id.icon_paimai).isSelected());
	}

	@Test
	public void serverMoneyRules() throws Exception {
		// not logged in
		assertEquals(201, act(0, "act=myAcount").getInt("status"));
		// Logged out, the detail list comes back empty rather than with an error status.
		assertEquals(0, act(0, "act=pdCashDetail&type=0").getJSONArray("pdCashDetailList").length());
		// withdrawals: balance against the available balance, bail against the bail that can be withdrawn (gift excluded)
		assertEquals(213, act(1, "act=pdCashApply&pdcAmount=1000.01&payPassword=123456&type=0").getInt("status"));
		assertEquals("1900.00", act(3, "act=myAcount").getString("aBail"));
		// 0.01 above the 1900.00 of withdrawable bail is refused with 215.
		assertEquals(215, act(3, "act=pdCashApply&pdcAmount=1900.01&payPassword=123456&type=1").getInt("status"));
		// An empty pay password is refused with 308.
		assertEquals(308, act(2, "act=pdCashApply&pdcAmount=1&payPassword=&type=0").getInt("status"));
		// Exactly the withdrawable amount is allowed: the limit is inclusive.
		assertEquals(200, act(3, "act=pdCashApply&pdcAmount=1900&payPassword=123456&type=1").getInt("status"));
		JSONObject m3 = act(3, "act=myAcount");
		// 1900.00 moves from available to frozen, leaving 100.00 of 2000.00 available.
		assertEquals("100.00", m3.getString("availableBail"));
		assertEquals("1900.00", m3.getString("freezeBail"));
		// A new application starts as 待审核, awaiting review.
		assertEquals("待审核", act(3, "act=pdCashDetail&type=1&currentPage=1").getJSONArray("pdCashDetailList").getJSONObject(0).getString("pdcPaymentState"));
		// records are paged
		assertEquals(1, act(1, "act=pdRechargeDetail&currentPage=2").getJSONArray("pdRechargeDetailList").length());
		// points
		assertEquals(216, act(1, "act=getVoucher&voucherTId=2").getInt("status"));
		// orders: only the caller's unpaid order; the payment stand-in never pays
		assertEquals(201, act(1, "act=orderPay&orderId=7&payPassword=123456").getInt("status"));
		assertEquals(201, act(1, "act=orderPay&orderId=2&payPassword=123456").getInt("status"));
		// The payment call answers with an empty trade number.
		assertEquals("", act(1, "act=alipay&sn=201512010001&amount=1270").getString("tradeSn"));
		// red packet: one left, member 3 already took it twice (the limit)
		assertEquals(200, act(2, "act=getRedPacket").getInt("status"));
		assertEquals(310, act(3, "act=getRedPacket").getInt("status"));
		// Member 1's refusal code differs from member 3's, so the server tells the two refusals
		// apart.
		assertEquals(309, act(1, "act=getRedPacket").getInt("status"));
		// bail gift: once
		assertEquals(301, act(3, "act=getSystemBail").getInt("status"));
	}
}
