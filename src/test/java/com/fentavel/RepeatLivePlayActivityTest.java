/*
 * Drives the replay player end to end against the Backend test rule. Each test logs in, reaches
 * the host's page through HomePageActivityTest.openBosPage, opens the first replay and waits until
 * the room id and total time appear. Tests then act on the player screen and its popups. They
 * check the results on screen and in the backend data read through WeiYuanCommon. Time moves only
 * when a test idles the main looper, so idleFor is what drives the player clock.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentavel.Entity.RepeatLiveEntity;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.activity.live.LiveGold;
import com.fentavel.activity.live.RepeatLivePlayActivity;
import com.fentavel.global.WeiYuanCommon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RepeatLivePlayActivityTest {

	/**
	 * Applied around each test as a JUnit rule; it supplies logIn, pushService, next and
	 * waitUntil.
	 */
	@Rule
	public Backend backend = new Backend();

	/**
	 * Set by openBosReplay, which every test calls first.
	 */
	private RepeatLivePlayActivity play;

	/** Logs in and opens Bo's replay from his page, found through the search; waits until it plays and the room counts the user. */
	private void openBosReplay(String user, String password) throws Exception {
		MainActivity main = backend.logIn(user, password);
		backend.pushService(main);
		HomePageActivity home = HomePageActivityTest.openBosPage(main);
		// Clicking item 0 of repeatlist opens the first replay, and Backend.next returns the
		// activity that click started.
		shadowOf(home.<ListView>findViewById(R.id.repeatlist)).performItemClick(0);
		play = Backend.next(home, RepeatLivePlayActivity.class);
		// Waits for both the room id "1" and a non-empty total time, so later checks start from a
		// loaded player.
		Backend.waitUntil(() -> text(R.id.live_id).equals("1") && text(R.id.total_time).length() > 0);
	}

	private String text(int id) {
		return ((TextView) play.findViewById(id)).getText().toString();
	}

	private static void idleFor(int seconds) {
		// Moves the main looper's clock ahead by whole seconds and runs everything scheduled in
		// that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static RepeatLiveEntity replay90() throws Exception {
		// Reads the first replay of user "2" from the backend on every call, so counts show the
		// latest server state.
		return WeiYuanCommon.getWeiYuanInfo().replay("2").getData().get(0);
	}

	private static View popup(int id) {
		// The test must have opened a popup before this call, since the id is looked up in the
		// newest popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}

	@Test
	public void playsTheSegmentsInOrderWithTheTimesAndPauses() throws Exception {
		openBosReplay("anna", "anna123");
		assertEquals("00:00:00 00:01:00", text(R.id.splay_time) + " " + text(R.id.total_time));
		// the clock ticks each second (and a frame); the player runs at 1.2 times
		idleFor(11);
		assertEquals("00:00:12", text(R.id.splay_time));
		// 12 of the 60 total seconds played puts the seek bar at 20 percent.
		assertEquals(20, ((SeekBar) play.findViewById(R.id.skbProgress_half2)).getProgress());
		ImageButton pause = play.findViewById(R.id.start_lives);
		pause.performClick();
		idleFor(3);
		// Over three paused seconds the clock moves only from 12 to 13, and the button shows the
		// live_pause icon.
		assertEquals("00:00:13", text(R.id.splay_time));
		assertEquals(R.drawable.live_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());
		pause.performClick();
		idleFor(40);
		// After resuming, playback moves on to the next segment, whose total reads 00:00:30.
		Backend.waitUntil(() -> text(R.id.total_time).equals("00:00:30"));
		idleFor(30);
		// Another 30 seconds ends that segment: the clock stops at its total and the button shows
		// live_pause again.
		assertEquals("00:00:30", text(R.id.splay_time));
		assertEquals(R.drawable.live_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void entersAndLeavesTheReplaysRoom() throws Exception {
		openBosReplay("anna", "anna123");
		// Entering the replay counts one viewer online, with 36 visits.
		assertEquals("1", replay90().getOnlines());
		assertEquals("36", replay90().getVisitNum());
		play.findViewById(R.id.close_live_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定结束观看直播吗?", shadowOf(dialog).getMessage().toString());
		// Closing needs confirmation; after the positive button the activity finishes and the
		// online count drops back to 0.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitUntil(play::isFinishing);
		assertEquals("0", replay90().getOnlines());
	}

	@Test
	public void aLikeIsCountedAndFloatsAHeart() throws Exception {
		openBosReplay("anna", "anna123");
		List<View> hearts = new ArrayList<>();
		((ViewGroup) play.findViewById(R.id.periscope)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				hearts.add(child);
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		play.findViewById(R.id.fu_main).performClick();
		Backend.waitUntil(() -> hearts.size() == 1);
		// One click adds one heart, and the backend praise count reads 9.
		assertEquals("9", replay90().getPraiseNum());
	}

	@Test
	public void aGiftGoesFromTheViewerToTheHost() throws Exception {
		openBosReplay("anna", "anna123");
		play.findViewById(R.id.gift1_live_btn).performClick();
		GridView gifts = (GridView) popup(R.id.gridview_gift);
		// The gift popup's grid offers 8 gifts; the third one is sent.
		assertEquals(8, gifts.getAdapter().getCount());
		gifts.performItemClick(null, 2, 2);
		Backend.waitUntil(() -> text(R.id.haigold).equals("30"));
		// The host's coins on screen go from 20 to 30, and the backend diamond count for user "1"
		// reads 490.
		assertEquals("490", WeiYuanCommon.getWeiYuanInfo().userDetail("1").getDiamond());
	}

	@Test
	public void aGiftBeyondTheViewersCoinsIsRefused() throws Exception {
		// This account cannot afford the first gift, so the refusal toast appears and the host's
		// count stays at 20.
		openBosReplay("chen", "chen123");
		play.findViewById(R.id.gift1_live_btn).performClick();
		((GridView) popup(R.id.gridview_gift)).performItemClick(null, 0, 0);
		Backend.waitUntil(() -> "嗨币不足,请先充值".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("20", text(R.id.haigold));
	}

	@Test
	public void aCommentShowsInTheRoomAndAnEmptyOneIsRefused() throws Exception {
		openBosReplay("anna", "anna123");
		play.findViewById(R.id.send_danmu).performClick();
		// An empty comment is refused with a toast right away, before anything is sent.
		assertEquals("评论内容不可为空!", ShadowToast.getTextOfLatestToast());
		((EditText) play.findViewById(R.id.danmu_edit)).setText("好听");
		play.findViewById(R.id.send_danmu).performClick();
		ListView msgs = play.findViewById(R.id.msg_listview);
		Backend.waitUntil(() -> msgs.getAdapter() != null && msgs.getAdapter().getCount() == 1);
		// After a comment is sent, one row appears in msg_listview and the input box is cleared.
		assertEquals("", text(R.id.danmu_edit));
	}

	@Test
	public void shareTellsThatThePlatformFailed() throws Exception {
		openBosReplay("anna", "anna123");
		play.findViewById(R.id.share_live_btn).performClick();
		popup(R.id.share_wechat).performClick();
		// In the test environment the share_wechat entry fails to authorize, and the toast reports
		// that failure.
		Backend.waitUntil(() -> "Wechat 授权失败! ".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aScreenshotIsSaved() throws Exception {
		openBosReplay("anna", "anna123");
		play.findViewById(R.id.shear_live_btn).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("截图已保存到"));
		// The toast carries the saved path after a fixed prefix; stripping the prefix must leave a
		// path to an existing file.
		assertTrue(new java.io.File(toast.substring("截图已保存到".length())).isFile());
	}

	@Test
	public void theCoinsPageShowsTheHostsCoins() throws Exception {
		openBosReplay("anna", "anna123");
		play.findViewById(R.id.piaoshu_).performClick();
		LiveGold gold = Backend.next(play, LiveGold.class);
		// The coins page shows the host's 20 followed by the currency label.
		assertEquals("20嗨币", ((TextView) gold.findViewById(R.id.gold_num)).getText().toString());
	}

	@Test
	public void theProfileCardFollowsReportsAndOpensTheUsersPages() throws Exception {
		openBosReplay("anna", "anna123");
		play.findViewById(R.id.live_data).performClick();
		TextView follow = (TextView) popup(R.id.attention_btn);
		// The card opens in the followed state, because the viewer already follows the host; a
		// click unfollows and the backend's isAttention reads "0".
		Backend.waitUntil(() -> follow.getText().toString().equals("已关注"));
		assertEquals("Bo", ((TextView) popup(R.id.user_names)).getText().toString());
		follow.performClick();
		Backend.waitUntil(() -> follow.getText().toString().equals("关注"));
		assertEquals("0", WeiYuanCommon.getWeiYuanInfo().userDetail("2").getIsAttention());
		popup(R.id.homepage_btn).performClick();
		// homepage_btn starts an activity whose UserDetailEntity extra carries uid "2".
		assertEquals("2", ((UserDetailEntity) shadowOf(play).getNextStartedActivity()
				.getSerializableExtra("UserDetailEntity")).getUid());
		popup(R.id.dynamic_btn).performClick();
		MygradesActivity grades = Backend.next(play, MygradesActivity.class);
		assertEquals("Bo", ((TextView) grades.findViewById(R.id.u_nickname)).getText().toString());
		popup(R.id.jubao).performClick();
		popup(R.id.report_btn).performClick();
		// jubao opens the report form, and report_btn must end with the success toast.
		Backend.waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void settingAnAdminOrMutingInAReplaySaysTheLiveHasEnded() throws Exception {
		openBosReplay("anna", "anna123");
		play.findViewById(R.id.live_data).performClick();
		Backend.waitUntil(() -> "Bo".equals(((TextView) popup(R.id.user_names)).getText().toString()));
		for (int item : new int[] { 0, 2 }) {
			// The toast is reset on each pass so a toast from the previous item cannot satisfy the
			// wait.
			ShadowToast.reset();
			popup(R.id.pop_userhead).performClick();
			// Items 0 and 2 of the head dialog are expected to answer that the live has ended,
			// because this is a replay.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			Backend.waitUntil(() -> "直播已结束".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void theProfileCardAndMessagesLoadingWhileOfflineSayTheNetworkFailed() throws Exception {
		openBosReplay("anna", "anna123");
		// Reuses the live player's offline check on the replay screen.
		PlayLiveActivityTest.profileCardAndMessagesSayTheNetworkFailed(backend, play);
	}
}
