package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rabit.activity.my.GuanZhu;
import com.android.rabit.activity.my.InputEditText;
import com.android.rabit.activity.my.MyCanPaiActivity;
import com.android.rabit.activity.paimai.PaiMaiBaoZhengJin;
import com.android.rabit.activity.paimai.PaiMaiZhuanChang;
import com.android.rabit.activity.paimai.PaiPinDetail;
import com.android.rabit.activity.paimai.PaiPinOrder;
import com.android.rabit.activity.paimai.PaiPinSubDetail;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.MainActivity;
import com.android.rabit.android_paimai.MyListView;
import com.android.rabit.android_paimai.MyWebView;
import com.android.rabit.android_paimai.R;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;
import com.android.rabit.widget.CustEditTextLRTB;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AuctionTest extends AppTest {

	@Test
	public void browseFieldsByStateRefreshAndLoadMore() throws Exception {
		MainActivity main = start(MainActivity.class);
		((View) get(main, "layout_paimai")).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View tab = fragment(main, 1).getView();
		ListView list = (ListView) tab.findViewById(R.id.mylistview);
		waitFor(() -> rows(list).size() == 2);
		assertTrue(rows(list).get(0).contains("明清瓷器专场"));
		tab.findViewById(R.id.btn_yulan).performClick();
		waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("玉器杂项专场"));
		tab.findViewById(R.id.btn_his).performClick();
		waitFor(() -> rows(list).size() == 10);
		scrollTo(list, list.getCount() - 1);
		scrollListener(list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(list).size() == 11);
		// back at the top, as the list reports it after a scroll up, then pull down
		scrollListener(list).onScroll(list, 0, 5, list.getCount());
		pull(list);
		waitFor(() -> rows(list).size() == 10);
		settle();
		assertEquals(10, rows(list).size());
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PaiMaiZhuanChang.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void searchFieldsByTitle() throws Exception {
		MainActivity main = start(MainActivity.class);
		((View) get(main, "layout_paimai")).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		fragment(main, 1).getView().findViewById(R.id.title_edit).performClick();
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(1, edit.getIntExtra("style", 0));
		InputEditText input = start(InputEditText.class, edit);
		((CustEditTextLRTB) input.findViewById(R.id.edit_content)).getcontent().setText("书画");
		input.findViewById(R.id.title_edit).performClick();
		Intent result = shadowOf(input).getNextStartedActivity();
		assertEquals(24, result.getIntExtra("style", 0));
		MyListView found = start(MyListView.class, result);
		ListView list = (ListView) found.findViewById(R.id.mylistview);
		waitFor(() -> rows(list).size() == 2);
		assertTrue(rows(list).get(0).contains("近现代书画专场"));
		assertTrue(rows(list).get(1).contains("宋元书画专场"));
	}

	@Test
	public void openFieldSortToggleAndFollow() throws Exception {
		MainActivity main = start(MainActivity.class);
		login(main, "13800000001", "123456");
		((View) get(main, "layout_paimai")).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView fields = (ListView) fragment(main, 1).getView().findViewById(R.id.mylistview);
		waitFor(() -> rows(fields).size() == 2);
		fields.performItemClick(null, 1, 0);
		PaiMaiZhuanChang field = start(PaiMaiZhuanChang.class, shadowOf(main).getNextStartedActivity());
		assertEquals("明清瓷器专场", text(field, R.id.txt_1));
		assertEquals("出品方:雅集拍卖行", text(field, R.id.txt_2));
		ListView lots = (ListView) field.findViewById(R.id.mylist);
		waitFor(() -> rows(lots).size() == 2);
		assertTrue(rows(lots).get(0).contains("青花缠枝莲纹碗"));
		field.findViewById(R.id.btn_price).performClick();
		waitFor(() -> rows(lots).get(0).contains("粉彩花鸟瓶"));
		field.findViewById(R.id.btn_default).performClick();
		waitFor(() -> rows(lots).get(0).contains("青花缠枝莲纹碗"));
		ListAdapter before = lots.getAdapter();
		field.findViewById(R.id.image_qiehuan).performClick();
		assertTrue(before != lots.getAdapter());
		assertEquals(2, rows(lots).size());
		assertEquals("1人", text(field, R.id.txt_7));
		field.findViewById(R.id.txt_like).performClick();
		waitFor(() -> "0人".equals(text(field, R.id.txt_7)));
		assertEquals(0, call("act=myAuctionFieldList&currentPage=1&memberId=1").getJSONArray("auctionList").length());
		lots.performItemClick(null, 1, 0);
		Intent lot = shadowOf(field).getNextStartedActivity();
		assertEquals(PaiPinDetail.class.getName(), lot.getComponent().getClassName());
		assertEquals(2, lot.getIntExtra("lotid", 0));
	}

	@Test
	public void openLotLiveRefreshFollowAndShare() throws Exception {
		login(start(MainActivity.class), "13800000001", "123456");
		PaiPinDetail lot = start(PaiPinDetail.class, new Intent().putExtra("lotid", 1).putExtra("type", 0));
		waitFor(() -> "¥1100.00".equals(text(lot, R.id.txt_dangqian_price)));
		assertEquals("青花缠枝莲纹碗", text(lot, R.id.txt_name));
		assertTrue(text(lot, R.id.txt_time).startsWith(" 距离结束"));
		assertEquals(2, ((ViewGroup) lot.findViewById(R.id.layout_dot)).getChildCount());
		assertEquals(1, rows((ListView) lot.findViewById(R.id.mylist_chujia)).size());
		assertEquals(View.VISIBLE, lot.findViewById(R.id.btn_baoming).getVisibility());
		call("act=jingpai&lotsId=1&memberId=3&bidPrize=1200&bidType=1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		waitFor(() -> "¥1200.00".equals(text(lot, R.id.txt_dangqian_price)));
		waitFor(() -> rows((ListView) lot.findViewById(R.id.mylist_chujia)).size() == 2);
		assertTrue(rows((ListView) lot.findViewById(R.id.mylist_chujia)).get(0).contains("wangwu"));
		lot.findViewById(R.id.txt_like).performClick();
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, call("act=myLotsJoinList&type=3&currentPage=1&memberId=1").getJSONArray("lotsJoinList").length());
		lot.findViewById(R.id.txt_baozhengjin).performClick();
		Intent page = shadowOf(lot).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
		assertEquals(URLUtils.HOST + "page/info/1", page.getStringExtra("url"));
		lot.findViewById(R.id.txt_share).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("青花缠枝莲纹碗"));
	}

	@Test
	public void signUpPayingBailOrTopUp() throws Exception {
		login(start(MainActivity.class), "13800000001", "123456");
		waitFor(() -> "500.00".equals(BaseApplication.objMyacount.getAvailableBail()));
		ActivityController<PaiPinDetail> c = Robolectric.buildActivity(PaiPinDetail.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PaiPinDetail.class).putExtra("lotid", 1).putExtra("type", 0)).setup();
		PaiPinDetail lot = c.get();
		waitFor(() -> "保证金:¥200.00".equals(text(lot, R.id.txt_baozhengprice)));
		lot.findViewById(R.id.btn_baoming).performClick();
		Intent pay = shadowOf(lot).getNextStartedActivity();
		assertEquals("¥200.00", pay.getStringExtra("lotsBuyerBail"));
		PaiMaiBaoZhengJin bail = start(PaiMaiBaoZhengJin.class, pay);
		assertEquals("同意并确认", text(bail, R.id.btn_submit));
		bail.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> bail.isFinishing());
		waitFor(() -> "300.00".equals(BaseApplication.objMyacount.getAvailableBail()));
		assertEquals("200.00", call("act=myAcount&memberId=1").getString("freezeBail"));
		c.pause().resume();
		waitFor(() -> lot.findViewById(R.id.layout_chujia).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lot.findViewById(R.id.btn_baoming).getVisibility());

		PaiPinDetail dear = start(PaiPinDetail.class, new Intent().putExtra("lotid", 2).putExtra("type", 0));
		waitFor(() -> "保证金:¥1000.00".equals(text(dear, R.id.txt_baozhengprice)));
		dear.findViewById(R.id.btn_baoming).performClick();
		PaiMaiBaoZhengJin topUp = start(PaiMaiBaoZhengJin.class, shadowOf(dear).getNextStartedActivity());
		assertEquals("立即充值", text(topUp, R.id.btn_submit));
		assertEquals(View.VISIBLE, topUp.findViewById(R.id.layout_chongzhi).getVisibility());
		topUp.findViewById(R.id.btn_submit).performClick();
		Intent order = shadowOf(topUp).getNextStartedActivity();
		assertEquals(PaiPinOrder.class.getName(), order.getComponent().getClassName());
		assertEquals(1, order.getIntExtra("style", 0));
		assertEquals("¥700.00", order.getStringExtra("amount"));
	}

	@Test
	public void bidByStepProxyAndTooLow() throws Exception {
		login(start(MainActivity.class), "13800000001", "123456");
		call("act=lotsJoinList&lotsId=1&memberId=1");
		PaiPinDetail lot = start(PaiPinDetail.class, new Intent().putExtra("lotid", 1).putExtra("type", 0));
		EditText price = (EditText) lot.findViewById(R.id.edit_price);
		waitFor(() -> lot.findViewById(R.id.layout_chujia).getVisibility() == View.VISIBLE && price.length() > 0);
		assertEquals("1100.0", price.getText().toString());
		lot.findViewById(R.id.btn_jia).performClick();
		lot.findViewById(R.id.btn_jia).performClick();
		lot.findViewById(R.id.btn_jian).performClick();
		assertEquals("1200.0", price.getText().toString());
		lot.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "出价成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject state = call("act=auctionLotsDetail&lotsId=1&memberId=1&flush=1");
		assertEquals(1200.0, state.getDouble("bidPrize"), 0.001);
		assertEquals("zhangsan", state.getJSONArray("lotsJoinList").getJSONObject(0).getString("memberName"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		waitFor(() -> "¥1200.00".equals(text(lot, R.id.txt_dangqian_price)));

		price.setText("1250");
		lot.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "您的出价必须大于当前价+加价幅度！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1200.0, call("act=auctionLotsDetail&lotsId=1&memberId=1&flush=1").getDouble("bidPrize"), 0.001);

		price.setText("1600");
		((android.widget.CheckBox) lot.findViewById(R.id.checkBox1)).setChecked(true);
		lot.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "出价成功".equals(ShadowToast.getTextOfLatestToast()));
		call("act=jingpai&lotsId=1&memberId=3&bidPrize=1300&bidType=1");
		state = call("act=auctionLotsDetail&lotsId=1&memberId=1&flush=1");
		assertEquals(1400.0, state.getDouble("bidPrize"), 0.001);
		assertEquals("1", state.getString("userId"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		waitFor(() -> "¥1400.00".equals(text(lot, R.id.txt_dangqian_price)));
		assertFalse(lot.findViewById(R.id.btn_submit).isEnabled());
	}

	@Test
	public void descriptionServicePageAndComments() throws Exception {
		login(start(MainActivity.class), "13800000001", "123456");
		PaiPinDetail lot = start(PaiPinDetail.class, new Intent().putExtra("lotid", 1).putExtra("type", 0));
		waitFor(() -> "青花缠枝莲纹碗".equals(text(lot, R.id.txt_name)));
		lot.findViewById(R.id.txt_shop_detail).performClick();
		PaiPinSubDetail sub = start(PaiPinSubDetail.class, shadowOf(lot).getNextStartedActivity());
		assertEquals(URLUtils.HOST + "page/lotpage/1", shadowOf((WebView) sub.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(URLUtils.HOST + "page/info/2", shadowOf((WebView) sub.findViewById(R.id.webview_fuwu)).getLastLoadedUrl());
		sub.findViewById(R.id.btn_pingjia).performClick();
		ListView comments = (ListView) sub.findViewById(R.id.mylist_pingjia);
		waitFor(() -> rows(comments).size() == 1);
		sub.findViewById(R.id.image_publish_huati).performClick();
		assertEquals(View.VISIBLE, sub.findViewById(R.id.layout_4).getVisibility());
		sub.findViewById(R.id.btn_submit_pingjia).performClick();
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		((EditText) sub.findViewById(R.id.edit_pl_content)).setText("品相 很好");
		sub.findViewById(R.id.btn_submit_pingjia).performClick();
		waitFor(() -> rows(comments).size() == 2);
		assertTrue(rows(comments).get(0).contains("zhangsan"));
		assertTrue(rows(comments).get(0).contains("品相"));
		assertEquals(View.VISIBLE, sub.findViewById(R.id.layout_3).getVisibility());
	}

	@Test
	public void winnerCreatesOrderAndGoesToPayment() throws Exception {
		login(start(MainActivity.class), "13800000001", "123456");
		PaiPinDetail lost = start(PaiPinDetail.class, new Intent().putExtra("lotid", 6).putExtra("type", 2));
		waitFor(() -> "已结束".equals(text(lost, R.id.btn_baoming)));
		assertEquals(View.GONE, lost.findViewById(R.id.layout_submit_order).getVisibility());
		PaiPinDetail won = start(PaiPinDetail.class, new Intent().putExtra("lotid", 5).putExtra("type", 2));
		waitFor(() -> won.findViewById(R.id.layout_submit_order).getVisibility() == View.VISIBLE);
		won.findViewById(R.id.btn_submit_order).performClick();
		waitFor(() -> shadowOf(won).peekNextStartedActivity() != null);
		Intent pay = shadowOf(won).getNextStartedActivity();
		assertEquals(PaiPinOrder.class.getName(), pay.getComponent().getClassName());
		JSONObject order = call("act=orderPayInfo&memberId=1&orderId=" + pay.getStringExtra("orderId"));
		assertEquals("2500.00", order.getString("goodsAmount"));
		assertEquals("1", call("act=auctionLotsDetail&lotsId=5&memberId=1&flush=1").getString("orderStatus"));
	}

	@Test
	public void myBidsByStateAndMyFollows() throws Exception {
		login(start(MainActivity.class), "13800000001", "123456");
		call("act=lotsJoinList&lotsId=1&memberId=1");
		MyCanPaiActivity mine = start(MyCanPaiActivity.class, new Intent().putExtra("position", 0));
		ListView live = (ListView) ((Fragment) get(mine, "f1")).getView().findViewById(R.id.mylist);
		waitFor(() -> rows(live).size() == 1 && rows(live).get(0).contains("青花缠枝莲纹碗"));
		assertTrue(rows(live).get(0).contains("夺宝中"));
		mine.findViewById(R.id.btn_quanyou).performClick();
		ListView preview = (ListView) ((Fragment) get(mine, "f2")).getView().findViewById(R.id.mylist);
		waitFor(() -> rows(preview).size() == 1 && rows(preview).get(0).contains("和田玉平安扣"));
		mine.findViewById(R.id.btn_paipin).performClick();
		settle();
		ListView ended = (ListView) ((Fragment) get(mine, "f3")).getView().findViewById(R.id.mylist);
		waitFor(() -> rows(ended).size() == 1 && rows(ended).get(0).contains("恭喜得宝"));

		GuanZhu follows = start(GuanZhu.class);
		ListView fields = (ListView) ((Fragment) get(follows, "f1")).getView().findViewById(R.id.mylist);
		waitFor(() -> rows(fields).size() == 1 && rows(fields).get(0).contains("明清瓷器专场"));
		follows.findViewById(R.id.btn_quanyou).performClick();
		ListView lots = (ListView) ((Fragment) get(follows, "f2")).getView().findViewById(R.id.mylist);
		waitFor(() -> rows(lots).size() == 1 && rows(lots).get(0).contains("宋版论语残卷"));
	}

	@Test
	public void bidRulesOnTheServer() throws Exception {
		assertEquals(211, call("act=preJingjia&lotsId=1&bidPrize=1200&memberId=1").getInt("status"));
		assertEquals(211, call("act=jingpai&lotsId=1&bidPrize=1200&bidType=1&memberId=1").getInt("status"));
		assertEquals(601, call("act=preJingjia&lotsId=4&bidPrize=600&memberId=1").getInt("status"));
		assertEquals(604, call("act=jingpai&lotsId=4&bidPrize=600&bidType=1&memberId=1").getInt("status"));
		assertEquals(602, call("act=jingpai&lotsId=5&bidPrize=9000&bidType=1&memberId=1").getInt("status"));
		call("act=lotsJoinList&lotsId=1&memberId=1");
		assertEquals(603, call("act=preJingjia&lotsId=1&bidPrize=1150&memberId=1").getInt("status"));
		assertEquals(608, call("act=jingpai&lotsId=1&bidPrize=1500&bidType=0&memberId=1").getInt("status"));
		assertEquals("1", call("act=jingpai&lotsId=1&bidPrize=1200&bidType=1&memberId=1").getString("isSuccess"));
		assertEquals(607, call("act=jingpai&lotsId=1&bidPrize=1300&bidType=0&memberId=1").getInt("status"));
		assertEquals(605, call("act=jingpai&lotsId=1&bidPrize=1450&bidType=0&memberId=1").getInt("status"));
		assertEquals(200, call("act=jingpai&lotsId=1&bidPrize=2000&bidType=0&memberId=1").getInt("status"));
		assertEquals(200, call("act=jingpai&lotsId=1&bidPrize=1300&bidType=1&memberId=3").getInt("status"));
		assertEquals(606, call("act=jingpai&lotsId=1&bidPrize=1600&bidType=0&memberId=3").getInt("status"));
		JSONObject lot = call("act=auctionLotsDetail&lotsId=1&flush=1");
		assertEquals(1400.0, lot.getDouble("bidPrize"), 0.001);
		assertEquals(4, lot.getInt("lotsChujia"));
		assertEquals(501, call("act=addOrders&lotsId=6&memberId=1").getInt("status"));
		assertEquals(501, call("act=addOrders&lotsId=1&memberId=1").getInt("status"));
	}

	@Test
	public void signUpRulesOnTheServerAndTimes() throws Exception {
		assertEquals(215, call("act=lotsJoinList&lotsId=1&memberId=2").getInt("status"));
		assertEquals(215, call("act=lotsJoinList&lotsId=2&memberId=1").getInt("status"));
		assertEquals(602, call("act=lotsJoinList&lotsId=6&memberId=1").getInt("status"));
		assertEquals(200, call("act=lotsJoinList&lotsId=4&memberId=3").getInt("status"));
		assertEquals(504, call("act=lotsJoinList&lotsId=4&memberId=3").getInt("status"));
		JSONObject acount = call("act=myAcount&memberId=3");
		assertEquals("1900.00", acount.getString("availableBail"));
		assertEquals("-100.00", acount.getJSONArray("counsumeList").getJSONObject(0).getString("consumeAmount"));
		assertEquals("1", call("act=auctionLotsDetail&lotsId=4&memberId=3").getString("isJoin"));
		Calendar evening = Calendar.getInstance();
		evening.set(2024, Calendar.MAY, 1, 21, 30);
		assertEquals("05月01日 21:30", Function.getInstance().reserveDate(evening.getTimeInMillis() / 1000));
	}

	private static Fragment fragment(MainActivity main, int index) throws Exception {
		return (Fragment) ((List<?>) get(main, "fragmentlist")).get(index);
	}

	private static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of each data row of a list (header rows left out). */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			StringBuilder b = new StringBuilder();
			texts(adapter.getView(i, null, list), b);
			out.add(b.toString());
		}
		return out;
	}

	private static void texts(View v, StringBuilder b) {
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	/** Scrolls the list so the position shows, laying it out as a frame would (the scroll listener sees it). */
	private static void scrollTo(ListView list, int position) {
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AbsListView.OnScrollListener scrollListener(ListView list) throws Exception {
		java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		return (AbsListView.OnScrollListener) f.get(list);
	}

	/** A pull-down gesture from the top of the list. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 1800, 0));
	}

	/** An act sent straight to the server (another member's doing, or a look at the server's state). */
	private static JSONObject call(String query) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(URLUtils.HOST + "mobile.do?rowCountPerPage=10&" + query).openConnection();
			c.setRequestMethod("POST");
			try (InputStream in = c.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
