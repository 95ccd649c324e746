/*
 * Robolectric tests for the main screen's live tab and tab bar. The tab is a ViewPager of three
 * pages (a grid of the newest lives, a list of hot ones and a list of followed ones), and the
 * header tabs switch between them. Each page loads its lives from the Backend rule's server, and
 * titles() turns a page's adapter into a comma-joined string for order checks. A pull on the
 * newest grid reloads it, and a server that is down gives an error toast and a reset header. The
 * tab bar swaps fragments tagged tab0 and tab1.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.Entity.LiveListEntity;
import com.fentavel.activity.live.PlayLiveActivity;
import com.fentavel.fragment.StartLiveFragment;
import com.fentavel.util.PullToRefreshView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

	@Rule
	public Backend backend = new Backend();

	/** The titles of the lives a page's list shows, in order. */
	static String titles(Adapter adapter) {
		// Commas go between titles only, giving e.g. "A,B,C"; the adapter must hold LiveListEntity
		// items.
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.append(i == 0 ? "" : ",").append(((LiveListEntity) adapter.getItem(i)).getLiveTitle());
		}
		return out.toString();
	}

	/** Pulls the list down past the header bar and lets go, and waits the second the page waits. */
	private static void pullDown(PullToRefreshView pull) {
		// A touch-down at y=10, moves to 100 and then 300, and a lift at 300: a 290-pixel drag
		// down at x=100.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 100 },
				{ MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
		}
		// Runs main-looper work posted up to a second ahead, so the refresh the page starts can
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void theLiveTabShowsTheNewestHotAndFollowedLivesAndOpensOne() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpage);
		// Kept before any page switch, because ViewPager's children need not stay in page order.
		View hotPage = pager.getChildAt(1);
		GridView newest = (GridView) pager.getChildAt(0).findViewById(R.id.gridview);
		Backend.waitUntil(() -> newest.getAdapter() != null);
		assertEquals("广州美食,Dai 聊天,Bo 的晚间歌会", titles(newest.getAdapter()));

		main.findViewById(R.id.id_Trailer).performClick();
		assertEquals(1, pager.getCurrentItem());
		ListView hot = (ListView) hotPage.findViewById(R.id.live_list);
		Backend.waitUntil(() -> hot.getAdapter() != null);
		assertEquals("广州美食,Bo 的晚间歌会,Dai 聊天", titles(hot.getAdapter()));

		main.findViewById(R.id.id_nowest).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.im1).getVisibility());
		// The followed page is whichever of the first two children is not the hot page.
		View page = pager.getChildAt(0) == hotPage ? pager.getChildAt(1) : pager.getChildAt(0);
		ListView followed = (ListView) page.findViewById(R.id.live_list);
		Backend.waitUntil(() -> followed.getAdapter() != null);
		assertEquals("Bo 的晚间歌会", titles(followed.getAdapter()));

		main.findViewById(R.id.id_replay).performClick();
		// The second item of the newest grid is live 103.
		newest.performItemClick(newest.getChildAt(1), 1, 1);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayLiveActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("103", ((LiveListEntity) play.getSerializableExtra("LiveListEntity")).getLiveid());

		// Account 2 ends live 101 without saving, so the refreshed grid must drop it.
		ChatMainActivityTest.call("stopLive", "uid", "2", "liveid", "101", "isSave", "0");
		pullDown((PullToRefreshView) newest.getParent());
		Backend.waitUntil(() -> newest.getAdapter().getCount() == 2);
		assertEquals("广州美食,Dai 聊天", titles(newest.getAdapter()));
	}

	@Test
	public void aPullWhileTheServerIsDownSaysSoAndEndsTheRefresh() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		GridView newest = (GridView) ((ViewPager) main.findViewById(R.id.viewpage)).getChildAt(0).findViewById(R.id.gridview);
		Backend.waitUntil(() -> newest.getAdapter() != null);
		// Calling the rule's teardown here takes the server down before the pull.
		backend.after();
		PullToRefreshView pull = (PullToRefreshView) newest.getParent();
		pullDown(pull);
		Backend.waitUntil(() -> main.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		// The header text is reset and the view scrolled back to 0, so the refresh has ended.
		assertEquals("下拉刷新", ((TextView) pull.getChildAt(0)).getText().toString());
		assertEquals(0, pull.getScrollY());
	}

	@Test
	public void leavingTheMainScreenEndsTheLiveTabsPages() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpage);
		// Each page's views have an Activity as their context, so the test can watch it being
		// destroyed.
		Activity newest = (Activity) pager.getChildAt(0).findViewById(R.id.gridview).getContext();
		main.finish();
		// main was not built with a controller, so destroy is called by reflection.
		ReflectionHelpers.callInstanceMethod(main, "performDestroy");
		assertTrue(newest.isDestroyed());
	}

	@Test
	public void theTabBarShowsTheRoomTabAndBringsTheLiveTabBack() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		Fragment live = main.getFragmentManager().findFragmentByTag("tab0");
		main.findViewById(R.id.tab_room_btn).performClick();
		// Lets the fragment transaction commit before the tags are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getFragmentManager().findFragmentByTag("tab1") instanceof StartLiveFragment);
		assertTrue(main.getFragmentManager().findFragmentByTag("tab1").isVisible());
		assertTrue(live.isHidden());
		// The room button now shows its pressed drawable.
		assertEquals(R.drawable.tab_room_p, shadowOf(((ImageView) main.findViewById(R.id.tab_room_btn)).getDrawable()).getCreatedFromResId());
		main.findViewById(R.id.tab_live_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(live.isVisible());
	}
}
