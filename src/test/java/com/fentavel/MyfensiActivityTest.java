/*
 * Tests the fans screen reached from the me tab as anna, where Bo is the only fan and is already
 * followed. Tapping his button unfollows him, flips the row's label and makes his stored detail
 * report no attention. Tapping the row passes his details, uid 2, to a home page that then shows
 * Bo. Other tests check the end-of-list toast and that pull refreshes end whether the server is
 * back or down.
 */
package com.fentavel;

import static com.fentavel.MeTab.row;
import static com.fentavel.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.global.WeiYuanCommon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyfensiActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void theFansListOpensAFansPageAndUnfollowsHim() throws Exception {
		MyfensiActivity fans = MeTab.open(backend, "anna", "anna123", R.id.me_fans, MyfensiActivity.class);
		ListView list = fans.findViewById(R.id.list_view);
		Backend.waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View bo = row(list, 0);
		assertEquals("Bo", text(bo, R.id.f_username));
		assertEquals("已关注", text(bo, R.id.follow_btn));
		bo.findViewById(R.id.follow_btn).performClick();
		Backend.waitUntil(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
		// row populates the list again, so the new label is read from a rebound row rather than
		// from the old view.
		assertEquals("+关注", text(row(list, 0), R.id.follow_btn));
		assertEquals("0", WeiYuanCommon.getWeiYuanInfo().userDetail("2").getIsAttention());
		shadowOf(list).performItemClick(0);
		// peek leaves the intent queued, so Backend.next can still open the home page from it.
		assertEquals("2", ((UserDetailEntity) shadowOf(fans).peekNextStartedActivity()
				.getSerializableExtra("UserDetailEntity")).getUid());
		HomePageActivity home = Backend.next(fans, HomePageActivity.class);
		Backend.waitUntil(() -> "Bo".equals(text(home, R.id.u_nickname)));
	}

	@Test
	public void pullingForMoreAfterTheLastPageSaysThereIsNoMore() throws Exception {
		MyfensiActivity fans = MeTab.open(backend, "anna", "anna123", R.id.me_fans, MyfensiActivity.class);
		Backend.waitUntil(() -> ((ListView) fans.findViewById(R.id.list_view)).getAdapter() != null);
		// Calling the footer callback directly, with a null view, asks for the next page without a
		// drag; idling one second lets the delayed reply and its toast come through.
		fans.onFooterRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("没有更多数据啦!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullsEndTheirRefreshWhetherTheServerIsBackOrDown() throws Throwable {
		MyfensiActivity fans = MeTab.openOffline(backend, "anna", "anna123", R.id.me_fans, MyfensiActivity.class);
		MeTab.pullBackThenDown(backend, fans);
	}
}
