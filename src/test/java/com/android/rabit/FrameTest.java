/*
 * Exercises the shared frame pieces through real screens and adapters: a paged record list that
 * asks for its next page when scrolled to the end and starts again at page one when pulled down, a
 * form field that caps its length, the e-mail check, the SIM info helper, and list adapters that
 * must rebind recycled rows. The tests call view methods directly (measure, layout, scroll
 * callbacks, getView with a reused row) rather than simulating touches, then assert on adapter
 * counts, page numbers and view state. The last test serves pictures from a local HTTP server and
 * holds back one answer, so an older image load finishes after a newer one.
 */
package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rabit.activity.my.LoginActivity;
import com.android.rabit.activity.my.YuEChongZhiRecordListActivity;
import com.android.rabit.activity.paimai.PaiPinDetail;
import com.android.rabit.adapter.CanPinAdapter;
import com.android.rabit.adapter.PaiMaiAdapter;
import com.android.rabit.adapter.ZhuanChangPaiPinAdapter;
import com.android.rabit.android_paimai.BaseApplication;
import com.android.rabit.android_paimai.R;
import com.android.rabit.obj.ObjPaiMai;
import com.android.rabit.utils.Function;
import com.android.rabit.utils.SIMCardInfo;
import com.android.rabit.widget.CustEditTextLRTB;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Rules of the frame classes and shared helpers that every paged list, list row and form rests on. */
public class FrameTest extends AppTest {

	@Test
	public void listLoadsTheNextPageAtItsEndAndRefreshStartsAgain() throws Exception {
		// The record list only loads for a logged-in member.
		login("13800000001");
		YuEChongZhiRecordListActivity screen = start(YuEChongZhiRecordListActivity.class);
		ListView list = screen.findViewById(R.id.mylistview);
		// The rows arrive asynchronously, so the scroll calls below must wait until the first page
		// is in.
		waitFor(() -> list.getAdapter().getCount() == 11); // the header row and a full page of 10
		// An exact 480 by 20000 size, far taller than 11 rows, lays out every row at once, so the
		// list's own view of what is on screen agrees with the numbers passed to onScroll.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
		// Arguments are first visible 0, 11 visible, 11 in total: the last visible row is the last
		// row, and the idle state that follows is what asks for the next page.
		screen.onScroll(list, 0, 11, 11);
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page 2 adds a single row, 1 header + 10 + 1 = 12, so this member has 11 records in all.
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals(2, screen.page);

		screen.onScroll(list, 0, 11, 11); // not at the end of the 11 rows: no page is asked
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The idle callback on its own does not ask for another page; page stays 2.
		assertEquals(2, screen.page);

		screen.onScroll(list, 0, 11, 12); // pulled down from the top: the list starts again at page 1
		pull(list);
		// After the refresh the rows are replaced, not appended, so the count falls back to the
		// header plus one page.
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals(1, screen.page);
	}

	@Test
	public void inputFieldKeepsToItsMaximumLength() {
		LoginActivity login = start(LoginActivity.class);
		CustEditTextLRTB pwd = login.findViewById(R.id.edit_pwd);
		// 24 characters go in.
		pwd.setChildText("123456789012345678901234");
		// Only the first 20 are kept: the limit is 20 and the excess is cut from the end.
		assertEquals("12345678901234567890", pwd.getText().toString());
	}

	@Test
	public void emailCheckAndSimCardInfo() {
		// A dotted local part and a top-level domain other than .com both pass.
		assertTrue(Function.getInstance().isEmail("zhang.san@example.info"));
		assertTrue(Function.getInstance().isEmail("zhangsan@example.com"));
		// A missing domain after the @ fails.
		assertFalse(Function.getInstance().isEmail("zhangsan@"));
		SIMCardInfo sim = new SIMCardInfo(RuntimeEnvironment.getApplication()); // no SIM: no number, no subscriber id
		// Both values come back null rather than empty strings when the device reports no SIM
		// data.
		assertNull(sim.getNativePhoneNumber());
		assertNull(sim.getProvidersName());
	}

