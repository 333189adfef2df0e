package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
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
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.MainActivity;
import com.android.rabit.android_paimai.MyListView;
import com.android.rabit.android_paimai.R;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjOrder;
import com.android.rabit.widget.CustEditTextLRTB;
import com.android.rabit.widget.CustMenudialog;
import com.android.rabit.widget.CustomDialogListview;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs O1-O6: order lists and detail, cancel and confirm, logistics, refunds and returns, complaints, addresses. */
public class OrderTest extends AppTest {

	private static void loginAs(String mobile) throws Exception {
		BaseApplication.is_Login = false;
		login(Robolectric.buildActivity(Activity.class).setup().get(), mobile, "123456");
	}

	/** Sends an act as the member (form body), as the app does; the answer, or its HTTP code as {"http":code}. */
	private static JSONObject act(int member, String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(URLUtils.HOST + "mobile.do?rowCountPerPage=10&memberId=" + member + "&" + query).openConnection();
		c.setRequestMethod("POST");
		if (c.getResponseCode() != 200) {
			return new JSONObject().put("http", c.getResponseCode());
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Adapter rows(View list) {
		Adapter ad = ((ListView) list).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** The row view of the list (as the adapter draws it) whose text holds the given words. */
	private static View row(Activity a, int listId, String words) {
		ListView lv = (ListView) a.findViewById(listId);
		Adapter ad = rows(lv);
		for (int i = 0; i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			if (texts(v).contains(words)) {
				return v;
			}
		}
		throw new AssertionError("no row with " + words);
	}

	private static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	private static String listTexts(Activity a, int listId) {
		ListView lv = (ListView) a.findViewById(listId);
		Adapter ad = rows(lv);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++) {
			b.append(texts(ad.getView(i, null, lv))).append('\n');
		}
		return b.toString();
	}

	private static Intent next(Activity a, Class<?> screen) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void okDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
	}

	private static MyListView orders(int style) {
		return orders(new Intent().putExtra("style", style));
	}

	private static MyListView orders(Intent i) {
		MyListView a = start(MyListView.class, i);
		waitFor(() -> rows(a.findViewById(R.id.mylistview)).getCount() > 0);
		return a;
	}

	/** The my-info tab of the main screen. */
	private static MainActivity myTab() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.layout_myinfo).performClick();
		settle();
		return main;
	}

	/** Opens the screen for a result, as the caller asked, and hands its answer back. */
	private static void pick(Activity caller, Class<? extends Activity> screen, java.util.function.Consumer<Activity> choose) {
		ShadowActivity.IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(screen.getName(), req.intent.getComponent().getClassName());
		Activity s = start(screen, new Intent(req.intent));
		choose.accept(s);
		settle();
		assertTrue(s.isFinishing());
		shadowOf(caller).receiveResult(req.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
	}

	/** Takes a photo through the screen's camera choice: the camera writes its shot where the screen asked. */
	private static void photo(Activity a) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a.findViewById(R.id.upload_pingzheng_btn).performClick();
		CustMenudialog.button2.performClick();
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
		File f = new File(Environment.getExternalStorageDirectory(), "workupload.jpg");
		f.getParentFile().mkdirs();
		try (OutputStream o = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, a.findViewById(R.id.imageLayout).getVisibility());
	}

	private static ActivityController<AddressList> addresses() {
		ActivityController<AddressList> c = Robolectric.buildActivity(AddressList.class, new Intent()).setup();
		waitFor(() -> rows(c.get().findViewById(R.id.mylist)).getCount() == 2);
		return c;
	}

	private static int upload(String name) throws Exception {
		return ((HttpURLConnection) new URL(URLUtils.HOST + "upload/" + name).openConnection()).getResponseCode();
	}

	private static boolean listed(JSONArray a, String field, String value) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).getString(field).equals(value)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void o1_orderListsAndDetail() throws Exception {
		loginAs("13800000001");
		MainActivity main = myTab();
		main.findViewById(R.id.order_all_query).performClick();
		assertEquals(6, rows(orders(next(main, MyListView.class)).findViewById(R.id.mylistview)).getCount());
		main.findViewById(R.id.layout_order_1).performClick();
		assertEquals(1, rows(orders(next(main, MyListView.class)).findViewById(R.id.mylistview)).getCount());
		main.findViewById(R.id.layout_order_3).performClick();
		assertTrue(listTexts(orders(next(main, MyListView.class)), R.id.mylistview).contains("退款编号：TK2015112500061"));
		main.findViewById(R.id.layout_order_2).performClick();
		MyListView toReceive = orders(next(main, MyListView.class));
		assertEquals(3, rows(toReceive.findViewById(R.id.mylistview)).getCount());
		row(toReceive, R.id.mylistview, "和田玉籽料挂件").performClick();
		OrderDetailActivity d = start(OrderDetailActivity.class, next(toReceive, OrderDetailActivity.class));
		waitFor(() -> text(d, R.id.personName).equals("张三"));
		assertEquals("北京市北京市朝阳区建国路88号", text(d, R.id.address));
		assertEquals("¥3160.00", text(d, R.id.price_shifu));
		assertEquals("支付方式：余额支付", text(d, R.id.payType));
		assertEquals("确认收货", text(d, R.id.btn_3));
	}

	@Test
	public void o2_cancelUnpaidAndConfirmShipped() throws Exception {
		loginAs("13800000001");
		MyListView unpaid = orders(21);
		View r = row(unpaid, R.id.mylistview, "清代青花缠枝莲纹瓶");
		((TextView) r.findViewById(R.id.btn_3)).performClick();
		okDialog();
		waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(unpaid.findViewById(R.id.mylistview)).getCount());
		assertEquals(0, act(1, "act=orderList&orderState=10").getJSONArray("orderList").length());

		MyListView toReceive = orders(22);
		View shipped = row(toReceive, R.id.mylistview, "和田玉籽料挂件");
		shipped.findViewById(R.id.btn_4).performClick();
		okDialog();
		waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(listed(act(1, "act=orderList&orderState=40").getJSONArray("orderList"), "orderId", "3"));

		// The detail screen's cancel button of an unpaid order (member 3's order 7)
		ShadowToast.reset();
		loginAs("13800000003");
		ObjOrder unpaidOrder = new ObjOrder();
		unpaidOrder.setOrderId("7");
		unpaidOrder.setOrderState("10");
		OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("obj", unpaidOrder));
		waitFor(() -> text(d, R.id.btn_2).equals("取消订单"));
		d.findViewById(R.id.btn_2).performClick();
		okDialog();
		waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(d.isFinishing());
		assertEquals(0, act(3, "act=orderList&orderState=10").getJSONArray("orderList").length());
	}

	@Test
	public void o3_trackShipment() throws Exception {
		loginAs("13800000001");
		MyListView toReceive = orders(22);
		row(toReceive, R.id.mylistview, "和田玉籽料挂件").findViewById(R.id.btn_1).performClick();
		WuliuInfoActivity w = start(WuliuInfoActivity.class, next(toReceive, WuliuInfoActivity.class));
		waitFor(() -> text(w, R.id.wuliuName).equals("顺丰速运"));
		assertEquals("SF1000000003", text(w, R.id.wuliuNum));
		assertEquals(3, rows(w.findViewById(R.id.listView)).getCount());
		assertTrue(listTexts(w, R.id.listView).startsWith("派件员正在派件"));
	}

	@Test
	public void o4_refundWithPhotoIsListed() throws Exception {
		loginAs("13800000001");
		MyListView all = orders(20);
		row(all, R.id.mylistview, "民国紫砂壶").findViewById(R.id.btn_4).performClick();
		okDialog();
		ShenqingTuikuanActivity s = start(ShenqingTuikuanActivity.class, next(all, ShenqingTuikuanActivity.class));
		photo(s);
		((EditText) s.findViewById(R.id.et_tuihuo_remark)).setText("不想要了");
		s.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(s.isFinishing());
		assertEquals(200, upload("f1.jpg"));
		MyListView refunds = orders(23);
		assertEquals(2, rows(refunds.findViewById(R.id.mylistview)).getCount());
		assertTrue(listTexts(refunds, R.id.mylistview).startsWith("退款编号：TK2015120200023|订单编号：201512020002|"));
	}

	@Test
	public void o4_returnWithReasonThenShipIt() throws Exception {
		loginAs("13800000001");
		MyListView toReceive = orders(22);
		row(toReceive, R.id.mylistview, "和田玉籽料挂件").findViewById(R.id.btn_2).performClick();
		ShenqingTuihuoActivity s = start(ShenqingTuihuoActivity.class, next(toReceive, ShenqingTuihuoActivity.class));
		s.findViewById(R.id.tuihuo_reason).performClick();
		pick(s, TuiHuoReasonActivity.class, p -> {
			waitFor(() -> rows(p.findViewById(R.id.listView)).getCount() == 4);
			((ListView) p.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		});
		assertEquals("商品质量问题", text(s, R.id.tuihuo_reason));
		s.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray list = act(1, "act=refundreturnList").getJSONArray("refundreturnList");
		assertEquals("2", list.getJSONObject(0).getString("returnType"));
		assertEquals("201512030003", list.getJSONObject(0).getString("orderSn"));

		// The seller agreed to the seeded return: ship it back
		MyListView refunds = orders(23);
		row(refunds, R.id.mylistview, "TK2015112500061").findViewById(R.id.btn_1).performClick();
		TuihuoActivity t = start(TuihuoActivity.class, next(refunds, TuihuoActivity.class));
		t.findViewById(R.id.btn_ok).performClick();
		assertEquals("请选择物流", ShadowToast.getTextOfLatestToast());
		t.findViewById(R.id.wuliuName).performClick();
		pick(t, WuLiuListActivity.class, p -> {
			waitFor(() -> rows(p.findViewById(R.id.listView)).getCount() == 4);
			((ListView) p.findViewById(R.id.listView)).performItemClick(null, 2, 0);
		});
		assertEquals("中通快递", text(t, R.id.wuliuName));
		((EditText) t.findViewById(R.id.et_wuliuNum)).setText("ZT9000000001");
		t.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "退货成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(listTexts(orders(23), R.id.mylistview).contains("TK2015112500061|订单编号：201511250006|申请时间：2015-11-27 10:00:00|退款金额：¥670.00|处理状态：同意|平台确认：处理中"));
	}

	@Test
	public void o5_complaintIsListedUnderItsFilter() throws Exception {
		loginAs("13800000001");
		MyListView toReceive = orders(22);
		row(toReceive, R.id.mylistview, "齐白石款虾图").findViewById(R.id.btn_3).performClick();
		JiaoYiTouSuActivity c = start(JiaoYiTouSuActivity.class, next(toReceive, JiaoYiTouSuActivity.class));
		c.findViewById(R.id.tousu_reason).performClick();
		pick(c, TousuReasonActivity.class, p -> {
			waitFor(() -> rows(p.findViewById(R.id.listView)).getCount() == 3);
			((ListView) p.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		});
		((EditText) c.findViewById(R.id.et_tousu_remark)).setText("画作是印刷品");
		photo(c);
		c.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(200, upload("f1.jpg"));

		JiaoYiTouSuListActivity l = start(JiaoYiTouSuListActivity.class);
		waitFor(() -> rows(l.findViewById(R.id.mylistview)).getCount() == 2);
		l.findViewById(R.id.radio_middle).performClick();
		waitFor(() -> rows(l.findViewById(R.id.mylistview)).getCount() == 1);
		String inProgress = listTexts(l, R.id.mylistview);
		assertTrue(inProgress, inProgress.contains("商品与描述不符") && inProgress.contains("画作是印刷品") && inProgress.contains("201512040004"));
		l.findViewById(R.id.radio_right).performClick();
		waitFor(() -> listTexts(l, R.id.mylistview).contains("201511200005"));
		assertEquals(1, rows(l.findViewById(R.id.mylistview)).getCount());
	}

	@Test
	public void o6_newAddressPickedThroughCityActivityIsListed() throws Exception {
		File db = new File("/data/data/com.android.rabit.android_paimai/city.s3db");
		db.getParentFile().mkdirs();
		db.delete();
		loginAs("13800000001");
		MainActivity main = myTab();
		ListView items = (ListView) main.findViewById(R.id.mylist);
		items.performItemClick(items.getAdapter().getView(3, null, items), 3, 3);
		ActivityController<AddressList> c = Robolectric.buildActivity(AddressList.class, next(main, AddressList.class)).setup();
		AddressList list = c.get();
		waitFor(() -> rows(list.findViewById(R.id.mylist)).getCount() == 2);
		list.findViewById(R.id.right_btn).performClick();
		AddressDetail d = start(AddressDetail.class, next(list, AddressDetail.class));
		((CustEditTextLRTB) d.findViewById(R.id.edit_1)).setChildText("赵六");
		((CustEditTextLRTB) d.findViewById(R.id.edit_2)).setChildText("13900000006");
		long t = SystemClock.uptimeMillis();
		((CustEditTextLRTB) d.findViewById(R.id.edit_3)).getcontent().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		pick(d, CityActivity.class, p -> {
			ListView lv = (ListView) p.findViewById(R.id.listView1);
			waitFor(() -> rows(lv).getCount() == 4);
			lv.performItemClick(null, 3, 0);
			assertEquals("浙江省", text(p, R.id.txt_1));
			lv.performItemClick(null, 0, 0);
			assertEquals("杭州市", text(p, R.id.txt_2));
			lv.performItemClick(null, 1, 0);
		});
		assertEquals("浙江省杭州市西湖区", ((CustEditTextLRTB) d.findViewById(R.id.edit_3)).getText().toString());
		((CustEditTextLRTB) d.findViewById(R.id.edit_4)).setChildText("文三路9号");
		d.findViewById(R.id.btn_submit).performClick();
		waitFor(d::isFinishing);
		c.pause().resume();
		waitFor(() -> rows(list.findViewById(R.id.mylist)).getCount() == 3);
		String shown = listTexts(list, R.id.mylist);
		assertTrue(shown, shown.contains("赵六|13900000006|浙江省杭州市西湖区文三路9号|"));
	}

	@Test
	public void o6_editDefaultDeleteAndPickForAnOrder() throws Exception {
		loginAs("13800000001");
		ActivityController<AddressList> c = addresses();
		AddressList list = c.get();
		ListView lv = (ListView) list.findViewById(R.id.mylist);
		// The default address opens with its box checked; unchanged, nothing is sent
		lv.performItemClick(null, 0, 0);
		AddressDetail d = start(AddressDetail.class, next(list, AddressDetail.class));
		assertTrue(((CheckBox) d.findViewById(R.id.checkBox1)).isChecked());
		d.findViewById(R.id.btn_submit).performClick();
		assertEquals("未做修改,无需保存！", ShadowToast.getTextOfLatestToast());
		// Make the second address the default
		lv.performItemClick(null, 1, 0);
		AddressDetail d2 = start(AddressDetail.class, next(list, AddressDetail.class));
		assertFalse(((CheckBox) d2.findViewById(R.id.checkBox1)).isChecked());
		((CheckBox) d2.findViewById(R.id.checkBox1)).setChecked(true);
		d2.findViewById(R.id.btn_submit).performClick();
		waitFor(d2::isFinishing);
		c.pause().resume();
		waitFor(() -> listTexts(list, R.id.mylist).startsWith("张三|13800000001|默认|上海市"));
		// Delete the other one by a long press
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
		CustomDialogListview.list.performItemClick(null, 0, 0);
		waitFor(() -> rows(lv).getCount() == 1);
		// Pick the address for an order: the freight to it comes back
		AddressList select = start(AddressList.class, new Intent().putExtra("select", "select").putExtra("lotid", "5"));
		waitFor(() -> rows(select.findViewById(R.id.mylist)).getCount() == 1);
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
		assertEquals(5, act(1, "act=orderList").getJSONArray("orderList").length());
		assertEquals(501, act(1, "act=logisticsInfo&orderId=2").getInt("status"));
		// Refunds and returns: a return needs a shipped order that allows it; one request per order
		assertEquals(400, act(1, "act=RefundApply&orderId=2&refundType=2&refundAmount=¥1.00").getInt("http"));
		assertEquals(400, act(1, "act=RefundApply&orderId=5&refundType=1&refundAmount=¥1.00").getInt("http"));
		assertEquals(200, act(1, "act=RefundApply&orderId=3&refundType=2&refundAmount=¥3310.00").getInt("status"));
		assertEquals(400, act(1, "act=RefundApply&orderId=3&refundType=1&refundAmount=¥3310.00").getInt("http"));
		assertEquals("3310.00", act(1, "act=refundreturnList").getJSONArray("refundreturnList").getJSONObject(0).getString("refundAmount"));
		// A return ships only once the seller agreed, and only once
		assertEquals(501, act(1, "act=refundConfirm&refundId=3&expressId=1&invoiceNo=X1").getInt("status"));
		assertEquals(201, act(1, "act=refundConfirm&refundId=1&expressId=9&invoiceNo=X1").getInt("status"));
		assertEquals(200, act(1, "act=refundConfirm&refundId=1&expressId=1&invoiceNo=X1").getInt("status"));
		assertEquals(501, act(1, "act=refundConfirm&refundId=1&expressId=1&invoiceNo=X2").getInt("status"));
		// Complaints only on paid or shipped orders
		assertEquals(400, act(1, "act=orderComplain&orderId=5").getInt("http"));
		assertEquals(1, act(3, "act=complainList&type=1").getJSONArray("complainList").length());
		assertEquals(0, act(3, "act=complainList&type=2").getJSONArray("complainList").length());
		// Addresses: the district must lie in the city; a new default replaces the old one
		assertEquals(201, act(3, "act=addAddress&trueName=W&mobPhone=13800000003&address=A&cityId=110100&areaId=310115&isDefault=1").getInt("status"));
		assertEquals(200, act(3, "act=addAddress&trueName=W&mobPhone=13800000003&address=A&cityId=110100&areaId=110108&isDefault=1").getInt("status"));
		JSONArray a = act(3, "act=getAddressList").getJSONArray("addressList");
		assertEquals("海淀区", a.getJSONObject(0).getString("areaName"));
		assertEquals("0", a.getJSONObject(1).getString("isDefault"));
		assertEquals("", a.getJSONObject(0).getString("freight"));
		assertEquals(201, act(1, "act=deleteAddress&addressId=3").getInt("status"));
		// Region tree: sent only when the app's version differs
		assertFalse(act(0, "act=getCityList&version=2").has("dataList"));
		JSONArray tree = act(0, "act=getCityList&version=").getJSONArray("dataList");
		assertEquals("西湖区", tree.getJSONObject(3).getJSONArray("citys").getJSONObject(0).getJSONArray("areas").getJSONObject(1).getString("name"));
	}
}
