/*
 * Tests the blacklist screen reached from the me tab as anna, where Chen is the only entry. One
 * test removes Chen and checks that both the adapter and the blacklist fetched again are empty.
 * The other checks that a failed load shows the network error and that a failed removal shows the
 * timeout toast and keeps the row.
 */
package com.fentavel;

import static com.fentavel.MeTab.row;
import static com.fentavel.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fentavel.global.WeiYuanCommon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyfansActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void aUserIsTakenOffTheBlacklist() throws Exception {
		MyfansActivity black = MeTab.open(backend, "anna", "anna123", R.id.me_black, MyfansActivity.class);
		ListView list = black.findViewById(R.id.listblack);
		Backend.waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Chen", text(row(list, 0), R.id.name_black));
		row(list, 0).findViewById(R.id.move_black).performClick();
		Backend.waitUntil(() -> "已移出黑名单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(WeiYuanCommon.getWeiYuanInfo().blacklist().getData().isEmpty());
	}

	@Test
	public void aFailedLoadOrRemovalSaysSoAndKeepsTheRow() throws Throwable {
		// The offline open only checks the load error; before() then brings the server back so a
		// fresh login can open a working screen.
		MyfansActivity offline = MeTab.openOffline(backend, "anna", "anna123", R.id.me_black, MyfansActivity.class);
		Backend.waitUntil(() -> offline.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		backend.before();
		MyfansActivity black = MeTab.open(backend, "anna", "anna123", R.id.me_black, MyfansActivity.class);
		ListView list = black.findViewById(R.id.listblack);
		Backend.waitUntil(() -> list.getAdapter() != null);
		backend.offline();
		row(list, 0).findViewById(R.id.move_black).performClick();
		// A failed removal reports the timeout string, not the network error string used for
		// loading.
		Backend.waitUntil(() -> black.getString(R.string.timeout).equals(ShadowToast.getTextOfLatestToast()));
		// The row stays in the adapter when the removal fails.
		assertEquals(1, list.getAdapter().getCount());
	}
}
