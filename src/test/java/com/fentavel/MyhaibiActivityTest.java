/*
 * Tests bo's coin ranking from the me tab: a total of 450 and two givers, Dai first with 300 and
 * not yet followed, then Anna, already followed. Following Dai flips the first row's button and
 * sets the stored detail for uid 4 to attention 1. The pull test runs the shared offline refresh
 * check.
 */
package com.fentavel;

import static com.fentavel.MeTab.row;
import static com.fentavel.MeTab.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.fentavel.global.WeiYuanCommon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyhaibiActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void theCoinRankingShowsTheGiversAndTheTotalAndFollowsOne() throws Exception {
		MyhaibiActivity ranking = MeTab.open(backend, "bo", "bo123", R.id.me_haibi, MyhaibiActivity.class);
		ListView list = ranking.findViewById(R.id.list_view);
		Backend.waitUntil(() -> list.getAdapter() != null);
		assertEquals("450", text(ranking, R.id.laba_username));
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		// The rank label is No. followed by the one-based position.
		assertEquals("No.1", text(first, R.id.diamond_list));
		assertEquals("Dai", text(first, R.id.f_username));
		assertEquals("300", text(first, R.id.f_dia));
		assertEquals("+关注", text(first, R.id.follow_btn));
		assertEquals("Anna", text(row(list, 1), R.id.f_username));
		assertEquals("已关注", text(row(list, 1), R.id.follow_btn));
		first.findViewById(R.id.follow_btn).performClick();
		Backend.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The row is read again after the toast, since the button label changes only when the row
		// is bound anew.
		assertEquals("已关注", text(row(list, 0), R.id.follow_btn));
		assertEquals("1", WeiYuanCommon.getWeiYuanInfo().userDetail("4").getIsAttention());
	}

	@Test
	public void pullsEndTheirRefreshWhetherTheServerIsBackOrDown() throws Throwable {
		MyhaibiActivity ranking = MeTab.openOffline(backend, "bo", "bo123", R.id.me_haibi, MyhaibiActivity.class);
		MeTab.pullBackThenDown(backend, ranking);
	}
}
