/*
 * Robolectric tests of the half-screen broadcast viewer, run against the backend rule, which logs
 * accounts in and serves live and replay data. A test opens the viewer in one of two ways. It
 * either passes an "id" and a "tabID" extra as the host does (0 for lives 201 and 202 here, 1 for
 * replay 203), or it taps an entry of the replay list. The tests then check the playback clocks
 * and progress bar, the anchor's card, and leaving the room. They also check giving up on an ended
 * live, what keeps running after an early destroy, and how the parsers treat absent arrays.
 */
package com.fentavel;

import static com.fentavel.BroadCastAllActivityTest.anchorTakesHisLiveBack;
import static com.fentavel.BroadCastAllActivityTest.idle;
import static com.fentavel.BroadCastAllActivityTest.post;
import static com.fentavel.BroadCastAllActivityTest.text;
import static com.fentavel.BroadCastAllActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentavel.broadcast.BroadDetailsJson;
import com.fentavel.broadcast.BroadListBean;
import com.fentavel.org.json.JSONObject;

import io.vov.vitamio.widget.VideoView;

import java.util.Arrays;
import java.util.function.IntPredicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadCastHalfActivityTest {

	/**
	 * A new Backend for each test; its logIn returns the MainActivity of that account, which then
	 * serves as the origin of the intents.
	 */
	@Rule
	public Backend backend = new Backend();

	/** Opens, as the host does, the half-screen viewer of a broadcast for anna. */
	private BroadCastHalfActivity open(int id, int tabID) throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		Intent intent = new Intent(main, BroadCastHalfActivity.class).putExtra("id", id).putExtra("tabID", tabID);
		// setup() runs create, start and resume, so any loading the viewer starts on creation is
		// already under way when this returns.
		return Robolectric.buildActivity(BroadCastHalfActivity.class, intent).setup().get();
	}

	@Test
	public void replayFromTheMoreListShowsItsTimeAndPausesAndResumes() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		MerchantBroadMore more = Robolectric.buildActivity(MerchantBroadMore.class, new Intent(main, MerchantBroadMore.class))
				.setup().get();
		GridView grid = more.findViewById(R.id.Grid_more_broad_all);
		// The grid has no adapter until its list arrives, so the single entry is counted only
		// after waiting for it.
		Backend.waitUntil(() -> grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getCount());
		TextView title = grid.getAdapter().getView(0, null, grid).findViewById(R.id.Text_Broad_More_Name);
		assertEquals("Bo 的上周直播", title.getText().toString());
		grid.performItemClick(null, 0, 0);
		BroadCastHalfActivity half = Backend.next(more, BroadCastHalfActivity.class);
		// The total time reaching 00:00:06 marks the replay as loaded; the played-time checks
		// below are measured against it.
		Backend.waitUntil(() -> text(half, R.id.Text_Time_Video_All).equals("00:00:06"));
		SeekBar progress = half.findViewById(R.id.skbProgress_half);
		idle(2500);
		String played = text(half, R.id.Text_Time_Video_This);
		// The clock strings are zero-padded, so compareTo orders them as times; 2.5 s of a 6 s
		// replay is about 42 on a bar out of 100, and the check asks only for more than 30 to
		// leave room for start-up.
		assertTrue(played, played.compareTo("00:00:02") >= 0 && progress.getProgress() > 30);
		// The first tap pauses: over the next 2 s the played time must not move.
		half.findViewById(R.id.Imag_Half_Activity_Start).performClick();
		idle(2000);
		assertEquals(played, text(half, R.id.Text_Time_Video_This));
		// The second tap resumes from the paused time, so after 1 s the clock must be later than
		// it.
		half.findViewById(R.id.Imag_Half_Activity_Start).performClick();
		idle(1000);
		assertTrue(text(half, R.id.Text_Time_Video_This).compareTo(played) > 0);
	}

	/** Plays on until the progress bar meets the condition. */
	private static void playUntil(SeekBar progress, IntPredicate condition) throws InterruptedException {
		// Each poll lets playback run for 100 ms before testing the bar's current value.
		Backend.waitUntil(() -> {
			idle(100);
			return condition.test(progress.getProgress());
		});
	}

	@Test
	public void replayOfTwoVideosPlaysTheSecondAfterTheFirstThenStops() throws Exception {
		BroadCastHalfActivity half = open(203, 1);
		SeekBar progress = half.findViewById(R.id.skbProgress_half);
		Backend.waitUntil(() -> text(half, R.id.Text_Time_Video_All).equals("00:00:04"));
		// Passing 50 and then dropping below 50 shows the bar starting over for the second video;
		// only after that is 100 awaited.
		playUntil(progress, p -> p > 50);
		playUntil(progress, p -> p < 50);
		playUntil(progress, p -> p == 100);
		// For 4 s after reaching 100, every poll must still read 100, so playback neither loops
		// nor restarts the first video.
		for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			idle(100);
			assertEquals(100, progress.getProgress());
		}
	}

	@Test
	public void liveViewersCardOfTheAnchorOpensHisPageAndBackLeavesTheRoom() throws Exception {
		BroadCastHalfActivity half = open(201, 0);
		// The like count of 5 shows that the live's details have arrived.
		Backend.waitUntil(() -> text(half, R.id.Text_half_Love_Number).equals("5"));
		half.findViewById(R.id.imag_broad_user_pictrue).performClick();
		// Robolectric's application shadow records the latest PopupWindow, which here is the
		// anchor's card.
		PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("播主:Bo", ((TextView) card.getContentView().findViewById(R.id.popup_name)).getText().toString());
		card.getContentView().findViewById(R.id.popup_home).performClick();
		idle(0);
		// The card's home button starts the anchor's info screen, which must fill in his name.
		BroadCastMainInfoActivity info = Backend.next(half, BroadCastMainInfoActivity.class);
		Backend.waitUntil(() -> text(info, R.id.text_myinfo_broad_name).equals("Bo"));
		// Back must finish the viewer, and the backend's details must then count one viewer, so
		// leaving also reaches the server.
		half.findViewById(R.id.Button_broad_Imag_Back).performClick();
		assertTrue(half.isFinishing());
		Backend.waitUntil(() -> post("getBroadDetails", "live_id=201").contains("\"viewers\":\"1\""));
	}

	@Test
	public void detailsAndListEntriesWithoutVideosViewersOrGoodsKeepTheRest() throws Exception {
		// Details with a viewer list but no video_url or goods keep the viewers and leave videoURL
		// and goodsList null.
		BroadDetailsJson details = new BroadDetailsJson("{\"data\":{\"live_id\":201,\"user_id\":2,"
				+ "\"users\":[{\"user_id\":\"3\",\"user_name\":\"Chen\"}]},\"state\":{\"code\":0,\"msg\":\"\"}}");
		assertEquals(0, details.code);
		assertEquals("Chen", details.lookUserList.get(0).user_name);
		assertNull(details.videoURL);
		assertNull(details.goodsList);
		// An empty video_url array and a state without msg still parse, with code 0.
		assertEquals(0, new BroadDetailsJson("{\"data\":{\"live_id\":202,\"video_url\":[]},\"state\":{\"code\":0}}").code);
		// A list entry keeps its videos when goods is absent, and an entry with only an empty
		// goods array has no videoURL.
		BroadListBean entry = new BroadListBean(new JSONObject("{\"live_id\":202,\"video_url\":[\"a.ts\"]}"));
		assertEquals(Arrays.asList("a.ts"), entry.videoURL);
		assertNull(entry.goodsList);
		assertNull(new BroadListBean(new JSONObject("{\"live_id\":203,\"goods\":[]}")).videoURL);
	}

	@Test
	public void aLiveThatHasEndedIsTriedOnceMoreThenGivenUp() throws Exception {
		open(202, 0);
		// The two toasts are awaited in this order: first the reconnect attempt, then giving up.
		waitForToast("链接断开,尝试重连......");
		waitForToast("暂时没有找到视频数据,稍后再试!");
	}

	@Test
	public void leavingBeforeTheDetailsArriveLeavesNoClockRunning() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		Intent intent = new Intent(main, BroadCastHalfActivity.class).putExtra("id", 201).putExtra("tabID", 0);
		// create() is followed at once by destroy(), so the details request is still outstanding
		// when the screen goes away.
		BroadCastHalfActivity half = Robolectric.buildActivity(BroadCastHalfActivity.class, intent).create().destroy().get();
		// The details still fill in the like count after destroy. The elapsed-time text is then
		// read twice, 2 s apart, and must not change, so no clock runs for a destroyed screen.
		Backend.waitUntil(() -> text(half, R.id.Text_half_Love_Number).equals("5"));
		idle(2000);
		String clock = text(half, R.id.Text_broad_half_time);
		idle(2000);
		assertEquals(clock, text(half, R.id.Text_broad_half_time));
	}

	@Test
	public void withoutItsDetailsTheScreenIgnoresTheAvatarAndFollowsTheAnchorTakingHisLiveBack() throws Throwable {
		MainActivity main = backend.logIn("anna", "anna123");
		// The push service runs for anna's main screen; the network is then cut so that the
		// details request fails with the network-error toast.
		backend.pushService(main);
		backend.offline();
		Intent intent = new Intent(main, BroadCastHalfActivity.class).putExtra("id", 201).putExtra("tabID", 0);
		BroadCastHalfActivity half = Robolectric.buildActivity(BroadCastHalfActivity.class, intent).setup().get();
		waitForToast(half.getString(R.string.network_error));
		// Without details, the avatar tap must open no card at all.
		half.findViewById(R.id.imag_broad_user_pictrue).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// Once the anchor takes the live back, the video view must report a duration, so the
		// screen starts playing from that event alone.
		anchorTakesHisLiveBack(backend);
		VideoView video = half.findViewById(R.id.surface_view);
		Backend.waitUntil(() -> video.getDuration() > 0);
	}
}
