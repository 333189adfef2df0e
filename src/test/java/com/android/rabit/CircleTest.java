/*
 * Tests circles and topics through the screens and through direct act calls: listing, paging and
 * searching circles; a circle's topics, members and lots; applying, reviewing, joining and
 * quitting; creating a circle; and publishing, replying and sharing. ZHANGSAN, LISI and WANGWU log
 * in as members 1, 2 and 3, and ZHANGSAN owns circle 1. Pager pages are found by the tag
 * FragmentPagerAdapter gives them, and returning forms are simulated with receiveResult so that
 * screens reload.
 */
package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.rabit.activity.my.InputEditText;
import com.android.rabit.activity.quanzi.AddQuanZi;
import com.android.rabit.activity.quanzi.CreateQuanZi;
import com.android.rabit.activity.quanzi.PublishHuaTi;
import com.android.rabit.activity.quanzi.QuanziActivity;
import com.android.rabit.activity.quanzi.QuanziHuaTiDetail;
import com.android.rabit.activity.quanzi.QuanziShenQing;
import com.android.rabit.android_paimai.MainActivity;
import com.android.rabit.android_paimai.MyListView;
import com.android.rabit.android_paimai.Notice;
import com.android.rabit.android_paimai.R;
import com.android.rabit.fragment.QuanziFragment;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Circles and topics against the backend stand-in. */
public class CircleTest extends AppTest {

	/**
	 * Mobile numbers used by login; the tests show them as member ids 1, 2 and 3 in this order.
	 */
	private static final String ZHANGSAN = "13800000001", LISI = "13800000002", WANGWU = "13800000003";

