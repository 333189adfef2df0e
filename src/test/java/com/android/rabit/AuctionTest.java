/*
 * Drives the auction screens end to end under Robolectric: field lists by state, one field's lots,
 * a lot's live detail, signing up with bail, bidding, comments, winning and the member's own
 * lists. Tests start screens and log in, wait until list rows or view texts match, and call act
 * between UI steps to read or change server state directly. Timed refreshes are driven by idling
 * the main looper past one second. Private fields and the list's scroll listener are reached by
 * reflection through get and scrollListener.
 */
package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.android.rabit.android_paimai.MyWebView;
import com.android.rabit.android_paimai.R;
import com.android.rabit.http.URLUtils;
import com.android.rabit.utils.Function;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

public class AuctionTest extends AppTest {

	@Test
	public void browseFieldsByStateRefreshAndLoadMore() throws Exception {
		MainActivity main = start(MainActivity.class);
		View tab = auctionTab(main);
		ListView list = (ListView) tab.findViewById(R.id.mylistview);
		// The state tab shown first lists two fields, and the first row is checked by its title
		// text.
		waitFor(() -> rows(list).size() == 2);
		assertTrue(rows(list).get(0).contains("明清瓷器专场"));
		// a tab left before its fields come: the emptied list takes a tap, and only the new tab's fields show
		scrollTo(list, 0);
		// Switching away and straight back clears the list before the new fields arrive, so the
		// tap below lands on an emptied list.
		tab.findViewById(R.id.btn_yulan).performClick();
		tab.findViewById(R.id.btn_paimai).performClick();
		// The tap point is one pixel inside the top of the last visible row, taken before that
		// row's data comes back.
		int y = list.getChildAt(list.getChildCount() - 1).getTop() + 1;
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
		// After the tap, the list must settle at this tab's two fields and must not also show the
		// other tab's single field, which settle and the count check confirm.
		waitFor(() -> rows(list).size() == 2);
		settle();
		assertEquals(2, rows(list).size());
		tab.findViewById(R.id.btn_yulan).performClick();
		waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("玉器杂项专场"));
		tab.findViewById(R.id.btn_his).performClick();
		// The history tab's first page holds ten fields, so reaching the end and going idle asks
		// for a second page that adds one row, giving 11.
		waitFor(() -> rows(list).size() == 10);
		scrollTo(list, list.getCount() - 1);
		// Calls the list's own listener directly, because no real scroll happens here; scrollTo
		// has laid the list out with the last row in view.
		scrollListener(list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(list).size() == 11);
		// back at the top, as the list reports it after a scroll up, then pull down
		scrollListener(list).onScroll(list, 0, 5, list.getCount());
		pull(list);
		// A pull reloads page 1, so 11 rows drop back to 10.
		waitFor(() -> rows(list).size() == 10);
		settle(); // and no second page follows
		assertEquals(10, rows(list).size());
		// the title bar searches fields by title (InputEditText style 1, as on the home tab)
		tab.findViewById(R.id.title_edit).performClick();
		assertEquals(1, next(main, InputEditText.class).getIntExtra("style", 0));
	}

	/**
	 * Also checks that sorting, the view toggle and the follow count each change what is shown,
	 * and confirms the follow change through the server.
	 */
	@Test
	public void openFieldSortToggleAndFollow() throws Exception {
		MainActivity main = start(MainActivity.class);
		login("13800000001");
		ListView fields = (ListView) auctionTab(main).findViewById(R.id.mylistview);
		waitFor(() -> rows(fields).size() == 2);
		// Position 1 opens the first row's field (its title is asserted below), so click positions
		// here run one ahead of the row indices.
		fields.performItemClick(null, 1, 0);
		PaiMaiZhuanChang field = start(PaiMaiZhuanChang.class, next(main, PaiMaiZhuanChang.class));
		assertEquals("明清瓷器专场", text(field, R.id.txt_1));
		assertEquals("出品方:雅集拍卖行", text(field, R.id.txt_2));
		ListView lots = (ListView) field.findViewById(R.id.mylist);
		waitFor(() -> rows(lots).size() == 2);
		assertTrue(rows(lots).get(0).contains("青花缠枝莲纹碗"));
		click(field, R.id.btn_price);
		// Sorting by price puts a different lot first; the default sort restores the first lot.
		waitFor(() -> rows(lots).size() > 0 && rows(lots).get(0).contains("粉彩花鸟瓶"));
		click(field, R.id.btn_default);
		waitFor(() -> rows(lots).size() > 0 && rows(lots).get(0).contains("青花缠枝莲纹碗"));
		ListAdapter before = lots.getAdapter();
		click(field, R.id.image_qiehuan);
		// The toggle swaps in a new adapter instance, yet the same two lots stay listed.
		assertTrue(before != lots.getAdapter());
		assertEquals(2, rows(lots).size());
		assertEquals("1人", text(field, R.id.txt_7));
		click(field, R.id.txt_like);
		// The member already follows this field (1人), so tapping unfollows it; the server then
		// lists no followed fields for member 1.
		waitFor(() -> "0人".equals(text(field, R.id.txt_7)));
		assertEquals(0, act("act=myAuctionFieldList&currentPage=1&memberId=1").getJSONArray("auctionList").length());
		lots.performItemClick(null, 1, 0);
		// Under the toggled adapter, item position 1 opens the lot with lotid 2.
		assertEquals(2, next(field, PaiPinDetail.class).getIntExtra("lotid", 0));
	}

	@Test
	public void openLotLiveRefreshFollowAndShare() throws Exception {
		login("13800000001");
		PaiPinDetail lot = start(PaiPinDetail.class, new Intent().putExtra("lotid", 1).putExtra("type", 0));
		// Waits for the first detail answer, which sets the current price; the other views are
		// filled from the same answer.
		waitFor(() -> "¥1100.00".equals(text(lot, R.id.txt_dangqian_price)));
		assertEquals("青花缠枝莲纹碗", text(lot, R.id.txt_name));
		assertTrue(text(lot, R.id.txt_time).startsWith(" 距离结束"));
		// One dot per picture, so this lot has two images.
		assertEquals(2, ((ViewGroup) lot.findViewById(R.id.layout_dot)).getChildCount());
		ImageView first = (ImageView) ((ViewGroup) lot.findViewById(R.id.layout_image)).getChildAt(0);
		waitFor(() -> picture(first) != null);
		assertEquals(160, picture(first).getWidth());
		assertEquals(1, rows((ListView) lot.findViewById(R.id.mylist_chujia)).size());
		assertEquals(View.VISIBLE, lot.findViewById(R.id.btn_baoming).getVisibility());
		// Another member bids through the server directly, and the screen has to pick the new
		// price up by itself.
		act("act=jingpai&lotsId=1&memberId=3&bidPrize=1200&bidType=1");
		// Idling past one second lets the detail's timed refresh run once and bring in the new
		// price and the second bid row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		waitFor(() -> "¥1200.00".equals(text(lot, R.id.txt_dangqian_price)));
		waitFor(() -> rows((ListView) lot.findViewById(R.id.mylist_chujia)).size() == 2);
		assertTrue(rows((ListView) lot.findViewById(R.id.mylist_chujia)).get(0).contains("wangwu"));
		click(lot, R.id.txt_like);
		waitToast("操作成功");
		// The like adds this lot to member 1's joined list of type 3, which then has two entries.
		assertEquals(2, act("act=myLotsJoinList&type=3&currentPage=1&memberId=1").getJSONArray("lotsJoinList").length());
		click(lot, R.id.txt_baozhengjin);
		// The bail notice opens as a web page whose URL is built from URLUtils.HOST.
		assertEquals(URLUtils.HOST + "page/info/1", next(lot, MyWebView.class).getStringExtra("url"));
		click(lot, R.id.txt_share);
		assertTrue(shadowOf(waitDialog(AlertDialog.class)).getTitle().toString().contains("青花缠枝莲纹碗"));
	}

	@Test
	public void signUpPayingBailOrTopUp() throws Exception {
		login("13800000001");
		// Member 1 starts with 500.00 available bail; the later steps trace how it changes.
		waitFor(() -> "500.00".equals(BaseApplication.objMyacount.getAvailableBail()));
		ActivityController<PaiPinDetail> c = Robolectric.buildActivity(PaiPinDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), PaiPinDetail.class).putExtra("lotid", 1).putExtra("type", 0)).create().start().postCreate(null).resume();
		c.pause().resume().visible(); // paused and back while the first answer is on its way: still one refresh a second
		PaiPinDetail lot = c.get();
		waitFor(() -> "保证金:¥200.00".equals(text(lot, R.id.txt_baozhengprice)));
		settle();
		// Splitting on the request marker yields one piece more than there are requests, but only
		// the difference between two counts is compared, so the extra piece cancels.
		int asked = serverLog().split("act=auctionLotsDetail ").length;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		settle();
		// Exactly one more detail request after 1.1 seconds, even after the pause and resume
		// above, so resuming did not start a second timer.
		assertEquals(asked + 1, serverLog().split("act=auctionLotsDetail ").length);
		click(lot, R.id.btn_baoming);
		Intent pay = next(lot, PaiMaiBaoZhengJin.class);
		// The bail of 200.00 is handed to the payment screen as formatted text.
		assertEquals("¥200.00", pay.getStringExtra("lotsBuyerBail"));
		PaiMaiBaoZhengJin bail = start(PaiMaiBaoZhengJin.class, pay);
		assertEquals("同意并确认", text(bail, R.id.btn_submit));
		click(bail, R.id.btn_submit);
		waitFor(() -> bail.isFinishing());
		// Paying the bail moves 200 from available to frozen: 500 minus 200 leaves 300.00
		// available and 200.00 frozen.
		waitFor(() -> "300.00".equals(BaseApplication.objMyacount.getAvailableBail()));
		assertEquals("200.00", act("act=myAcount&memberId=1").getString("freezeBail"));
		// Pausing and resuming makes the detail fetch again, now showing the bid area and hiding
		// the sign-up button.
		c.pause().resume();
		waitFor(() -> lot.findViewById(R.id.layout_chujia).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lot.findViewById(R.id.btn_baoming).getVisibility());

		PaiPinDetail dear = start(PaiPinDetail.class, new Intent().putExtra("lotid", 2).putExtra("type", 0));
		waitFor(() -> "保证金:¥1000.00".equals(text(dear, R.id.txt_baozhengprice)));
		click(dear, R.id.btn_baoming);
		PaiMaiBaoZhengJin topUp = start(PaiMaiBaoZhengJin.class, next(dear, PaiMaiBaoZhengJin.class));
		// Lot 2 asks for 1000.00 but only 300.00 is available, so the screen offers a top-up
		// instead of payment.
		assertEquals("立即充值", text(topUp, R.id.btn_submit));
		assertEquals(View.VISIBLE, topUp.findViewById(R.id.layout_chongzhi).getVisibility());
		click(topUp, R.id.btn_submit);
		Intent order = next(topUp, PaiPinOrder.class);
		assertEquals(1, order.getIntExtra("style", 0));
		// The top-up amount is the shortfall: 1000 minus 300 gives ¥700.00, sent as order style 1.
		assertEquals("¥700.00", order.getStringExtra("amount"));
	}

	@Test
	public void bidByStepProxyAndTooLow() throws Exception {
		login("13800000001");
		// Member 1 signs up for lot 1 through the server first, so the detail shows the bid area
		// at once.
		act("act=lotsJoinList&lotsId=1&memberId=1");
		PaiPinDetail lot = start(PaiPinDetail.class, new Intent().putExtra("lotid", 1).putExtra("type", 0));
		EditText price = (EditText) lot.findViewById(R.id.edit_price);
		waitFor(() -> lot.findViewById(R.id.layout_chujia).getVisibility() == View.VISIBLE && price.length() > 0);
		assertEquals("1100.0", price.getText().toString());
		click(lot, R.id.btn_jia);
		click(lot, R.id.btn_jia);
		click(lot, R.id.btn_jian);
		// Starting at 1100.0, two increases and one decrease give 1200.0, so each press moves the
		// price by 100.
		assertEquals("1200.0", price.getText().toString());
		click(lot, R.id.btn_submit);
		waitToast("出价成功");
		JSONObject state = act("act=auctionLotsDetail&lotsId=1&memberId=1&flush=1");
		assertEquals(1200.0, state.getDouble("bidPrize"), 0.001);
		assertEquals("zhangsan", state.getJSONArray("lotsJoinList").getJSONObject(0).getString("memberName"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		waitFor(() -> "¥1200.00".equals(text(lot, R.id.txt_dangqian_price)));

		price.setText("1250");
		click(lot, R.id.btn_submit);
		// 1250 is below the current 1200 plus the 100 step, that is 1300, so the bid is refused
		// and the server price stays 1200.
		waitToast("您的出价必须大于当前价+加价幅度！");
		assertEquals(1200.0, act("act=auctionLotsDetail&lotsId=1&memberId=1&flush=1").getDouble("bidPrize"), 0.001);

		price.setText("1600");
		((android.widget.CheckBox) lot.findViewById(R.id.checkBox1)).setChecked(true);
		// With the box checked, 1600 is accepted as an upper limit rather than a price: the
		// current price does not jump to 1600.
		click(lot, R.id.btn_submit);
		waitToast("出价成功");
		act("act=jingpai&lotsId=1&memberId=3&bidPrize=1300&bidType=1");
		state = act("act=auctionLotsDetail&lotsId=1&memberId=1&flush=1");
		// Member 3's 1300 is answered from member 1's limit with 1300 plus the 100 step, so the
		// price reads 1400 and the leader stays member 1.
		assertEquals(1400.0, state.getDouble("bidPrize"), 0.001);
		assertEquals("1", state.getString("userId"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		waitFor(() -> "¥1400.00".equals(text(lot, R.id.txt_dangqian_price)));
		// After the refresh the submit button is disabled while member 1 leads.
		assertFalse(lot.findViewById(R.id.btn_submit).isEnabled());
	}

	@Test
	public void descriptionServicePageAndComments() throws Exception {
		login("13800000001");
		PaiPinDetail lot = start(PaiPinDetail.class, new Intent().putExtra("lotid", 1).putExtra("type", 0));
		waitFor(() -> "青花缠枝莲纹碗".equals(text(lot, R.id.txt_name)));
		click(lot, R.id.txt_shop_detail);
		PaiPinSubDetail sub = start(PaiPinSubDetail.class, next(lot, PaiPinSubDetail.class));
		// The description page and the service page load separate URLs, both built from
		// URLUtils.HOST.
		assertEquals(URLUtils.HOST + "page/lotpage/1", shadowOf((WebView) sub.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(URLUtils.HOST + "page/info/2", shadowOf((WebView) sub.findViewById(R.id.webview_fuwu)).getLastLoadedUrl());
		click(sub, R.id.btn_pingjia);
		ListView comments = (ListView) sub.findViewById(R.id.mylist_pingjia);
		waitFor(() -> rows(comments).size() == 1);
		click(sub, R.id.image_publish_huati);
		assertEquals(View.VISIBLE, sub.findViewById(R.id.layout_4).getVisibility());
		click(sub, R.id.btn_submit_pingjia);
		// An empty comment is refused with a toast before anything is sent.
		toast("请输入评论内容！");
		type(sub, R.id.edit_pl_content, "品相 很好");
		click(sub, R.id.btn_submit_pingjia);
		waitFor(() -> rows(comments).size() == 2);
		// The new comment is listed first, with the member's name and part of the typed text.
		assertTrue(rows(comments).get(0).contains("zhangsan"));
		assertTrue(rows(comments).get(0).contains("品相"));
		assertEquals(View.VISIBLE, sub.findViewById(R.id.layout_3).getVisibility());
	}

	@Test
	public void winnerCreatesOrderAndGoesToPayment() throws Exception {
		login("13800000001");
		PaiPinDetail lost = start(PaiPinDetail.class, new Intent().putExtra("lotid", 6).putExtra("type", 2));
		// Lot 6 has ended with another winner, so its order area stays hidden.
		waitFor(() -> "已结束".equals(text(lost, R.id.btn_baoming)));
		assertEquals(View.GONE, lost.findViewById(R.id.layout_submit_order).getVisibility());
		PaiPinDetail won = start(PaiPinDetail.class, new Intent().putExtra("lotid", 5).putExtra("type", 2));
		waitFor(() -> won.findViewById(R.id.layout_submit_order).getVisibility() == View.VISIBLE);
		click(won, R.id.btn_submit_order);
		Intent pay = next(won, PaiPinOrder.class);
		JSONObject order = act("act=orderPayInfo&memberId=1&orderId=" + pay.getStringExtra("orderId"));
		assertEquals("2500.00", order.getString("goodsAmount"));
		// Creating the order brings the goods amount of 2500.00 and sets the lot's order status to
		// "1" on the server.
		assertEquals("1", act("act=auctionLotsDetail&lotsId=5&memberId=1&flush=1").getString("orderStatus"));
	}

	@Test
	public void myBidsByStateAndMyFollows() throws Exception {
		login("13800000001");
		// Joining lot 1 first puts it in the live list of the member's own bids.
		act("act=lotsJoinList&lotsId=1&memberId=1");
		MyCanPaiActivity mine = start(MyCanPaiActivity.class, new Intent().putExtra("position", 0));
		ListView live = list(mine, "f1");
		waitFor(() -> rows(live).size() == 1 && rows(live).get(0).contains("青花缠枝莲纹碗"));
		assertTrue(rows(live).get(0).contains("夺宝中"));
		// Each button shows the next fragment (f2, then f3), whose list loads when its view is
		// made.
		click(mine, R.id.btn_quanyou);
		ListView preview = list(mine, "f2");
		waitFor(() -> rows(preview).size() == 1 && rows(preview).get(0).contains("和田玉平安扣"));
		click(mine, R.id.btn_paipin);
		ListView ended = list(mine, "f3");
		waitFor(() -> rows(ended).size() == 1 && rows(ended).get(0).contains("恭喜得宝"));

		// The follow screen uses the same fragment field names, f1 for fields and f2 for lots.
		GuanZhu follows = start(GuanZhu.class);
		ListView fields = list(follows, "f1");
		waitFor(() -> rows(fields).size() == 1 && rows(fields).get(0).contains("明清瓷器专场"));
		click(follows, R.id.btn_quanyou);
		ListView lots = list(follows, "f2");
		waitFor(() -> rows(lots).size() == 1 && rows(lots).get(0).contains("宋版论语残卷"));
	}

	@Test
	public void bidRulesOnTheServer() throws Exception {
		assertEquals(211, act("act=preJingjia&lotsId=1&bidPrize=1200&memberId=1").getInt("status"));
		assertEquals(211, act("act=jingpai&lotsId=1&bidPrize=1200&bidType=1&memberId=1").getInt("status"));
		assertEquals(601, act("act=preJingjia&lotsId=4&bidPrize=600&memberId=1").getInt("status"));
		assertEquals(604, act("act=jingpai&lotsId=4&bidPrize=600&bidType=1&memberId=1").getInt("status"));
		assertEquals(602, act("act=jingpai&lotsId=5&bidPrize=9000&bidType=1&memberId=1").getInt("status"));
		// Before this sign-up the same 1200 bid by member 1 got 211; afterwards bids on lot 1 are
		// judged on price and type.
		act("act=lotsJoinList&lotsId=1&memberId=1");
		assertEquals(603, act("act=preJingjia&lotsId=1&bidPrize=1150&memberId=1").getInt("status"));
		assertEquals(608, act("act=jingpai&lotsId=1&bidPrize=1500&bidType=0&memberId=1").getInt("status"));
		// The step bid of 1200 succeeds, and later calls are judged against that price.
		assertEquals("1", act("act=jingpai&lotsId=1&bidPrize=1200&bidType=1&memberId=1").getString("isSuccess"));
		assertEquals(607, act("act=jingpai&lotsId=1&bidPrize=1300&bidType=0&memberId=1").getInt("status"));
		assertEquals(605, act("act=jingpai&lotsId=1&bidPrize=1450&bidType=0&memberId=1").getInt("status"));
		// A limit bid (type 0) of 2000 is accepted where the 1300 and 1450 limits were not.
		assertEquals(200, act("act=jingpai&lotsId=1&bidPrize=2000&bidType=0&memberId=1").getInt("status"));
		assertEquals(200, act("act=jingpai&lotsId=1&bidPrize=1300&bidType=1&memberId=3").getInt("status"));
		assertEquals(606, act("act=jingpai&lotsId=1&bidPrize=1600&bidType=0&memberId=3").getInt("status"));
		JSONObject lot = act("act=auctionLotsDetail&lotsId=1&flush=1");
		// Member 1's 2000 limit outbids member 3's 1300 by one 100 step, so the price is 1400
		// rather than 2000.
		assertEquals(1400.0, lot.getDouble("bidPrize"), 0.001);
		assertEquals(4, lot.getInt("lotsChujia"));
		// Orders can be created neither for the lost lot 6 nor for the still running lot 1.
		assertEquals(501, act("act=addOrders&lotsId=6&memberId=1").getInt("status"));
		assertEquals(501, act("act=addOrders&lotsId=1&memberId=1").getInt("status"));
	}

	@Test
	public void signUpRulesOnTheServerAndTimes() throws Exception {
		assertEquals(215, act("act=lotsJoinList&lotsId=1&memberId=2").getInt("status"));
		assertEquals(215, act("act=lotsJoinList&lotsId=2&memberId=1").getInt("status"));
		assertEquals(602, act("act=lotsJoinList&lotsId=6&memberId=1").getInt("status"));
		assertEquals(200, act("act=lotsJoinList&lotsId=4&memberId=3").getInt("status"));
		// Signing up twice for the same lot gives a different status from the first, accepted
		// call.
		assertEquals(504, act("act=lotsJoinList&lotsId=4&memberId=3").getInt("status"));
		JSONObject acount = act("act=myAcount&memberId=3");
		// The sign-up for lot 4 shows as a consume entry of -100.00, and 1900.00 stays available.
		assertEquals("1900.00", acount.getString("availableBail"));
		assertEquals("-100.00", acount.getJSONArray("counsumeList").getJSONObject(0).getString("consumeAmount"));
		assertEquals("1", act("act=auctionLotsDetail&lotsId=4&memberId=3").getString("isJoin"));
		Calendar evening = Calendar.getInstance();
		evening.set(2024, Calendar.MAY, 1, 21, 30);
		// reserveDate takes seconds, hence the division of the calendar's milliseconds by 1000;
		// the seconds left in the calendar do not show in the hour and minute format.
		assertEquals("05月01日 21:30", Function.getInstance().reserveDate(evening.getTimeInMillis() / 1000));
	}

	/** The auction tab (the pager's page settles over a second). */
	private static View auctionTab(MainActivity main) {
		((View) get(main, "layout_paimai")).performClick();
		// Idling one second lets the pager finish moving to the tab before its fragment's view is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Index 1 of the activity's fragment list is the auction tab.
		return ((Fragment) ((List<?>) get(main, "fragmentlist")).get(1)).getView();
	}

	/** The list of a tab's fragment, once its view is made. */
	private static ListView list(Object screen, String fragment) {
		// The fragment exists before its view does, so the wait below guards against a null view.
		Fragment f = (Fragment) get(screen, fragment);
		waitFor(() -> f.getView() != null);
		return (ListView) f.getView().findViewById(R.id.mylist);
	}

	/**
	 * Looks a field up by name from the object's class upward through its superclasses, so
	 * inherited private fields are found too; the first class that declares the name wins.
	 */
	private static Object get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached only after Object's class has been searched without a match.
		throw new RuntimeException("no field " + name);
	}

	/** Scrolls the list so the position shows, laying it out as a frame would (the scroll listener sees it). */
	private static void scrollTo(ListView list, int position) {
		// setSelection only takes effect at the next layout, and no frames are drawn under
		// Robolectric, so the list is measured and laid out by hand at 480 by 800.
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the listener the list itself reports scrolls to, so tests can call onScroll and
	 * onScrollStateChanged as the list would.
	 */
	private static AbsListView.OnScrollListener scrollListener(ListView list) throws Exception {
		java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		return (AbsListView.OnScrollListener) f.get(list);
	}
}
