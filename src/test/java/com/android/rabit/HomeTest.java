/*
 * Drives the main screen and the screens it opens: the home lists, the four bottom tabs, the
 * double back press, the settings menu, the banners, circles, notices, search, the in-app web
 * page, the local database helper, and the server's index and notice-list queries. UI tests call
 * launch first, which starts MainActivity, keeps the first ViewPager page as home and waits for
 * the auction list to fill; list, tap and menu then look views up under that home view. Many taps
 * are tried twice, logged out for the login prompt and again after login for the screen opened.
 * The last two tests call the database helper and the server directly.
 */
package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rabit.activity.my.InputEditText;
import com.android.rabit.activity.paimai.PaiMaiZhuanChang;
import com.android.rabit.activity.quanzi.QuanziActivity;
import com.android.rabit.android_paimai.HongBao;
import com.android.rabit.android_paimai.MainActivity;
import com.android.rabit.android_paimai.MyListView;
import com.android.rabit.android_paimai.MyWebView;
import com.android.rabit.android_paimai.Notice;
import com.android.rabit.android_paimai.NoticeQuanzi;
import com.android.rabit.android_paimai.NoticeTuisong;
import com.android.rabit.android_paimai.QianDao;
import com.android.rabit.android_paimai.R;
import com.android.rabit.db.DbUtils;
import com.android.rabit.http.URLUtils;
import com.android.rabit.obj.ObjNotice;
import com.android.rabit.obj.ObjPaiMai;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest {

	/**
	 * Set by launch, together with home; null until then.
	 */
	private MainActivity main;
	private View home;

	private void launch() {
		// Clears any listener left on the static update agent before the activity starts.
		UmengUpdateAgent.setUpdateListener(null);
		main = start(MainActivity.class);
		// Child 0 of the main pager is the home page that every lookup below searches.
		home = ((ViewGroup) main.findViewById(R.id.my_viewpage)).getChildAt(0);
		// The home lists fill asynchronously; assertions on them wait until the auction list has
		// rows.
		waitFor(() -> list(R.id.mylist_paimai).getAdapter().getCount() > 0);
	}

	private ListView list(int id) {
		// Ids are searched only under the home view, so views on other pager pages are not found.
		return (ListView) home.findViewById(id);
	}

	private void tap(int id) {
		home.findViewById(id).performClick();
	}

	private void menu(int id) {
		// The right button opens the settings panel; the assertion fails before the item tap if it
		// stays hidden.
		tap(R.id.right_btn);
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_setting).getVisibility());
		tap(id);
	}

	/** The titles (txt_1 or title) of a list's rows, header rows included as "". */
	private static List<String> titles(ListView l, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Each row is built anew with no reused view; header rows lack the id's view and are
			// recorded as "".
			TextView t = (TextView) l.getAdapter().getView(i, null, l).findViewById(id);
			out.add(t == null ? "" : t.getText().toString());
		}
		return out;
	}

	private static String fetch(String url) throws Exception {
		// Used to prove that page URLs the app hands over point at a page with the expected text.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private ViewGroup bottomBar() {
		// The bottom bar is taken as the third child of the pager's parent, so reordering that
		// layout breaks this lookup.
		return (ViewGroup) ((ViewGroup) main.findViewById(R.id.my_viewpage).getParent()).getChildAt(2);
	}

	@Test
	public void launchShowsFourTabsAndTheHomeLists() {
		launch();
		ViewGroup bar = bottomBar();
		assertEquals(4, bar.getChildCount());
		assertEquals(0, ((ViewPager) main.findViewById(R.id.my_viewpage)).getCurrentItem());
		assertTrue(bar.findViewById(R.id.icon_home).isSelected());
		// The live list holds exactly these two fields, in this order.
		assertEquals(List.of("明清瓷器专场", "近现代书画专场"), titles(list(R.id.mylist_paimai), R.id.txt_1));
	}

	@Test
	public void tappingEachBottomTabSelectsItsPageAndOnlyItsIcon() {
		launch();
		ViewGroup bar = bottomBar();
		int[] tabs = { R.id.layout_home, R.id.layout_paimai, R.id.layout_quanzi, R.id.layout_myinfo };
		int[] icons = { R.id.icon_home, R.id.icon_paimai, R.id.icon_quanzi, R.id.icon_myinfo };
		// Going 2, 1, 3, then back to 0 moves away from the current tab at every step, so each
		// click must both select its icon and clear the previous one.
		for (int t : new int[] { 2, 1, 3, 0 }) {
			bar.findViewById(tabs[t]).performClick();
			assertEquals(t, ((ViewPager) main.findViewById(R.id.my_viewpage)).getCurrentItem());
			for (int i = 0; i < 4; i++) {
				assertEquals(i == t, bar.findViewById(icons[i]).isSelected());
			}
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		launch();
		// The first back press only warns; the process is still alive after the toast.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		toast("再次点击返回键，将退出程序");
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Sent right after the first press, well inside the two-second window, so this press ends
		// the process.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void updateCheckAnswersNoUpdate() {
		launch();
		// No dialog exists at launch, so any dialog later on comes from the menu.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		menu(R.id.btn_update);
		// The server reports no update, so a toast is shown instead of a dialog.
		waitToast("没有更新");
		// Choosing an item closes the settings panel.
		assertEquals(View.GONE, home.findViewById(R.id.layout_setting).getVisibility());
	}

	@Test
	public void menuClearsTheImageCacheAndSharesTheApp() {
		launch();
		menu(R.id.btn_clear);
		toast("缓存清除成功");
		menu(R.id.btn_share);
		AlertDialog share = waitDialog(AlertDialog.class);
		assertTrue(share.isShowing());
		// The share title is the fixed slogan followed by HOST and page/article/33.
		assertEquals("手机拍卖，随时随地参拍链接" + URLUtils.HOST + "page/article/33", shadowOf(share).getTitle().toString());
	}

	@Test
	public void bannersOpenTheirFieldOrTheRedPacket() throws Exception {
		launch();
		ViewPager banners = (ViewPager) home.findViewById(R.id.layout_image);
		// Two banners and one dot per banner.
		assertEquals(2, banners.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.layout_dot)).getChildCount());
		// The first banner opens field 1 itself, passed whole as the "obj" extra.
		banners.getChildAt(0).performClick();
		ObjPaiMai field = (ObjPaiMai) next(main, PaiMaiZhuanChang.class).getSerializableExtra("obj");
		assertEquals(1, field.getFieldId());
		assertEquals("明清瓷器专场", field.getFieldTitle());
		banners.getChildAt(1).performClick();
		toast("请先登录");
		// While logged out the second banner shows a prompt and starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		login("13800000001");
		banners.getChildAt(1).performClick();
		next(main, HongBao.class);
	}

	@Test
	public void fieldsAndCirclesOpen() throws Exception {
		launch();
		// Row 1 is the second field, so the opened screen gets field id 2.
		item(list(R.id.mylist_paimai), 1);
		assertEquals(2, ((ObjPaiMai) next(main, PaiMaiZhuanChang.class).getSerializableExtra("obj")).getFieldId());
		tap(R.id.layout_quanzi);
		waitFor(() -> list(R.id.mylist_quanzi).getAdapter().getCount() > 0);
		// The circle tab swaps lists inside the same home page, hiding the auction list.
		assertEquals(View.GONE, list(R.id.mylist_paimai).getVisibility());
		assertTrue(titles(list(R.id.mylist_quanzi), R.id.txt_1).contains("紫砂壶收藏"));
		item(list(R.id.mylist_quanzi), 0);
		toast("请先登录");
		login("13800000001");
		item(list(R.id.mylist_quanzi), 0);
		Intent circle = next(main, QuanziActivity.class);
		// The circle screen is told the name shown in the tapped row.
		assertEquals(titles(list(R.id.mylist_quanzi), R.id.txt_1).get(0), circle.getStringExtra("circleName"));
	}

	@Test
	public void homeShortcutsAndSearch() throws Exception {
		launch();
		// The sign-in shortcut first asks for login, then opens the sign-in screen.
		tap(R.id.layout_qiandao);
		toast("请先登录");
		login("13800000001");
		tap(R.id.layout_qiandao);
		next(main, QianDao.class);
		menu(R.id.btn_about);
		Intent about = next(main, MyWebView.class);
		assertEquals("关于我们", about.getStringExtra("title"));
		// The about page's URL must serve a page that contains the customer-service phone text.
		assertTrue(fetch(about.getStringExtra("url")).contains("客服电话"));
		tap(R.id.title_edit);
		// The search screen is started with the intent home produced.
		InputEditText input = start(InputEditText.class, next(main, InputEditText.class));
		type(input, R.id.edit_content, "瓷器");
		click(input, R.id.title_edit);
		Intent search = next(input, MyListView.class);
		// Style 24 is the field-title search that MyListView runs.
		assertEquals(24, search.getIntExtra("style", 0));
		MyListView found = start(MyListView.class, search);
		ListView l = (ListView) found.findViewById(R.id.mylistview);
		waitFor(() -> l.getAdapter().getCount() > 1);
		// A header row and the single match.
		assertEquals(List.of("", "明清瓷器专场"), titles(l, R.id.txt_1));
		item(l, 1);
		assertEquals(1, ((ObjPaiMai) next(found, PaiMaiZhuanChang.class).getSerializableExtra("obj")).getFieldId());
		// the key goes to the server as typed
		start(MyListView.class, new Intent().putExtra("style", 24).putExtra("key", "明清 瓷器"));
		// The comma right after the key shows the whole key, inner space kept, reached the server
		// as one value.
		assertTrue(serverLog().contains("fieldTitle=明清 瓷器,"));
	}

	@Test
	public void noticesOfEachKindAreListedAndOpenTheirPage() throws Exception {
		launch();
		login("13800000001");
		menu(R.id.btn_notice);
		Notice notice = start(Notice.class, next(main, Notice.class));
		ListView l = (ListView) notice.findViewById(R.id.mylist);
		waitFor(() -> l.getAdapter() != null);
		// The system notice list shows a header and three notices.
		assertEquals(List.of("", "系统维护公告", "保证金规则调整通知", "春季艺术品拍卖会开幕"), titles(l, R.id.title));
		// Row 3 is the third notice, since row 0 is the header.
		item(l, 3);
		Intent page = next(notice, MyWebView.class);
		assertEquals("春季艺术品拍卖会开幕", page.getStringExtra("title"));
		assertTrue(fetch(page.getStringExtra("url")).contains("春季专场汇集书画"));
		click(notice, R.id.btn_tuisong);
		NoticeTuisong push = start(NoticeTuisong.class, next(notice, NoticeTuisong.class));
		ListView p = (ListView) push.findViewById(R.id.mylistview);
		waitFor(() -> p.getAdapter() != null);
		assertEquals(List.of("", "您关注的专场即将开拍", "积分商城上新"), titles(p, R.id.title));
		// Circle notices are started directly, with no intent extras.
		NoticeQuanzi circle = start(NoticeQuanzi.class);
		ListView c = (ListView) circle.findViewById(R.id.mylistview);
		waitFor(() -> c.getAdapter() != null);
		assertEquals(List.of("", "圈子加入申请已通过"), titles(c, R.id.title));
		item(c, 1);
		assertTrue(fetch(next(circle, MyWebView.class).getStringExtra("url")).contains("欢迎加入圈子"));
	}

	@Test
	public void webViewBackStepsThroughHistoryFirst() {
		// Two notice pages on the app's own host.
		String first = URLUtils.HOST + "page/notice/1", second = URLUtils.HOST + "page/notice/2";
		MyWebView page = start(MyWebView.class, new Intent().putExtra("url", first).putExtra("title", "公告"));
		WebView web = (WebView) page.findViewById(R.id.mywebview);
		assertEquals(first, web.getUrl());
		// Robolectric's WebView keeps no history of its own: the test records the pages as the engine would.
		shadowOf(web).pushEntryToHistory(first);
		// Finishing the load through the client callbacks is what hides the progress layout
		// checked below.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		// Returning true means the app keeps the second page inside this WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second));
		shadowOf(web).pushEntryToHistory(second);
		assertEquals(second, web.getUrl());
		assertEquals(View.GONE, page.findViewById(R.id.progress_layout).getVisibility());
		// With history, back is consumed and steps to the first page instead of closing the
		// screen.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(first, web.getUrl());
		assertFalse(page.isFinishing());
		// The title bar's left button closes the screen whatever the history holds.
		click(page, R.id.left_btn);
		assertTrue(page.isFinishing());
	}

	@Test
	public void dbUtilsQueryReturnsTheStoredObjects() {
		// Clears the singleton so the helper is built fresh with this test's application context.
		DbUtils.instance = null;
		DbUtils db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
		ObjNotice a = new ObjNotice(), b = new ObjNotice();
		a.setTitle("甲");
		a.setNoticeUrl("u1");
		b.setTitle("乙");
		db.add(ObjNotice.class, a);
		db.add(ObjNotice.class, b);
		// The second argument is a selection on the stored fields; only the row titled 甲 matches,
		// and it comes back with its URL.
		List<Object> found = db.query(ObjNotice.class, "title = '甲'");
		assertEquals(1, found.size());
		assertEquals("u1", ((ObjNotice) found.get(0)).getNoticeUrl());
		// A null selection returns every stored row.
		assertEquals(2, db.query(ObjNotice.class, null).size());
	}

	@Test
	public void indexAndNoticeListFilterAndPage() throws Exception {
		// With memberId=1 the first field is marked as followed; without a member the same field
		// reads 0.
		JSONObject live = act("act=index&type=0&memberId=1");
		JSONArray fields = live.getJSONArray("auctionList");
		assertEquals(2, fields.length());
		assertEquals("1", fields.getJSONObject(0).getString("isAtten"));
		assertEquals("0", act("act=index&type=0").getJSONArray("auctionList").getJSONObject(0).getString("isAtten"));
		assertEquals(2, fields.getJSONObject(0).getJSONArray("auctionGoodList").length());
		assertEquals(2, live.getJSONArray("advList").length());
		assertEquals(1, act("act=index&type=1").getJSONArray("auctionList").length());
		// Type 2 has 11 fields: 10 on page 1 and 1 on page 2.
		assertEquals(10, act("act=index&type=2&rowCountPerPage=10&currentPage=1").getJSONArray("auctionList").length());
		assertEquals(1, act("act=index&type=2&rowCountPerPage=10&currentPage=2").getJSONArray("auctionList").length());
		// Type 0 has 3 notices: 2 on the first page of size 2, 1 on the second.
		assertEquals(2, act("act=noticeList&type=0&rowCountPerPage=2").getJSONArray("noticeList").length());
		assertEquals(1, act("act=noticeList&type=0&rowCountPerPage=2&currentPage=2").getJSONArray("noticeList").length());
		assertEquals(1, act("act=noticeList&type=1").getJSONArray("noticeList").length());
		// Member 2 sees one more type 1 notice than a caller without a member.
		assertEquals(2, act("act=noticeList&type=1&memberId=2").getJSONArray("noticeList").length());
		assertEquals(0, act("act=noticeList&type=2&memberId=2").getJSONArray("noticeList").length());
		// Sharing succeeds only for type paipin with an existing id; an unknown id or another type
		// gives 201.
		assertEquals(200, act("act=shareTo&type=paipin&id=1").getInt("status"));
		assertEquals(201, act("act=shareTo&type=paipin&id=99").getInt("status"));
		assertEquals(201, act("act=shareTo&type=other&id=1").getInt("status"));
	}
}
