/*
 * Drives the order, after-sale and address screens under Robolectric and checks both what they
 * show and what the server then reports through act queries. Each test logs in, starts a screen
 * from an Intent (often the one the previous screen started, read by next), waits on list loads
 * with waitFor, acts on rows found by their text, and asserts toasts, finishing state and result
 * extras. Screens started for a result go through pick, which runs the child screen and hands its
 * result back to the caller. The last test calls the server directly and checks the status codes
 * its rules give.
 */
package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rabit.activity.my.AddressDetail;
import com.android.rabit.activity.my.AddressList;
import com.android.rabit.activity.my.CityActivity;
import com.android.rabit.activity.my.JiaoYiTouSuActivity;
import com.android.rabit.activity.my.JiaoYiTouSuListActivity;
import com.android.rabit.activity.my.OrderDetailActivity;
import com.android.rabit.activity.my.ShenqingTuihuoActivity;
import com.android.rabit.activity.my.ShenqingTuikuanActivity;
import com.android.rabit.activity.my.TousuReasonActivity;
import com.android.rabit.activity.my.TuiHuoReasonActivity;
import com.android.rabit.activity.my.TuihuoActivity;
import com.android.rabit.activity.my.WuLiuListActivity;
import com.android.rabit.activity.my.WuliuInfoActivity;
import com.android.rabit.android_paimai.MainActivity;
import com.android.rabit.android_paimai.MyListView;
import com.android.rabit.android_paimai.R;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjOrder;
import com.android.rabit.widget.CustEditTextLRTB;
import com.android.rabit.widget.CustomDialogListview;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** Order lists and detail, cancel and confirm, logistics, refunds and returns, complaints, addresses. */
public class OrderTest extends AppTest {

	/** The row of the list whose visible texts hold the given words. */
	private static View rowWith(Activity a, int listId, String words) {
		ListView lv = a.findViewById(listId);
		List<String> texts = rows(lv);
		// rows gives one string per row, and its index i is passed to row, so the matched text and
		// the returned view are at the same position; the first match wins.
		for (int i = 0; i < texts.size(); i++) {
			if (texts.get(i).contains(words)) {
				return row(lv, i);
			}
		}
		// Throwing here turns a missing row into a test failure that names the words, instead of a
		// null that the caller would click on.
		throw new AssertionError("no row with " + words);
	}

	private static String listTexts(Activity a, int listId) {
		// Rows are joined with newlines so that contains can search the whole list and startsWith
		// checks only the first row.
		return String.join("\n", rows(a.findViewById(listId)));
	}

	/**
	 * The tests pass 20 to 23 as style and name the results all, unpaid, toReceive and refunds.
	 */
	private static MyListView orders(int style) {
		return orders(new Intent().putExtra("style", style));
	}

	private static MyListView orders(Intent i) {
		MyListView a = start(MyListView.class, i);
		// Waits until the list has at least one row, so this helper only suits lists that are not
		// empty when opened; an empty list would keep waitFor waiting.
		waitFor(() -> count(a.findViewById(R.id.mylistview)) > 0);
		return a;
	}

