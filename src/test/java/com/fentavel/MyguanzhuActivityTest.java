/*
 * Tests the follows screen from the me tab as bo, where Anna is the only followed user.
 * Unfollowing her flips the row's button to +关注 and makes the stored detail for uid 1 report no
 * attention. Tapping the row passes uid 1 to the home page, which then shows Anna. The pull test
 * opens the screen offline and lets MeTab.pullBackThenDown check that both the header and the
 * footer refresh end.
 */
package com.fentavel;

import static com.fentavel.MeTab.row;
import static com.fentavel.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.global.WeiYuanCommon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyguanzhuActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void theFollowsListOpensAFollowedUsersPageAndUnfollowsHim() throws Exception {
		MyguanzhuActivity follows = MeTab.open(backend, "bo", "bo123", R.id.me_follows, MyguanzhuActivity.class);
		ListView list = follows.findViewById(R.id.list_view);
		Backend.waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View anna = row(list, 0);
		assertEquals("Anna", text(anna, R.id.f_username));
		assertEquals("已关注", text(anna, R.id.follow_btn));
		anna.findViewById(R.id.follow_btn).performClick();
		Backend.waitUntil(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		// row populates the list again, so the label is read from the rebound row.
		assertEquals("+关注", text(row(list, 0), R.id.follow_btn));
		assertEquals("0", WeiYuanCommon.getWeiYuanInfo().userDetail("1").getIsAttention());
		shadowOf(list).performItemClick(0);
		// peek leaves the intent queued for Backend.next to open.
		assertEquals("1", ((UserDetailEntity) shadowOf(follows).peekNextStartedActivity()
				.getSerializableExtra("UserDetailEntity")).getUid());
		HomePageActivity home = Backend.next(follows, HomePageActivity.class);
		Backend.waitUntil(() -> "Anna".equals(text(home, R.id.u_nickname)));
	}

	@Test
	public void pullsEndTheirRefreshWhetherTheServerIsBackOrDown() throws Throwable {
		MyguanzhuActivity follows = MeTab.openOffline(backend, "bo", "bo123", R.id.me_follows, MyguanzhuActivity.class);
		MeTab.pullBackThenDown(backend, follows);
	}
}
