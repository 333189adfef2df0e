package com.android.rabit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import com.android.rabit.widget.CustEditTextLRTB;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

/** Circles and topics (jobs C1-C6) against the backend stand-in. */
public class CircleTest extends AppTest {

	private static final String ZHANGSAN = "13800000001", LISI = "13800000002", WANGWU = "13800000003";

	@Test
	public void browseSearchAndOpenCircles() throws Exception {
		MainActivity main = start(MainActivity.class);
		login(main, ZHANGSAN, "123456");
		((View) main.findViewById(R.id.icon_quanzi).getParent()).performClick();
		QuanziFragment tab = (QuanziFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_viewpage + ":2");
		ListView list = (ListView) tab.getView().findViewById(R.id.mylistview);
		waitFor(() -> rows(list) == 10);
		assertEquals("紫砂壶收藏", text(list, 0, R.id.txt_1));
		assertEquals("2话题 2组员", text(list, 0, R.id.txt_2));
		// the next page comes when the list is scrolled to its end
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		tab.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(list) == 11);
		assertEquals("邮票收藏", text(list, 10, R.id.txt_1));

		tab.getView().findViewById(R.id.title_edit).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(2, search.getIntExtra("style", 0));
		InputEditText input = start(InputEditText.class, search);
		((CustEditTextLRTB) input.findViewById(R.id.edit_content)).getcontent().setText("茶");
		input.findViewById(R.id.title_edit).performClick();
		MyListView found = start(MyListView.class, shadowOf(input).getNextStartedActivity());
		ListView results = list(found, R.id.mylistview);
		waitFor(() -> rows(results) == 2);
		assertEquals("品茶会", text(results, 0, R.id.txt_1));
		assertEquals("普洱茶友", text(results, 1, R.id.txt_1));
		click(results, 1);
		Intent open = shadowOf(found).getNextStartedActivity();
		assertEquals(QuanziActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("10", open.getStringExtra("circleId"));
		assertEquals("普洱茶友", open.getStringExtra("circleName"));
	}

	@Test
	public void topicsMembersLotsJoinAndQuit() throws Exception {
		QuanziActivity circle = openCircle(LISI, "1", "紫砂壶收藏");
		ListView topics = pageList(circle, 0);
		waitFor(() -> rows(topics) == 2);
		assertEquals("紫砂壶开壶的方法", text(topics, 0, R.id.txt_2));
		assertEquals("zhangsan", text(topics, 1, R.id.txt_quanzhu));
		assertEquals("2", text(topics, 1, R.id.txt_pinglun));

		circle.findViewById(R.id.btn_paipin).performClick();
		ListView lots = pageList(circle, 2);
		int bidLots = call("act=getAuctionLogsList&circleId=1").getJSONArray("auctionLogsList").length();
		waitFor(() -> rows(lots) == 1 + bidLots);
		assertEquals("zhangsan", text(lots, 0, R.id.txt_1));
		assertEquals("青花缠枝莲纹碗", text(lots, 1, R.id.txt_1));

		circle.findViewById(R.id.btn_quanyou).performClick();
		ListView members = pageList(circle, 1);
		waitFor(() -> rows(members) == 2);
		assertEquals("zhangsan", text(members, 0, R.id.txt_1));
		assertEquals("圈主", text(members, 0, R.id.txt_3));
		assertEquals("元老", text(members, 1, R.id.txt_4));
		Button join = circle.findViewById(R.id.btn_quanzi);
		waitFor(() -> "申请加入".contentEquals(join.getText()));
		circle.findViewById(R.id.right_btn).performClick();
		assertEquals(View.VISIBLE, circle.findViewById(R.id.layout_setting).getVisibility());
		join.performClick();
		Intent apply = shadowOf(circle).getNextStartedActivity();
		AddQuanZi form = start(AddQuanZi.class, apply);
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入申请内容和自我介绍", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.edit_title)).setText("喜欢紫砂");
		((EditText) form.findViewById(R.id.edit_content)).setText("刚入门的壶友");
		form.findViewById(R.id.btn_submit).performClick();
		waitFor(form::isFinishing);
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		JSONObject pending = call("act=getCircleInfo&memberId=1");
		assertTrue(pending.toString().contains("喜欢紫砂"));

		// a member quits; the join button offers to join again
		QuanziActivity other = openCircle(WANGWU, "1", "紫砂壶收藏");
		other.findViewById(R.id.btn_quanyou).performClick();
		Button quit = other.findViewById(R.id.btn_quanzi);
		waitFor(() -> "退出圈子".contentEquals(quit.getText()));
		quit.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		waitFor(() -> "成功退出圈子".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> "申请加入".contentEquals(quit.getText()));
		assertEquals("菜单", ((TextView) other.findViewById(R.id.right_btn)).getText().toString());
		assertEquals("0", call("act=getCircleMemberList&circleId=1&memberId=3").getString("isMember"));

		// the owner can't quit; the owner's menu opens the owner's topics
		QuanziActivity own = openCircle(ZHANGSAN, "1", "紫砂壶收藏");
		own.findViewById(R.id.btn_quanyou).performClick();
		Button mine = own.findViewById(R.id.btn_quanzi);
		waitFor(() -> "退出圈子".contentEquals(mine.getText()));
		mine.performClick();
		assertEquals("圈主不能退出圈子", ShadowToast.getTextOfLatestToast());
		own.findViewById(R.id.btn_his_publish).performClick();
		Intent his = shadowOf(own).getNextStartedActivity();
		assertEquals(1, his.getIntExtra("style", 0));
		assertEquals(1, his.getIntExtra("memberId", 0));
	}