	/** Opens the screen for a result, as the caller asked, and hands its answer back. */
	private static void pick(Activity caller, Class<? extends Activity> screen, java.util.function.Consumer<Activity> choose) {
		// Reads the request the caller started for a result; the class check fails the test if the
		// click opened some other screen.
		ShadowActivity.IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(screen.getName(), req.intent.getComponent().getClassName());
		// A copy of the request intent gives the child the same extras the caller put in.
		Activity s = start(screen, new Intent(req.intent));
		choose.accept(s);
		// The child's result code and intent are read only once it is finishing, after it has set
		// them.
		waitFor(s::isFinishing);
		// Handing back the original request intent lets the shadow match it to the pending request
		// and call the caller's onActivityResult.
		shadowOf(caller).receiveResult(req.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
	}

	/** Attaches a photo from the camera. */
	private static void photo(Activity a) throws Exception {
		camera(a, R.id.upload_pingzheng_btn);
		// The image layout turns visible only after the screen accepted the picture.
		assertEquals(View.VISIBLE, a.findViewById(R.id.imageLayout).getVisibility());
	}

	private static ActivityController<AddressList> addresses() {
		// Built with a controller so that tests can later pause and resume it to make the list
		// load again.
		ActivityController<AddressList> c = Robolectric.buildActivity(AddressList.class, new Intent()).setup();
		// The logged-in member starts with two addresses.
		waitFor(() -> count(c.get().findViewById(R.id.mylist)) == 2);
		return c;
	}

	private static int upload(String name) throws Exception {
		// A 200 reply for the file name shows the photo reached the upload folder; the cast is
		// needed for getResponseCode.
		return ((HttpURLConnection) new URL(URLUtils.HOST + "data/upload/" + name).openConnection()).getResponseCode();
	}

	private static boolean listed(JSONArray a, String field, String value) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			// getString throws if a row lacks the field, which fails the test; an empty array
			// gives false.
			if (a.getJSONObject(i).getString(field).equals(value)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void orderListsAndDetail() throws Exception {
		login("13800000001");
		MainActivity main = myTab().get();
		click(main, R.id.order_all_query);
		// This member has 6 orders in all; the lists below hold 1, a refund row, and 3 orders to
		// receive.
		assertEquals(6, count(orders(next(main, MyListView.class)).findViewById(R.id.mylistview)));
		click(main, R.id.layout_order_1);
		assertEquals(1, count(orders(next(main, MyListView.class)).findViewById(R.id.mylistview)));
		click(main, R.id.layout_order_3);
		assertTrue(listTexts(orders(next(main, MyListView.class)), R.id.mylistview).contains("退款编号：TK2015112500061"));
		click(main, R.id.layout_order_2);
		MyListView toReceive = orders(next(main, MyListView.class));
		assertEquals(3, count(toReceive.findViewById(R.id.mylistview)));
		rowWith(toReceive, R.id.mylistview, "和田玉籽料挂件").performClick();
		// The row click started the detail screen with that row's order, so its Intent is reused
		// as is.
		OrderDetailActivity d = start(OrderDetailActivity.class, next(toReceive, OrderDetailActivity.class));
		// The detail loads after the screen opens, so the other fields are read only once the name
		// has appeared.
		waitFor(() -> text(d, R.id.personName).equals("张三"));
		assertEquals("北京市北京市朝阳区建国路88号", text(d, R.id.address));
		// The paid total is 3160.00, while the return screen for the same order shows 3000.00 as
		// its goods amount.
		assertEquals("¥3160.00", text(d, R.id.price_shifu));
		assertEquals("支付方式：余额支付", text(d, R.id.payType));
		assertEquals("确认收货", text(d, R.id.btn_3));
	}

	@Test
	public void cancelUnpaidAndConfirmShipped() throws Exception {
		login("13800000001");
		MyListView unpaid = orders(21);
		View r = rowWith(unpaid, R.id.mylistview, "清代青花缠枝莲纹瓶");
		((TextView) r.findViewById(R.id.btn_3)).performClick();
		// The cancel button raises a prompt, which okDialog confirms before the toast is awaited.
		okDialog();
		waitToast("订单取消成功");
		// The list drops the cancelled row by itself; with one unpaid order it is now empty.
		assertEquals(0, count(unpaid.findViewById(R.id.mylistview)));
		// orderState=10 is the state the hand-built unpaid order below also carries.
		assertEquals(0, act(1, "act=orderList&orderState=10").getJSONArray("orderList").length());

		MyListView toReceive = orders(22);
		View shipped = rowWith(toReceive, R.id.mylistview, "和田玉籽料挂件");
		shipped.findViewById(R.id.btn_4).performClick();
		okDialog();
		waitToast("确认收货成功");
		// Order 3 is the confirmed order and now lists under state 40.
		assertTrue(listed(act(1, "act=orderList&orderState=40").getJSONArray("orderList"), "orderId", "3"));

		// The detail screen's cancel button of an unpaid order (member 3's order 7)
		login("13800000003");
		// Only the id and the state are set; the detail screen loads the rest and picks its
		// buttons from the state.
		ObjOrder unpaidOrder = new ObjOrder();
		unpaidOrder.setOrderId("7");
		unpaidOrder.setOrderState("10");
		OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("obj", unpaidOrder));
		waitFor(() -> text(d, R.id.btn_2).equals("取消订单"));
		click(d, R.id.btn_2);
		okDialog();
		waitToast("订单取消成功");
		// A cancel made from the detail screen also closes it.
		assertTrue(d.isFinishing());
		assertEquals(0, act(3, "act=orderList&orderState=10").getJSONArray("orderList").length());
	}

	@Test
	public void trackShipment() throws Exception {
		login("13800000001");
		MyListView toReceive = orders(22);
		rowWith(toReceive, R.id.mylistview, "和田玉籽料挂件").findViewById(R.id.btn_1).performClick();
		WuliuInfoActivity w = start(WuliuInfoActivity.class, next(toReceive, WuliuInfoActivity.class));
		// Waits for the loaded carrier name before reading the number and the steps.
		waitFor(() -> text(w, R.id.wuliuName).equals("顺丰速运"));
		assertEquals("SF1000000003", text(w, R.id.wuliuNum));
		assertEquals(3, count(w.findViewById(R.id.listView)));
		// Checks the first of the three steps, so the order of the entries is pinned too.
		assertTrue(listTexts(w, R.id.listView).startsWith("派件员正在派件"));
	}

	@Test
	public void refundWithPhotoIsListed() throws Exception {
		login("13800000001");
		MyListView all = orders(20);
		// btn_4 raises a prompt, and only after okDialog is the refund screen started.
		rowWith(all, R.id.mylistview, "民国紫砂壶").findViewById(R.id.btn_4).performClick();
		okDialog();
		ShenqingTuikuanActivity s = start(ShenqingTuikuanActivity.class, next(all, ShenqingTuikuanActivity.class));
		assertEquals("¥800.00", text(s, R.id.tuikuan_price));
		photo(s);
		type(s, R.id.et_tuihuo_remark, "不想要了");
		click(s, R.id.btn_submit);
		waitToast("提交成功");
		assertTrue(s.isFinishing());
		// Checked after submitting, so the photo went up with the request as f1.jpg.
		assertEquals(200, upload("f1.jpg"));
		MyListView refunds = orders(23);
		// The new request joins the one already listed: 2 rows.
		assertEquals(2, count(refunds.findViewById(R.id.mylistview)));
		// Fields within a row are joined with |, and the new request comes first.
		assertTrue(listTexts(refunds, R.id.mylistview).startsWith("退款编号：TK2015120200023|订单编号：201512020002|"));
		// The amount sent is the goods amount that the screen showed as the refund
		assertEquals("800.00", act(1, "act=refundreturnList").getJSONArray("refundreturnList").getJSONObject(0).getString("refundAmount"));
	}

	@Test
	public void returnWithReasonThenShipIt() throws Exception {
		login("13800000001");
		MyListView toReceive = orders(22);
		rowWith(toReceive, R.id.mylistview, "和田玉籽料挂件").findViewById(R.id.btn_2).performClick();
		ShenqingTuihuoActivity s = start(ShenqingTuihuoActivity.class, next(toReceive, ShenqingTuihuoActivity.class));
		assertEquals("¥3000.00", text(s, R.id.tuikuan_price));
		click(s, R.id.tuihuo_reason);
		// Position 1 of the four reasons is picked, and its text lands in the reason field.
		pick(s, TuiHuoReasonActivity.class, p -> {
			waitFor(() -> count(p.findViewById(R.id.listView)) == 4);
			((ListView) p.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		});
		assertEquals("商品质量问题", text(s, R.id.tuihuo_reason));
		click(s, R.id.btn_submit);
		waitToast("提交成功");
		JSONArray list = act(1, "act=refundreturnList").getJSONArray("refundreturnList");
		// returnType 2 marks a return, as refundType=2 does in the server test, where it needs a
		// shipped order.
		assertEquals("2", list.getJSONObject(0).getString("returnType"));
		assertEquals("201512030003", list.getJSONObject(0).getString("orderSn"));
		// The amount sent is the 3000.00 shown, not the 3160.00 paid on the detail screen.
		assertEquals("3000.00", list.getJSONObject(0).getString("refundAmount"));

		// The seller agreed to the seeded return: ship it back
		MyListView refunds = orders(23);
		rowWith(refunds, R.id.mylistview, "TK2015112500061").findViewById(R.id.btn_1).performClick();
		TuihuoActivity t = start(TuihuoActivity.class, next(refunds, TuihuoActivity.class));
		click(t, R.id.btn_ok);
		// Submitting with no carrier only shows a toast and keeps the screen open.
		toast("请选择物流");
		click(t, R.id.wuliuName);
		// Position 2 of the four carriers is picked, and its name lands in the carrier field.
		pick(t, WuLiuListActivity.class, p -> {
			waitFor(() -> count(p.findViewById(R.id.listView)) == 4);
			((ListView) p.findViewById(R.id.listView)).performItemClick(null, 2, 0);
		});
		assertEquals("中通快递", text(t, R.id.wuliuName));
		type(t, R.id.et_wuliuNum, "ZT9000000001");
		click(t, R.id.btn_ok);
		waitToast("退货成功");
		// The full row string pins every field's label and order, and shows the request still
		// marked agreed after shipping.
		assertTrue(listTexts(orders(23), R.id.mylistview).contains("TK2015112500061|订单编号：201511250006|申请时间：2015-11-27 10:00:00|退款金额：¥670.00|处理状态：同意|平台确认：处理中"));
	}

	@Test
	public void complaintIsListedUnderItsFilter() throws Exception {
		login("13800000001");
		MyListView toReceive = orders(22);
		rowWith(toReceive, R.id.mylistview, "齐白石款虾图").findViewById(R.id.btn_3).performClick();
		JiaoYiTouSuActivity c = start(JiaoYiTouSuActivity.class, next(toReceive, JiaoYiTouSuActivity.class));
		click(c, R.id.tousu_reason);
		pick(c, TousuReasonActivity.class, p -> {
			// Three reasons; position 1 is the one later found in the list text.
			waitFor(() -> count(p.findViewById(R.id.listView)) == 3);
			((ListView) p.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		});
		type(c, R.id.et_tousu_remark, "画作是印刷品");
		photo(c);
		click(c, R.id.btn_submit);
		waitToast("提交成功");
		// The photo was sent with the complaint as f1.jpg.
		assertEquals(200, upload("f1.jpg"));

		// On its first filter the list shows two complaints.
		JiaoYiTouSuListActivity l = start(JiaoYiTouSuListActivity.class);
		waitFor(() -> count(l.findViewById(R.id.mylistview)) == 2);
		// radio_middle leaves one row, the new complaint, matched by reason, remark and order
		// number.
		click(l, R.id.radio_middle);
		waitFor(() -> count(l.findViewById(R.id.mylistview)) == 1);
		String inProgress = listTexts(l, R.id.mylistview);
		assertTrue(inProgress, inProgress.contains("商品与描述不符") && inProgress.contains("画作是印刷品") && inProgress.contains("201512040004"));
		click(l, R.id.radio_right);
		// Both filters show one row, so the wait is on the other order's number, not on the count,
		// which would not change when the list swaps.
		waitFor(() -> listTexts(l, R.id.mylistview).contains("201511200005"));
		assertEquals(1, count(l.findViewById(R.id.mylistview)));
	}

	@Test
	public void newAddressPickedThroughCityActivityIsListed() throws Exception {
		// Starts without the local region database that CityActivity reads, the same file the
		// second half opens and edits.
		File db = new File("/data/data/com.android.rabit.android_paimai/city.s3db");
		// mkdirs gives the delete here, and the app's later create, an existing folder.
		db.getParentFile().mkdirs();
		db.delete();
		login("13800000001");
		MainActivity main = myTab().get();
		ListView items = (ListView) main.findViewById(R.id.mylist);
		// Row 3 of the user page's list opens the address list.
		item(items, 3);
		ActivityController<AddressList> c = Robolectric.buildActivity(AddressList.class, next(main, AddressList.class)).setup();
		AddressList list = c.get();
		waitFor(() -> count(list.findViewById(R.id.mylist)) == 2);
		click(list, R.id.right_btn);
		AddressDetail d = start(AddressDetail.class, next(list, AddressDetail.class));
		type(d, R.id.edit_1, "赵六");
		type(d, R.id.edit_2, "13900000006");
		long t = SystemClock.uptimeMillis();
		((CustEditTextLRTB) d.findViewById(R.id.edit_3)).getcontent().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Three clicks go down province, city and district, at positions 3, 0 and 1, each filling
		// the list with the next level.
		pick(d, CityActivity.class, p -> {
			ListView lv = (ListView) p.findViewById(R.id.listView1);
			waitFor(() -> count(lv) == 4);
			lv.performItemClick(null, 3, 0);
			assertEquals("浙江省", text(p, R.id.txt_1));
			lv.performItemClick(null, 0, 0);
			assertEquals("杭州市", text(p, R.id.txt_2));
			lv.performItemClick(null, 1, 0);
		});
		// The picked names are joined with no separator into the field.
		assertEquals("浙江省杭州市西湖区", ((CustEditTextLRTB) d.findViewById(R.id.edit_3)).getText().toString());
		type(d, R.id.edit_4, "文三路9号");
		click(d, R.id.btn_submit);
		waitFor(d::isFinishing);
		// Pausing and resuming makes the list load again and show the third address.
		c.pause().resume();
		waitFor(() -> count(list.findViewById(R.id.mylist)) == 3);
		String shown = listTexts(list, R.id.mylist);
		assertTrue(shown, shown.contains("赵六|13900000006|浙江省杭州市西湖区文三路9号|"));

		// A city with no district rows is picked as the last level
		SQLiteDatabase local = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Deleting every district under city code 330100 leaves that city with no next level.
		local.delete("district", "pcode=?", new String[] { "330100" });
		local.close();
		CityActivity p = start(CityActivity.class, new Intent().putExtra("style", 11));
		ListView lv = (ListView) p.findViewById(R.id.listView1);
		waitFor(() -> count(lv) == 4);
		lv.performItemClick(null, 3, 0);
		lv.performItemClick(null, 0, 0);
		// With no districts, the click on the city ends the picker at once.
		assertTrue(p.isFinishing());
		// The result joins province name and code and city name and code with @.
		assertEquals("浙江省@330000@杭州市@330100", shadowOf(p).getResultIntent().getStringExtra("content"));
	}

	@Test
	public void editDefaultDeleteAndPickForAnOrder() throws Exception {
		login("13800000001");
		ActivityController<AddressList> c = addresses();
		AddressList list = c.get();
		ListView lv = (ListView) list.findViewById(R.id.mylist);
		// The default address opens with its box checked; unchanged, nothing is sent
		lv.performItemClick(null, 0, 0);
		AddressDetail d = start(AddressDetail.class, next(list, AddressDetail.class));
		// The form opens with the box checked, as the address is the default.
		assertTrue(((CheckBox) d.findViewById(R.id.checkBox1)).isChecked());
		click(d, R.id.btn_submit);
		// Saving an unchanged form only shows this toast.
		toast("未做修改,无需保存！");
		// Make the second address the default
		lv.performItemClick(null, 1, 0);
		AddressDetail d2 = start(AddressDetail.class, next(list, AddressDetail.class));
		assertFalse(((CheckBox) d2.findViewById(R.id.checkBox1)).isChecked());
		((CheckBox) d2.findViewById(R.id.checkBox1)).setChecked(true);
		click(d2, R.id.btn_submit);
		waitFor(d2::isFinishing);
		c.pause().resume();
		// The new default moves to the top and is marked in its row.
		waitFor(() -> listTexts(list, R.id.mylist).startsWith("张三|13800000001|默认|上海市"));
		// Delete the other one by a long press
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
		CustomDialogListview.list.performItemClick(null, 0, 0);
		// One address is left after the delete.
		waitFor(() -> count(lv) == 1);
		// Pick the address for an order: the freight to it comes back
		AddressList select = start(AddressList.class, new Intent().putExtra("select", "select").putExtra("lotid", "5"));
		waitFor(() -> count(select.findViewById(R.id.mylist)) == 1);
		((ListView) select.findViewById(R.id.mylist)).performItemClick(null, 0, 0);
		assertTrue(select.isFinishing());
		Intent result = shadowOf(select).getResultIntent();
		assertEquals("上海市上海市浦东新区世纪大道100号", result.getStringExtra("address"));
		assertEquals("12.00", result.getStringExtra("yunfei"));
		assertEquals("2", result.getStringExtra("id"));
	}

	@Test
	public void orderAndAfterSaleRulesOnTheServer() throws Exception {
		// Only the owner's unpaid order can be cancelled, only a shipped one confirmed
		assertEquals(201, act(0, "act=orderList").getInt("status"));
		assertEquals(201, act(3, "act=cancelOrder&orderId=1").getInt("status"));
		assertEquals(501, act(1, "act=cancelOrder&orderId=2").getInt("status"));
		assertEquals(501, act(1, "act=orderConfirm&orderId=1").getInt("status"));
		assertEquals(501, act(1, "act=orderConfirm&orderId=2").getInt("status"));
		assertEquals(200, act(1, "act=cancelOrder&orderId=1").getInt("status"));
		assertEquals(501, act(1, "act=cancelOrder&orderId=1").getInt("status"));
		// 5 of the 6 orders listed in orderListsAndDetail are left after order 1 is cancelled.
		assertEquals(5, act(1, "act=orderList").getJSONArray("orderList").length());
		assertEquals(501, act(1, "act=logisticsInfo&orderId=2").getInt("status"));
		// Refunds and returns: a return needs a shipped order that allows it; one request per order
		assertEquals(400, act(1, "act=RefundApply&orderId=2&refundType=2&refundAmount=¥1.00").getInt("http"));
		assertEquals(400, act(1, "act=RefundApply&orderId=5&refundType=1&refundAmount=¥1.00").getInt("http"));
		// The amount goes out with a leading ¥ and comes back as 3310.00.
		assertEquals(200, act(1, "act=RefundApply&orderId=3&refundType=2&refundAmount=¥3310.00").getInt("status"));
		// A second request for order 3 is refused, even with another type.
		assertEquals(400, act(1, "act=RefundApply&orderId=3&refundType=1&refundAmount=¥3310.00").getInt("http"));
		assertEquals("3310.00", act(1, "act=refundreturnList").getJSONArray("refundreturnList").getJSONObject(0).getString("refundAmount"));
		// A return ships only once the seller agreed, and only once
		assertEquals(501, act(1, "act=refundConfirm&refundId=3&expressId=1&invoiceNo=X1").getInt("status"));
		// expressId 9 gives 201, where refund 3 gave 501.
		assertEquals(201, act(1, "act=refundConfirm&refundId=1&expressId=9&invoiceNo=X1").getInt("status"));
		assertEquals(200, act(1, "act=refundConfirm&refundId=1&expressId=1&invoiceNo=X1").getInt("status"));
		// Shipping the same return again fails with 501, even under a new invoice number.
		assertEquals(501, act(1, "act=refundConfirm&refundId=1&expressId=1&invoiceNo=X2").getInt("status"));
		// Complaints only on paid or shipped orders
		assertEquals(400, act(1, "act=orderComplain&orderId=5").getInt("http"));
		// Member 3's one complaint shows under type 1 and none under type 2.
		assertEquals(1, act(3, "act=complainList&type=1").getJSONArray("complainList").length());
		assertEquals(0, act(3, "act=complainList&type=2").getJSONArray("complainList").length());
		// Addresses: the district must lie in the city; a new default replaces the old one
		assertEquals(201, act(3, "act=addAddress&trueName=W&mobPhone=13800000003&address=A&cityId=110100&areaId=310115&isDefault=1").getInt("status"));
		assertEquals(200, act(3, "act=addAddress&trueName=W&mobPhone=13800000003&address=A&cityId=110100&areaId=110108&isDefault=1").getInt("status"));
		JSONArray a = act(3, "act=getAddressList").getJSONArray("addressList");
		// The new address is listed first, and the old default now reads 0.
		assertEquals("海淀区", a.getJSONObject(0).getString("areaName"));
		assertEquals("0", a.getJSONObject(1).getString("isDefault"));
		// No lotid was sent, and freight comes back empty.
		assertEquals("", a.getJSONObject(0).getString("freight"));
		// Member 1 deleting address 3 gets 201.
		assertEquals(201, act(1, "act=deleteAddress&addressId=3").getInt("status"));
		// Region tree: sent only when the app's version differs
		assertFalse(act(0, "act=getCityList&version=2").has("dataList"));
		JSONArray tree = act(0, "act=getCityList&version=").getJSONArray("dataList");
		// Province 3, its first city, its second area: the positions 3, 0 and 1 picked in
		// CityActivity.
		assertEquals("西湖区", tree.getJSONObject(3).getJSONArray("citys").getJSONObject(0).getJSONArray("areas").getJSONObject(1).getString("name"));
	}
}