	@Test
	public void browseSearchAndOpenCircles() throws Exception {
		MainActivity main = start(MainActivity.class);
		login(ZHANGSAN);
		((View) main.findViewById(R.id.icon_quanzi).getParent()).performClick();
		// The tag FragmentPagerAdapter gives a page is the pager id plus the page position; page 2
		// is the circle tab.
		QuanziFragment tab = (QuanziFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_viewpage + ":2");
		ListView list = (ListView) tab.getView().findViewById(R.id.mylistview);
		waitFor(() -> count(list) == 10);
		assertEquals("紫砂壶收藏", text(list, 0, R.id.txt_1));
		assertEquals("2话题 2组员", text(list, 0, R.id.txt_2));
		// a pull while the next page is on its way shows page 1, never the next page's rows alone
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		tab.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		List<Integer> shown = new ArrayList<>();
		// Records the row count at each data change, to catch a moment where only the next page's
		// single row is shown.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				shown.add(count(list));
			}
		});
		// Reports the top as visible, then pulls while page 2 is still loading.
		tab.onScroll(list, 0, 5, list.getCount());
		pull(list);
		waitFor(() -> !tab.isTasking);
		settle();
		assertEquals(10, count(list));
		// The count must end at 10, and no change along the way may show the next page's lone row.
		assertFalse(shown.toString(), shown.contains(1));
		// the next page comes when the list is scrolled to its end
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		tab.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// With no pull in the way, the end of the list brings page 2's single circle, so 11 rows
		// in all.
		waitFor(() -> count(list) == 11);
		assertEquals("邮票收藏", text(list, 10, R.id.txt_1));

		tab.getView().findViewById(R.id.title_edit).performClick();
		Intent search = next(main, InputEditText.class);
		// Circle search opens the input screen with style 2, where the auction tab uses style 1.
		assertEquals(2, search.getIntExtra("style", 0));
		InputEditText input = start(InputEditText.class, search);
		type(input, R.id.edit_content, "茶");
		click(input, R.id.title_edit);
		MyListView found = start(MyListView.class, next(input, MyListView.class));
		ListView results = (ListView) found.findViewById(R.id.mylistview);
		waitFor(() -> count(results) == 2);
		assertEquals("品茶会", text(results, 0, R.id.txt_1));
		assertEquals("普洱茶友", text(results, 1, R.id.txt_1));
		// Item position 2 opens the second result, with id 10 and the name checked below.
		item(results, 2);
		Intent open = next(found, QuanziActivity.class);
		assertEquals("10", open.getStringExtra("circleId"));
		assertEquals("普洱茶友", open.getStringExtra("circleName"));
		// the key goes to the server as typed
		start(MyListView.class, new Intent().putExtra("style", 25).putExtra("key", "紫砂 壶"));
		// The key, space included, is logged as typed.
		assertTrue(serverLog().contains("circleName=紫砂 壶}"));
	}

	@Test
	public void topicsMembersLotsJoinAndQuit() throws Exception {
		QuanziActivity circle = openCircle(LISI, "1", "紫砂壶收藏");
		ListView topics = pageList(circle, 0);
		waitFor(() -> count(topics) == 2);
		assertEquals("紫砂壶开壶的方法", text(topics, 0, R.id.txt_2));
		assertEquals("zhangsan", text(topics, 1, R.id.txt_quanzhu));
		assertEquals("2", text(topics, 1, R.id.txt_pinglun));

		click(circle, R.id.btn_paipin);
		ListView lots = pageList(circle, 2);
		// The lots page lists one leading row and then one row per bid log of the circle, so its
		// count is the server's log count plus one.
		int bidLots = act("act=getAuctionLogsList&circleId=1").getJSONArray("auctionLogsList").length();
		waitFor(() -> count(lots) == 1 + bidLots);
		assertEquals("zhangsan", text(lots, 0, R.id.txt_1));
		assertEquals("青花缠枝莲纹碗", text(lots, 1, R.id.txt_1));

		click(circle, R.id.btn_quanyou);
		ListView members = pageList(circle, 1);
		waitFor(() -> count(members) == 2);
		assertEquals("zhangsan", text(members, 0, R.id.txt_1));
		assertEquals("圈主", text(members, 0, R.id.txt_3));
		assertEquals("元老", text(members, 1, R.id.txt_4));
		Button join = circle.findViewById(R.id.btn_quanzi);
		// The members page sets the button's text and its listener together, so both are awaited
		// before the tap.
		waitFor(() -> join.hasOnClickListeners() && "申请加入".contentEquals(join.getText())); // set with its listener by the members page
		click(circle, R.id.right_btn);
		assertEquals(View.VISIBLE, circle.findViewById(R.id.layout_setting).getVisibility());
		join.performClick();
		AddQuanZi form = start(AddQuanZi.class, next(circle, AddQuanZi.class));
		click(form, R.id.btn_submit);
		toast("请输入申请内容和自我介绍");
		type(form, R.id.edit_title, "喜欢紫砂");
		type(form, R.id.edit_content, "刚入门的壶友");
		click(form, R.id.btn_submit);
		// A complete application closes the form with RESULT_OK and the success toast.
		waitFor(form::isFinishing);
		toast("申请成功");
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The application shows up in the owner's circle info, member 1 being the owner.
		assertTrue(act("act=getCircleInfo&memberId=1").toString().contains("喜欢紫砂"));

		// a member quits, back from another circle's screen; the join button offers to join again
		QuanziActivity other = openCircle(WANGWU, "1", "紫砂壶收藏");
		start(QuanziActivity.class, new Intent().putExtra("circleId", "2").putExtra("circleName", "书画收藏圈"));
		// The members page sets the quit button for WANGWU, who is already a member.
		click(other, R.id.btn_quanyou);
		Button quit = other.findViewById(R.id.btn_quanzi);
		waitFor(() -> "退出圈子".contentEquals(quit.getText()));
		quit.performClick();
		// Quitting asks for confirmation first, and the dialog's OK button sends the request.
		okDialog();
		waitToast("成功退出圈子");
		waitFor(() -> "申请加入".contentEquals(quit.getText()));
		// After quitting, the title button goes back to showing 菜单.
		assertEquals("菜单", text(other, R.id.right_btn));
		assertEquals("0", act("act=getCircleMemberList&circleId=1&memberId=3").getString("isMember"));

		// the owner can't quit; the owner's menu opens the owner's topics
		QuanziActivity own = openCircle(ZHANGSAN, "1", "紫砂壶收藏");
		click(own, R.id.btn_quanyou);
		Button mine = own.findViewById(R.id.btn_quanzi);
		waitFor(() -> "退出圈子".contentEquals(mine.getText()));
		mine.performClick();
		// The owner is refused with a toast and no request; the owner's own topics open as
		// MyListView style 1 for member 1.
		toast("圈主不能退出圈子");
		click(own, R.id.btn_his_publish);
		Intent his = next(own, MyListView.class);
		assertEquals(1, his.getIntExtra("style", 0));
		assertEquals(1, his.getIntExtra("memberId", 0));
	}

	@Test
	public void createCircleWithCategory() throws Exception {
		MainActivity main = start(MainActivity.class);
		login(LISI);
		((View) main.findViewById(R.id.icon_quanzi).getParent()).performClick();
		View tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_viewpage + ":2").getView();
		tab.findViewById(R.id.right_btn).performClick();
		tab.findViewById(R.id.btn_create_quanzi).performClick();
		CreateQuanZi create = start(CreateQuanZi.class, next(main, CreateQuanZi.class));
		ViewGroup grid = create.findViewById(R.id.layout_class);
		// Five category rows are built from the server answer; tapping the third sets the static
		// classId to "3".
		waitFor(() -> grid.getChildCount() == 5);
		grid.getChildAt(2).findViewById(R.id.checkBox1).performClick();
		assertEquals("3", CreateQuanZi.classId);
		click(create, R.id.btn_submit);
		// The form is refused until every field is filled in.
		toast("请填写完整信息");
		type(create, R.id.edt_qzmc, "玉雕工艺");
		type(create, R.id.edt_qzjs, "玉雕技法交流");
		type(create, R.id.edt_qzbq, "玉雕");
		type(create, R.id.edt_shenqingliyou, "结识玉雕爱好者");
		click(create, R.id.btn_submit);
		waitFor(create::isFinishing);
		// A new circle leads to the application screen, and the circle stays out of the list until
		// it is reviewed.
		next(create, QuanziShenQing.class);
		// waiting for review: not listed yet
		assertEquals(0, act("act=getCircleList&isRecommend=0&circleName=" + enc("玉雕工艺")).getJSONArray("circleList").length());
	}

	@Test
	public void publishReplyAndReadTopics() throws Exception {
		QuanziActivity circle = openCircle(WANGWU, "1", "紫砂壶收藏");
		ListView topics = pageList(circle, 0);
		waitFor(() -> count(topics) == 2);
		// The publish icon sits in the page layout that holds the topic list.
		View page = (View) topics.getParent();
		page.findViewById(R.id.image_publish_huati).performClick();
		Intent publish = next(circle, PublishHuaTi.class);
		PublishHuaTi form = start(PublishHuaTi.class, publish);
		type(form, R.id.edit_title, "紫砂泥料怎么分");
		type(form, R.id.edit_content, "朱泥、紫泥、段泥各有特点。");
		click(form, R.id.btn_submit);
		waitFor(form::isFinishing);
		// Passes the publish result back to the circle by hand, and that result makes the topic
		// list reload with the new topic first.
		shadowOf(circle).receiveResult(publish, Activity.RESULT_OK, null);
		waitFor(() -> count(topics) == 3);
		assertEquals("紫砂泥料怎么分", text(topics, 0, R.id.txt_2));

		item(topics, 3);
		QuanziHuaTiDetail detail = start(QuanziHuaTiDetail.class, next(circle, QuanziHuaTiDetail.class));
		ListView thread = (ListView) detail.findViewById(R.id.mylist);
		// Three rows: the topic itself followed by its two existing replies.
		waitFor(() -> count(thread) == 3);
		assertEquals("新入手一把朱泥壶", text(thread, 0, R.id.txt_2));
		assertEquals("[2024-03-01 12:00] 元老", text(thread, 1, R.id.txt_1));
		assertEquals("1 楼", text(thread, 1, R.id.txt_6));
		assertEquals("[2024-03-01 13:10] 圈主", text(thread, 2, R.id.txt_1));

		// reply to the topic, then to a user
		row(thread, 0).findViewById(R.id.txt_3).performClick();
		// Tapping reply on the topic row opens the form with type 13.
		Intent reply = next(detail, PublishHuaTi.class);
		assertEquals(13, reply.getIntExtra("type", 0));
		submitReply(reply, "好壶");
		shadowOf(detail).receiveResult(reply, Activity.RESULT_OK, null);
		waitFor(() -> count(thread) == 4);
		assertEquals("wangwu", text(thread, 3, R.id.txt_5));
		row(thread, 2).findViewById(R.id.txt_3).performClick();
		Intent toUser = next(detail, PublishHuaTi.class);
		// Replying to a reply row passes that reply's id, and the form title names the member
		// being answered.
		assertEquals("1", toUser.getStringExtra("replyReplyid"));
		PublishHuaTi answer = submitReply(toUser, "请教泥料");
		assertEquals("回复zhangsan", text(answer, R.id.title));
		// The two replies sent here plus the two already there give 4 on the server.
		assertEquals(4, act("act=getCircleThemeDetail&themeId=1").getJSONArray("circleThreplyList").length());

		// with page 2 of the topics shown, a new topic reloads page 1 with the new topic first
		for (int i = 0; i < 8; i++) {
			// 3 topics plus 8 more makes 11, one more than a page of 10, so a second page exists.
			act(3, "act=addCircleTheme&circleId=1&themeName=" + enc("紫砂杂谈" + i) + "&themeContent=c");
		}
		QuanziActivity again = start(QuanziActivity.class, new Intent().putExtra("circleId", "1").putExtra("circleName", "紫砂壶收藏"));
		ListView all = pageList(again, 0);
		waitFor(() -> count(all) == 10);
		all.setSelection(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		((AbsListView.OnScrollListener) again.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_viewpage + ":0"))
				.onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Scrolling to the end at idle loads the 11th topic.
		waitFor(() -> count(all) == 11);
		((View) all.getParent()).findViewById(R.id.image_publish_huati).performClick();
		// Adding one more topic through the server and then returning the result reloads page 1
		// only: 10 rows with the newest topic first.
		Intent more = next(again, PublishHuaTi.class);
		act(3, "act=addCircleTheme&circleId=1&themeName=" + enc("紫砂新话题") + "&themeContent=c");
		shadowOf(again).receiveResult(more, Activity.RESULT_OK, null);
		waitFor(() -> count(all) == 10 && "紫砂新话题".equals(text(all, 0, R.id.txt_2)));

		// a non-member may not reply
		login(LISI);
		// LISI is not a member of circle 1, so the reply is refused with a toast and the form ends
		// with RESULT_CANCELED.
		PublishHuaTi denied = submitReply(new Intent().putExtra("type", 13).putExtra("circleId", "1"), "路过");
		toast("不是圈友不能发表或回复话题");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).getResultCode());
	}

	@Test
	public void memberDetailTopicsAndSharing() throws Exception {
		QuanziActivity circle = openCircle(ZHANGSAN, "1", "紫砂壶收藏");
		click(circle, R.id.btn_quanyou);
		ListView members = pageList(circle, 1);
		waitFor(() -> count(members) == 2);
		item(members, 2);
		MyListView detail = start(MyListView.class, next(circle, MyListView.class));
		ListView rows = (ListView) detail.findViewById(R.id.mylistview);
		// The member page shows the member's own row first and then that member's topics with
		// their circle names.
		waitFor(() -> count(rows) == 2);
		assertEquals("wangwu", text(rows, 0, R.id.txt_1));
		assertEquals("紫砂壶开壶的方法", text(rows, 1, R.id.txt_1));
		assertEquals("来自:紫砂壶收藏", text(rows, 1, R.id.txt_3));
		click(detail, R.id.right_btn);
		click(detail, R.id.btn_his_publish);
		MyListView his = start(MyListView.class, next(detail, MyListView.class));
		ListView hisTopics = (ListView) his.findViewById(R.id.mylistview);
		waitFor(() -> count(hisTopics) == 2);
		// The menu on the member page opens the topics that member published, titled accordingly.
		assertEquals("他发布的话题", text(his, R.id.title));
		assertEquals("宋画临摹心得", text(hisTopics, 0, R.id.txt_2));

		MyListView mine = start(MyListView.class, new Intent().putExtra("style", 1));
		ListView myTopics = (ListView) mine.findViewById(R.id.mylistview);
		waitFor(() -> count(myTopics) == 2);
		assertEquals("如何辨别书画的装裱年代", text(myTopics, 0, R.id.txt_2));

		// share wangwu's topic to the circle through the share panel
		row(rows, 1).findViewById(R.id.txt_2).performClick();
		QuanziHuaTiDetail topic = start(QuanziHuaTiDetail.class, next(detail, QuanziHuaTiDetail.class));
		ListView thread = (ListView) topic.findViewById(R.id.mylist);
		waitFor(() -> count(thread) == 1);
		row(thread, 0).findViewById(R.id.txt_share).performClick();
		AlertDialog panel = waitDialog(AlertDialog.class);
		ListView platforms = panel.getListView();
		int last = platforms.getAdapter().getCount() - 1;
		// Sharing to the circle is the last entry of the share panel's list.
		assertEquals("分享到圈子", platforms.getAdapter().getItem(last));
		shadowOf(panel).clickOnItem(last);
		waitToast("分享成功");
		MyListView shared = start(MyListView.class, new Intent().putExtra("style", 26));
		ListView sharedTopics = (ListView) shared.findViewById(R.id.mylistview);
		// Style 26 lists the shared topics, and the shared topic is now first.
		waitFor(() -> count(sharedTopics) == 2);
		assertEquals("紫砂壶开壶的方法", text(sharedTopics, 0, R.id.txt_2));
	}

	@Test
	public void ownerReviewsApplications() throws Exception {
		Notice notice = start(Notice.class);
		login(ZHANGSAN);
		click(notice, R.id.btn_quanzi);
		Intent review = next(notice, MyListView.class);
		MyListView first = start(MyListView.class, review);
		ListView apps = (ListView) first.findViewById(R.id.mylistview);
		// The owner sees two applications, the first one from WANGWU.
		waitFor(() -> count(apps) == 2);
		assertEquals("wangwu", text(apps, 0, R.id.textView1));
		assertEquals("申请加入品茶会", text(apps, 0, R.id.textView2));
		row(apps, 0).findViewById(R.id.btn_ok).performClick();
		// Approving closes the screen with a toast; reopening it with the same intent shows the
		// one application left.
		waitFor(first::isFinishing);
		toast("审核通过");
		MyListView second = start(MyListView.class, review);
		ListView left = (ListView) second.findViewById(R.id.mylistview);
		waitFor(() -> count(left) == 1);
		assertEquals("lisi", text(left, 0, R.id.textView1));
		row(left, 0).findViewById(R.id.btn_cancle).performClick();
		waitFor(second::isFinishing);
		// LISI's application is rejected, which gives a different toast from the approval.
		toast("处理成功");

		// the approved member may post in the circle; the rejected one may not
		assertEquals(200, act("act=addCircleTheme&circleId=4&memberId=3&themeName=a&themeContent=b").getInt("status"));
		// After the review, the approved member 3 may post in circle 4 and the rejected member 2
		// may not.
		assertEquals(206, act("act=addCircleTheme&circleId=4&memberId=2&themeName=a&themeContent=b").getInt("status"));
	}

	@Test
	public void membershipRules() throws Exception {
		assertEquals(3, act("act=getCircleList").getJSONArray("circleList").length());
		// 11 circles on pages of 10 leave one circle on page 2.
		assertEquals(1, act("act=getCircleList&isRecommend=0&currentPage=2").getJSONArray("circleList").length());
		// owner and members can't apply; unknown or unreviewed circles take no applications
		assertEquals(510, act("act=addCircleMember&circleId=1&memberId=1&cmApplycontent=a&cmState=b").getInt("status"));
		assertEquals(510, act("act=addCircleMember&circleId=1&memberId=3&cmApplycontent=a&cmState=b").getInt("status"));
		assertEquals(201, act("act=addCircleMember&circleId=12&memberId=2&cmApplycontent=a&cmState=b").getInt("status"));
		assertEquals(201, act("act=addCircleMember&circleId=99&memberId=2&cmApplycontent=a&cmState=b").getInt("status"));
		// an application is seen by that circle's owner alone and becomes a membership once approved
		assertEquals(200, act("act=addCircleMember&circleId=2&memberId=2&cmApplycontent=a&cmState=b").getInt("status"));
		assertTrue(act("act=getCircleInfo&memberId=3").toString().contains("书画收藏圈"));
		assertTrue(!act("act=getCircleInfo&memberId=1").toString().contains("书画收藏圈"));
		assertEquals(206, act("act=addCircleThreply&themeId=3&memberId=2&replyContent=x").getInt("status"));
		// The first approval succeeds; approving the same application again gets 201.
		assertEquals(200, act("act=audisCircleInfo&state=1&memberId=2&circleId=2").getInt("status"));
		assertEquals(201, act("act=audisCircleInfo&state=2&memberId=2&circleId=2").getInt("status"));
		assertEquals("1", act("act=getCircleMemberList&circleId=2&memberId=2").getString("isMember"));
		assertEquals(200, act("act=addCircleThreply&themeId=3&memberId=2&replyContent=x").getInt("status"));
		// Member 2's reply to topic 3 raises its comment count to "1", and that topic is at index
		// 1 of the circle's list.
		assertEquals("1", act("act=getCircleThemeList&circleId=2").getJSONArray("circleThemeList").getJSONObject(1).getString("themeCommentcount"));
		// the owner can't leave; a non-member has nothing to leave; a member leaves
		assertEquals(501, act("act=existCircle&memberId=3&circleId=2").getInt("status"));
		assertEquals(501, act("act=existCircle&memberId=2&circleId=1").getInt("status"));
		assertEquals(200, act("act=existCircle&memberId=2&circleId=2").getInt("status"));
		assertEquals("0", act("act=getCircleMemberList&circleId=2&memberId=2").getString("isMember"));
		assertEquals(206, act("act=addCircleTheme&circleId=2&memberId=2&themeName=a&themeContent=b").getInt("status"));
	}

	private QuanziActivity openCircle(String mobile, String id, String name) throws Exception {
		// The screen starts before the login, and tests then wait for what it shows.
		QuanziActivity a = start(QuanziActivity.class, new Intent().putExtra("circleId", id).putExtra("circleName", name));
		login(mobile);
		return a;
	}

	private PublishHuaTi submitReply(Intent intent, String content) {
		// Sets the text directly and waits for the form to close, so callers can check its title
		// or result code afterwards.
		PublishHuaTi form = start(PublishHuaTi.class, intent);
		((EditText) form.findViewById(R.id.edit_content)).setText(content);
		click(form, R.id.btn_submit);
		waitFor(form::isFinishing);
		return form;
	}

	/** The list of a circle page (0 topics, 1 members, 2 lots). */
	private static ListView pageList(FragmentActivity a, int page) {
		// Page 0 holds the topics, 1 the members and 2 the lots; each page's list has the id
		// mylist.
		return (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_viewpage + ":" + page).getView().findViewById(R.id.mylist);
	}

	private static String enc(String s) throws Exception {
		// Encodes Chinese text as UTF-8 so it can go into an act query string.
		return java.net.URLEncoder.encode(s, "UTF-8");
	}
}
