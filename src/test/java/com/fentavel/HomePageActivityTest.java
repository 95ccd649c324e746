/*
 * Robolectric tests of a user's home page, reached from the live tab's search, from a fans list,
 * or from the me tab's fans. The page shows profile counts, top givers and replays. Its follow,
 * blacklist and chat buttons act on the shown user and refuse when that user is the logged-in one.
 * openBosPage is shared with other tests. loaded waits for both the page's top list and its replay
 * adapter, so assertions always read a finished page.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.Entity.Login;
import com.fentavel.Entity.RepeatLiveEntity;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.activity.live.RepeatLivePlayActivity;
import com.fentavel.global.WeiYuanCommon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** From the live tab's search, opens Bo's page and waits for his profile and replays. */
	static HomePageActivity openBosPage(MainActivity main) throws Exception {
		return loaded(tapFirstRow(searchForBo(main)));
	}

	/** Searches for Bo from the live tab, until his row shows. */
	private static SearchActivity searchForBo(MainActivity main) throws Exception {
		main.findViewById(R.id.add_topic_btn).performClick();
		SearchActivity search = Backend.next(main, SearchActivity.class);
		((EditText) search.findViewById(R.id.edit_seach)).setText("Bo");
		ListView rows = search.findViewById(R.id.listseacrh);
		// The wait covers at least one row, not only an adapter, so that the first row can be
		// tapped.
		Backend.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		return search;
	}

	private static HomePageActivity tapFirstRow(SearchActivity search) {
		// The first row of the Bo search is the one whose page every test here expects.
		shadowOf((ListView) search.findViewById(R.id.listseacrh)).performItemClick(0);
		return Backend.next(search, HomePageActivity.class);
	}

	private static HomePageActivity loaded(HomePageActivity home) throws Exception {
		// Both the top-giver list on the page's ud field and the replay list must be set before a
		// page counts as loaded.
		Backend.waitUntil(() -> home.ud.getToplist() != null && home.<ListView>findViewById(R.id.repeatlist).getAdapter() != null);
		return home;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static int icon(HomePageActivity home, int id) {
		// The resource id the drawable was created from, which the tests compare with R.drawable
		// ids to tell the on and off icons apart.
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static void tapAndWaitForToast(View view, String toast) throws Exception {
		view.performClick();
		// Follow and blacklist answer asynchronously, so the toast is polled for rather than read
		// at once.
		Backend.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens, from Bo's page, the list of his fans (Anna), and her page from it. */
	private static HomePageActivity openAnnasPageFromBosFans(HomePageActivity bo) throws Exception {
		bo.findViewById(R.id.fan_btn).performClick();
		MyfensiActivity fans = Backend.next(bo, MyfensiActivity.class);
		ListView list = fans.findViewById(R.id.list_view);
		Backend.waitUntil(() -> list.getAdapter() != null);
		// The first of the bo account's fans is anna, so this opens the logged-in user's own page.
		shadowOf(list).performItemClick(0);
		return loaded(Backend.next(fans, HomePageActivity.class));
	}

	@Test
	public void theSearchOpensBosPageWithHisTopGiversAndReplays() throws Exception {
		HomePageActivity home = openBosPage(backend.logIn("anna", "anna123"));
		// Several fields are joined with spaces into one expected string per check; haibi_lay
		// holds two children, and like_on shows that anna already follows bo.
		assertEquals("Bo 天天直播 20", text(home.findViewById(R.id.u_nickname)) + " "
				+ text(home.findViewById(R.id.u_sign)) + " " + text(home.findViewById(R.id.u_diamond)));
		assertEquals("1 1 上海", text(home.findViewById(R.id.follow_num)) + " "
				+ text(home.findViewById(R.id.hai_fan_num)) + " " + text(home.findViewById(R.id.u_address)));
		assertEquals(2, ((LinearLayout) home.findViewById(R.id.haibi_lay)).getChildCount());
		assertEquals(R.drawable.like_on, icon(home, R.id.follow_img));
		// The live button turns the page's pager to page 1, the replays.
		home.findViewById(R.id.live_btn).performClick();
		assertEquals(1, home.homeViewPager.getCurrentItem());
		ListView replays = home.findViewById(R.id.repeatlist);
		assertEquals(1, replays.getAdapter().getCount());
		View row = replays.getAdapter().getView(0, null, replays);
		// The creation time is formatted with the same pattern in the default time zone, so the
		// expected text holds wherever the test runs.
		assertEquals("35人看过 8次赞 " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1765003600000L)),
				text(row.findViewById(R.id.re_kanguo)) + " " + text(row.findViewById(R.id.re_prami)) + " "
						+ text(row.findViewById(R.id.re_crlive)));
		// Tapping a replay starts the player with the whole RepeatLiveEntity as the Serializable
		// "StartLiveEntity": live 90 with two video urls.
		shadowOf(replays).performItemClick(0);
		RepeatLiveEntity replay = (RepeatLiveEntity) shadowOf(home).getNextStartedActivity()
				.getSerializableExtra("StartLiveEntity");
		assertEquals("90 2", replay.getLiveid() + " " + replay.getVideoUrl().size());
	}

	@Test
	public void followingTogglesAndIsRefusedOnOnesOwnPage() throws Exception {
		HomePageActivity home = openBosPage(backend.logIn("anna", "anna123"));
		// anna already follows bo, so the first tap unfollows; after each toast, userDetail for
		// user 2 reports the new state, 0 then 1.
		tapAndWaitForToast(home.findViewById(R.id.follow_lay), "已取消关注");
		assertEquals(R.drawable.like_off, icon(home, R.id.follow_img));
		assertEquals("0", WeiYuanCommon.getWeiYuanInfo().userDetail("2").getIsAttention());
		tapAndWaitForToast(home.findViewById(R.id.follow_lay), "关注成功");
		assertEquals(R.drawable.like_on, icon(home, R.id.follow_img));
		assertEquals("1", WeiYuanCommon.getWeiYuanInfo().userDetail("2").getIsAttention());
		// On her own page the icon shows off, and following is refused.
		HomePageActivity own = openAnnasPageFromBosFans(home);
		tapAndWaitForToast(own.findViewById(R.id.follow_lay), "不能关注自己");
		assertEquals(R.drawable.like_off, icon(own, R.id.follow_img));
	}

	@Test
	public void blacklistingTogglesAndIsRefusedWithTheChatOnOnesOwnPage() throws Exception {
		HomePageActivity home = openBosPage(backend.logIn("anna", "anna123"));
		// Blacklisting toggles the same way, with isblack 1 and then 0.
		tapAndWaitForToast(home.findViewById(R.id.lahei_lay), "已加入黑名单");
		assertEquals(R.drawable.blacklist_on, icon(home, R.id.blacklist_img));
		assertEquals("1", WeiYuanCommon.getWeiYuanInfo().userDetail("2").getIsblack());
		tapAndWaitForToast(home.findViewById(R.id.lahei_lay), "已移出黑名单");
		assertEquals("0", WeiYuanCommon.getWeiYuanInfo().userDetail("2").getIsblack());
		HomePageActivity own = openAnnasPageFromBosFans(home);
		// On one's own page, blacklist and chat are both refused on the spot, and no screen is
		// started.
		own.findViewById(R.id.lahei_lay).performClick();
		assertEquals("非法操作!", ShadowToast.getTextOfLatestToast());
		own.findViewById(R.id.msg_lay).performClick();
		assertEquals("不能和本人聊天哦!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(own).getNextStartedActivity());
	}

	@Test
	public void theMeTabsFansListOpensBosPageAndItsChat() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		main.findViewById(R.id.tab_me_btn).performClick();
		// Runs the main looper's pending work so the me tab is in place before its fans button is
		// tapped.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.me_fans).performClick();
		MyfensiActivity fans = Backend.next(main, MyfensiActivity.class);
		ListView list = fans.findViewById(R.id.list_view);
		Backend.waitUntil(() -> list.getAdapter() != null);
		shadowOf(list).performItemClick(0);
		HomePageActivity home = loaded(Backend.next(fans, HomePageActivity.class));
		// The chat opened from bo's page carries his name as its title.
		home.findViewById(R.id.msg_lay).performClick();
		ChatMainActivity chat = Backend.next(home, ChatMainActivity.class);
		assertEquals("Bo", text(chat.findViewById(R.id.title_content)));
	}

	@Test
	public void aPageWhoseProfileCannotBeLoadedStillOpensItsChat() throws Exception {
		SearchActivity search = searchForBo(backend.logIn("anna", "anna123"));
		// Going offline after the search but before the page opens makes its profile load time
		// out, yet the chat button still starts ChatMainActivity.
		backend.offline();
		HomePageActivity home = tapFirstRow(search);
		Backend.waitUntil(() -> home.getString(R.string.timeout).equals(ShadowToast.getTextOfLatestToast()));
		home.findViewById(R.id.msg_lay).performClick();
		assertEquals(ChatMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFollowsFansAndCoinListsAreOfTheShownUser() throws Exception {
		// Logged in as chen, the lists must still be bo's: his follows and fans show anna first,
		// and his coin givers show dai.
		HomePageActivity home = openBosPage(backend.logIn("chen", "chen123"));
		home.findViewById(R.id.follow_btn).performClick();
		assertEquals("Anna", firstRow(Backend.next(home, MyguanzhuActivity.class)));
		home.findViewById(R.id.fan_btn).performClick();
		assertEquals("Anna", firstRow(Backend.next(home, MyfensiActivity.class)));
		home.findViewById(R.id.diamonmore_btn).performClick();
		assertEquals("Dai", firstRow(Backend.next(home, MyhaibiActivity.class)));
	}

	private static String firstRow(BaseActivity list) throws Exception {
		// Each of these list screens uses list_view, and its items are UserDetailEntity.
		ListView rows = list.findViewById(R.id.list_view);
		Backend.waitUntil(() -> rows.getAdapter() != null);
		return ((UserDetailEntity) rows.getAdapter().getItem(0)).getNickname();
	}
}
