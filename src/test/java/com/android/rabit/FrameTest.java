package com.android.rabit;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.rabit.activity.my.LoginActivity;
import com.android.rabit.activity.my.YuEChongZhiRecordListActivity;
import com.android.rabit.android_paimai.R;
import com.android.rabit.widget.CustEditTextLRTB;

import org.junit.Test;

/** Rules of the frame classes that every paged list and form rests on. */
public class FrameTest extends AppTest {

	@Test
	public void listLoadsTheNextPageAtItsEndAndRefreshStartsAgain() throws Exception {
		login("13800000001");
		YuEChongZhiRecordListActivity screen = start(YuEChongZhiRecordListActivity.class);
		ListView list = screen.findViewById(R.id.mylistview);
		waitFor(() -> list.getAdapter().getCount() == 11); // the header row and a full page of 10
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
		screen.onScroll(list, 0, 11, 11);
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals(2, screen.page);

		screen.onScroll(list, 0, 11, 11); // not at the end of the 11 rows: no page is asked
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, screen.page);

		screen.onScroll(list, 0, 11, 12); // pulled down from the top: the list starts again at page 1
		pull(list);
		waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals(1, screen.page);
	}

	@Test
	public void inputFieldKeepsToItsMaximumLength() {
		LoginActivity login = start(LoginActivity.class);
		CustEditTextLRTB pwd = login.findViewById(R.id.edit_pwd);
		pwd.setChildText("123456789012345678901234");
		assertEquals("12345678901234567890", pwd.getText().toString());
	}
}