	/** A field row with n goods (none: no list), goods prices ¥n0, ¥n1, ... and ids n0, n1, ... */
	private static ObjPaiMai field(int n, String picture) {
		// Price, bid count and view count are fixed texts in the formats the row displays.
		ObjPaiMai o = new ObjPaiMai();
		o.setPrice("当前价格:¥1.00");
		o.setLotsChujia(" 0次出价");
		o.setLotsBrowseNum(" 0次围观");
		// The same name is used for the thumbnail and the large image, so whichever one an adapter
		// loads reaches the same server path.
		o.setFieldThumb(picture);
		o.setGoodsImageMax(picture);
		List<HashMap<String, String>> goods = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			HashMap<String, String> g = new HashMap<>();
			g.put("url", "g.jpg");
			// For n = 4 this gives prices ¥40 to ¥43 and ids 40 to 43; with n below 10, n*10+i
			// reads as the two digits n and i.
			g.put("price", "¥" + (n * 10 + i));
			g.put("id", "" + (n * 10 + i));
			goods.add(g);
		}
		// Zero goods gives a null list rather than an empty one, so the adapter's no-list case is
		// the one exercised.
		o.setAuctionGoodList(n > 0 ? goods : null);
		return o;
	}

	@Test
	public void recycledRowsShowOnlyTheirNewItem() throws Exception {
		// A bare activity is enough as the adapter's context; no screen of the app is involved.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Three fields: three goods, four goods, and none.
		PaiMaiAdapter fields = new PaiMaiAdapter(a, new ArrayList<Object>(List.of(field(3, ""), field(4, ""), field(0, ""))));
		// The row built for position 0 is passed back as the reused view for positions 1 and 2, so
		// each bind must overwrite or hide what the earlier item left behind.
		View row = fields.getView(0, null, null);
		fields.getView(1, row, null); // four goods: the first three are shown
		// ¥40 is the first good of field(4), not ¥30 from field(3), which was bound first.
		assertEquals("¥40", ((TextView) row.findViewById(R.id.txt_price1)).getText().toString());
		// ¥42 is the third good; the fourth, ¥43, has no slot.
		assertEquals("¥42", ((TextView) row.findViewById(R.id.txt_price3)).getText().toString());
		// The static login flag is set directly so the tap opens the detail screen instead of a
		// login prompt.
		BaseApplication.is_Login = true;
		row.findViewById(R.id.layout_image1).performClick();
		// The tap carries 40, the id of the first good of the item now bound to the row.
		assertEquals(40, next(a, PaiPinDetail.class).getIntExtra("lotid", 0));
		fields.getView(2, row, null); // no goods list
		// Position 2 has no goods list, so the first picture slot is hidden rather than left
		// showing ¥40.
		assertEquals(View.GONE, row.findViewById(R.id.layout_image1).getVisibility());

		// A picture row's size comes from its picture; the thread of the row's earlier item answers last.
		CountDownLatch[] wideHeld = new CountDownLatch[1];
		HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets the square picture be served while the wide one is still blocked;
		// with one thread the square answer would queue behind it.
		pictures.setExecutor(Executors.newCachedThreadPool());
		pictures.createContext("/", ex -> {
			// Only the wide picture is held back; every other path is answered at once.
			boolean wide = ex.getRequestURI().getPath().endsWith("wide.png");
			try {
				if (wide) {
					// The wait is capped at 10 seconds so a failing run cannot block the server
					// thread indefinitely.
					wideHeld[0].await(10, TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// The wide picture is 200 by 100 and the square one 100 by 100.
			ImageIO.write(new BufferedImage(wide ? 200 : 100, 100, BufferedImage.TYPE_INT_RGB), "png", png);
			ex.sendResponseHeaders(200, png.size());
			try (OutputStream o = ex.getResponseBody()) {
				o.write(png.toByteArray());
			}
		});
		pictures.start();
		ProxySelector proxies = ProxySelector.getDefault();
		// Every HTTP request is sent through the local server as a proxy, so the picture names in
		// the fields reach the handler above.
		ProxySelector.setDefault(ProxySelector.of(pictures.getAddress()));
		try {
			ArrayList<Object> lots = new ArrayList<Object>(List.of(field(0, "wide.png"), field(0, "square.png")));
			// Both adapters get the same two lots, so each goes through the same race.
			for (BaseAdapter ad : new BaseAdapter[] { new CanPinAdapter(a, lots, 0), new ZhuanChangPaiPinAdapter(a, lots, 7) }) {
				// The previous latch is already released, so each round needs a new one.
				wideHeld[0] = new CountDownLatch(1);
				View lot = ad.getView(0, null, null);
				ad.getView(1, lot, null);
				ImageView picture = lot.findViewById(R.id.image_head);
				// A square picture scaled to the row's width of ScreenWidth - 20 gets an equal
				// height.
				int square = BaseApplication.ScreenWidth - 20;
				waitFor(() -> picture.getLayoutParams().height == square);
				// The wide answer is let through only after the square size has been applied.
				wideHeld[0].countDown();
				settle();
				// The height still matches the square picture: the late answer for the row's
				// earlier item does not overwrite it.
				assertEquals(square, picture.getLayoutParams().height);
			}
		} finally {
			// Restored in finally so later tests are not routed to a stopped server.
			ProxySelector.setDefault(proxies);
			pictures.stop(0);
		}
	}
}