	@Test
	public void createCircleWithCategory() throws Exception {
		MainActivity main = start(MainActivity.class);
		login(main, LISI, "123456");
		((View) main.findViewById(R.id.icon_quanzi).getParent()).performClick();
		View tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_viewpage + ":2").getView();
		tab.findViewById(R.id.right_btn).performClick();
		tab.findViewById(R.id.btn_create_quanzi).performClick();
		CreateQuanZi create = start(CreateQuanZi.class, shadowOf(main).getNextStartedActivity());
		ViewGroup grid = create.findViewById(R.id.layout_class);
		waitFor(() -> grid.getChildCount() == 5);
		grid.getChildAt(2).findViewById(R.id.checkBox1).performClick();
		assertEquals("3", CreateQuanZi.classId);
		create.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.edt_qzmc)).setText("玉雕工艺");
		((EditText) create.findViewById(R.id.edt_qzjs)).setText("玉雕技法交流");
		((EditText) create.findViewById(R.id.edt_qzbq)).setText("玉雕");
		((EditText) create.findViewById(R.id.edt_shenqingliyou)).setText("结识玉雕爱好者");
		create.findViewById(R.id.btn_submit).performClick();
		waitFor(create::isFinishing);
		assertEquals(QuanziShenQing.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
		// waiting for review: not listed yet
		assertEquals(0, call("act=getCircleList&isRecommend=0&circleName=" + enc("玉雕工艺")).getJSONArray("circleList").length());
	}

	@Test
	public void publishReplyAndReadTopics() throws Exception {
		QuanziActivity circle = openCircle(WANGWU, "1", "紫砂壶收藏");
		ListView topics = pageList(circle, 0);
		waitFor(() -> rows(topics) == 2);
		View page = (View) topics.getParent();
		page.findViewById(R.id.image_publish_huati).performClick();
		Intent publish = shadowOf(circle).getNextStartedActivity();
		PublishHuaTi form = start(PublishHuaTi.class, publish);
		((EditText) form.findViewById(R.id.edit_title)).setText("紫砂泥料怎么分");
		((EditText) form.findViewById(R.id.edit_content)).setText("朱泥、紫泥、段泥各有特点。");
		form.findViewById(R.id.btn_submit).performClick();
		waitFor(form::isFinishing);
		shadowOf(circle).receiveResult(publish, Activity.RESULT_OK, null);
		waitFor(() -> rows(topics) == 3);
		assertEquals("紫砂泥料怎么分", text(topics, 0, R.id.txt_2));

		click(topics, 2);
		QuanziHuaTiDetail detail = start(QuanziHuaTiDetail.class, shadowOf(circle).getNextStartedActivity());
		ListView thread = list(detail, R.id.mylist);
		waitFor(() -> rows(thread) == 3);
		assertEquals("新入手一把朱泥壶", text(thread, 0, R.id.txt_2));
		assertEquals("[2024-03-01 12:00] 元老", text(thread, 1, R.id.txt_1));
		assertEquals("1 楼", text(thread, 1, R.id.txt_6));
		assertEquals("[2024-03-01 13:10] 圈主", text(thread, 2, R.id.txt_1));

		// reply to the topic, then to a user
		row(thread, 0).findViewById(R.id.txt_3).performClick();
		Intent reply = shadowOf(detail).getNextStartedActivity();
		assertEquals(13, reply.getIntExtra("type", 0));
		submitReply(reply, "好壶");
		shadowOf(detail).receiveResult(reply, Activity.RESULT_OK, null);
		waitFor(() -> rows(thread) == 4);
		assertEquals("wangwu", text(thread, 3, R.id.txt_5));
		row(thread, 2).findViewById(R.id.txt_3).performClick();
		Intent toUser = shadowOf(detail).getNextStartedActivity();
		assertEquals("1", toUser.getStringExtra("replyReplyid"));
		PublishHuaTi answer = submitReply(toUser, "请教泥料");
		assertEquals("回复zhangsan", ((TextView) answer.findViewById(R.id.title)).getText().toString());
		assertEquals(4, call("act=getCircleThemeDetail&themeId=1").getJSONArray("circleThreplyList").length());

		// a non-member may not reply
		login(detail, LISI, "123456");
		PublishHuaTi denied = submitReply(new Intent().putExtra("type", 13).putExtra("circleId", "1"), "路过");
		assertEquals("不是圈友不能发表或回复话题", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).getResultCode());
	}

	@Test
	public void memberDetailTopicsAndSharing() throws Exception {
		QuanziActivity circle = openCircle(ZHANGSAN, "1", "紫砂壶收藏");
		circle.findViewById(R.id.btn_quanyou).performClick();
		ListView members = pageList(circle, 1);
		waitFor(() -> rows(members) == 2);
		click(members, 1);
		MyListView detail = start(MyListView.class, shadowOf(circle).getNextStartedActivity());
		ListView rows = list(detail, R.id.mylistview);
		waitFor(() -> rows(rows) == 2);
		assertEquals("wangwu", text(rows, 0, R.id.txt_1));
		assertEquals("紫砂壶开壶的方法", text(rows, 1, R.id.txt_1));
		assertEquals("来自:紫砂壶收藏", text(rows, 1, R.id.txt_3));
		detail.findViewById(R.id.right_btn).performClick();
		detail.findViewById(R.id.btn_his_publish).performClick();
		MyListView his = start(MyListView.class, shadowOf(detail).getNextStartedActivity());
		ListView hisTopics = list(his, R.id.mylistview);
		waitFor(() -> rows(hisTopics) == 2);
		assertEquals("他发布的话题", ((TextView) his.findViewById(R.id.title)).getText().toString());
		assertEquals("宋画临摹心得", text(hisTopics, 0, R.id.txt_2));

		MyListView mine = start(MyListView.class, new Intent().putExtra("style", 1));
		ListView myTopics = list(mine, R.id.mylistview);
		waitFor(() -> rows(myTopics) == 2);
		assertEquals("如何辨别书画的装裱年代", text(myTopics, 0, R.id.txt_2));

		// share wangwu's topic to the circle through the share panel
		row(rows, 1).findViewById(R.id.txt_2).performClick();
		QuanziHuaTiDetail topic = start(QuanziHuaTiDetail.class, shadowOf(detail).getNextStartedActivity());
		ListView thread = list(topic, R.id.mylist);
		waitFor(() -> rows(thread) == 1);
		row(thread, 0).findViewById(R.id.txt_share).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView platforms = panel.getListView();
		int last = platforms.getAdapter().getCount() - 1;
		assertEquals("分享到圈子", platforms.getAdapter().getItem(last));
		shadowOf(panel).clickOnItem(last);
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		MyListView shared = start(MyListView.class, new Intent().putExtra("style", 26));
		ListView sharedTopics = list(shared, R.id.mylistview);
		waitFor(() -> rows(sharedTopics) == 2);
		assertEquals("紫砂壶开壶的方法", text(sharedTopics, 0, R.id.txt_2));
	}

	@Test
	public void ownerReviewsApplications() throws Exception {
		Notice notice = start(Notice.class);
		login(notice, ZHANGSAN, "123456");
		notice.findViewById(R.id.btn_quanzi).performClick();
		Intent review = shadowOf(notice).getNextStartedActivity();
		MyListView first = start(MyListView.class, review);
		ListView apps = list(first, R.id.mylistview);
		waitFor(() -> rows(apps) == 2);
		assertEquals("wangwu", text(apps, 0, R.id.textView1));
		assertEquals("申请加入品茶会", text(apps, 0, R.id.textView2));
		row(apps, 0).findViewById(R.id.btn_ok).performClick();
		waitFor(first::isFinishing);
		assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
		MyListView second = start(MyListView.class, review);
		ListView left = list(second, R.id.mylistview);
		waitFor(() -> rows(left) == 1);
		assertEquals("lisi", text(left, 0, R.id.textView1));
		row(left, 0).findViewById(R.id.btn_cancle).performClick();
		waitFor(second::isFinishing);
		assertEquals("处理成功", ShadowToast.getTextOfLatestToast());

		// the approved member's topic is listed in the circle; the rejected one may not post
		login(second, WANGWU, "123456");
		PublishHuaTi form = start(PublishHuaTi.class, new Intent().putExtra("type", 12).putExtra("circleId", "4"));
		((EditText) form.findViewById(R.id.edit_title)).setText("岩茶怎么泡");
		((EditText) form.findViewById(R.id.edit_content)).setText("水要沸，出汤要快。");
		form.findViewById(R.id.btn_submit).performClick();
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		QuanziActivity circle = start(QuanziActivity.class, new Intent().putExtra("circleId", "4").putExtra("circleName", "品茶会"));
		ListView topics = pageList(circle, 0);
		waitFor(() -> rows(topics) == 1);
		assertEquals("岩茶怎么泡", text(topics, 0, R.id.txt_2));
		assertEquals(206, call("act=addCircleTheme&circleId=4&memberId=2&themeName=a&themeContent=b").getInt("status"));
	}

	@Test
	public void membershipRules() throws Exception {
		assertEquals(3, call("act=getCircleList").getJSONArray("circleList").length());
		assertEquals(1, call("act=getCircleList&isRecommend=0&currentPage=2").getJSONArray("circleList").length());
		// owner and members can't apply; unknown or unreviewed circles take no applications
		assertEquals(510, call("act=addCircleMember&circleId=1&memberId=1&cmApplycontent=a&cmState=b").getInt("status"));
		assertEquals(510, call("act=addCircleMember&circleId=1&memberId=3&cmApplycontent=a&cmState=b").getInt("status"));
		assertEquals(201, call("act=addCircleMember&circleId=12&memberId=2&cmApplycontent=a&cmState=b").getInt("status"));
		assertEquals(201, call("act=addCircleMember&circleId=99&memberId=2&cmApplycontent=a&cmState=b").getInt("status"));
		// an application is seen by that circle's owner alone and becomes a membership once approved
		assertEquals(200, call("act=addCircleMember&circleId=2&memberId=2&cmApplycontent=a&cmState=b").getInt("status"));
		assertTrue(call("act=getCircleInfo&memberId=3").toString().contains("书画收藏圈"));
		assertTrue(!call("act=getCircleInfo&memberId=1").toString().contains("书画收藏圈"));
		assertEquals(206, call("act=addCircleThreply&themeId=3&memberId=2&replyContent=x").getInt("status"));
		assertEquals(200, call("act=audisCircleInfo&state=1&memberId=2&circleId=2").getInt("status"));
		assertEquals(201, call("act=audisCircleInfo&state=2&memberId=2&circleId=2").getInt("status"));
		assertEquals("1", call("act=getCircleMemberList&circleId=2&memberId=2").getString("isMember"));
		assertEquals(200, call("act=addCircleThreply&themeId=3&memberId=2&replyContent=x").getInt("status"));
		assertEquals("1", call("act=getCircleThemeList&circleId=2").getJSONArray("circleThemeList").getJSONObject(1).getString("themeCommentcount"));
		// the owner can't leave; a non-member has nothing to leave; a member leaves
		assertEquals(501, call("act=existCircle&memberId=3&circleId=2").getInt("status"));
		assertEquals(501, call("act=existCircle&memberId=2&circleId=1").getInt("status"));
		assertEquals(200, call("act=existCircle&memberId=2&circleId=2").getInt("status"));
		assertEquals("0", call("act=getCircleMemberList&circleId=2&memberId=2").getString("isMember"));
		assertEquals(206, call("act=addCircleTheme&circleId=2&memberId=2&themeName=a&themeContent=b").getInt("status"));
	}

	private QuanziActivity openCircle(String mobile, String id, String name) throws Exception {
		QuanziActivity a = start(QuanziActivity.class, new Intent().putExtra("circleId", id).putExtra("circleName", name));
		login(a, mobile, "123456");
		return a;
	}

	private PublishHuaTi submitReply(Intent intent, String content) {
		PublishHuaTi form = start(PublishHuaTi.class, intent);
		((EditText) form.findViewById(R.id.edit_content)).setText(content);
		form.findViewById(R.id.btn_submit).performClick();
		waitFor(form::isFinishing);
		return form;
	}

	/** The list of a circle page (0 topics, 1 members, 2 lots). */
	private static ListView pageList(FragmentActivity a, int page) {
		return (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_viewpage + ":" + page).getView().findViewById(R.id.mylist);
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static BaseAdapter data(ListView list) {
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static int rows(ListView list) {
		return data(list).getCount();
	}

	private static View row(ListView list, int i) {
		return data(list).getView(i, null, list);
	}

	private static String text(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	/** Taps data row i (the list's pull-to-refresh header comes first). */
	private static void click(ListView list, int i) {
		list.performItemClick(row(list, i), i + 1, 0);
	}

	private static String enc(String s) throws Exception {
		return java.net.URLEncoder.encode(s, "UTF-8");
	}

	/** Asks the server directly (POST, the way the app does). */
	private static JSONObject call(String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("paimai.port", "18088") + "/mobile.do?" + query).openConnection();
		c.setRequestMethod("POST");
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
