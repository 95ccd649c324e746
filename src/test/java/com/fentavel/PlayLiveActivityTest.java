/*
 * Plays live room 101 as uid 1 and checks what reaches it. watch() logs in, starts the push
 * service, taps 101 in the live tab's first page and builds PlayLiveActivity from the started
 * intent; it keeps the controller so tests can pause, resume or destroy the room. Other users'
 * actions are posted straight to the server with as(). server() reads the Backend rule's private
 * server state through reflection, so tests can check viewers, likes, messages, reports and
 * balances. Tests wait either by polling with Backend.waitUntil or by advancing the main looper's
 * clock with idleUntil, which timed animations need.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentavel.Entity.LiveListEntity;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.activity.live.PlayLiveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import io.vov.vitamio.widget.VideoView;

/** Anna watches Bo's live 101 from the live tab; Dai (and Bo, its host) act through the server as their own apps would. */
@RunWith(RobolectricTestRunner.class)
public class PlayLiveActivityTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Set by watch(). Tests that pause, resume or destroy the room read it, so each of them calls
	 * watch() first.
	 */
	private ActivityController<PlayLiveActivity> controller;

	/** Anna logs in, her push service runs, she taps live 101 in the live tab's newest list; returns its room once the room's first notice came. */
	private PlayLiveActivity watch() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		backend.pushService(main);
		ViewPager pages = main.findViewById(R.id.viewpage);
		// The pager's first page and its grid only fill in after the list loads, so both the child
		// count and the grid count are polled before the grid is read.
		Backend.waitUntil(() -> pages.getChildCount() > 0
				&& ((AdapterView<?>) pages.getChildAt(0).findViewById(R.id.gridview)).getCount() > 0);
		AdapterView<?> grid = pages.getChildAt(0).findViewById(R.id.gridview);
		int position = 0;
		// Finds live 101 by its id rather than by a fixed place in the list.
		while (!"101".equals(((LiveListEntity) grid.getItemAtPosition(position)).getLiveid())) {
			position++;
		}
		// performItemClick with a null view still runs the grid's item listener, which starts the
		// room. getNextStartedActivity then takes that intent.
		grid.performItemClick(null, position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayLiveActivity.class.getName(), intent.getComponent().getClassName());
		// The room is built from the exact intent the grid started, so it gets the extras the live
		// tab put in.
		controller = Robolectric.buildActivity(PlayLiveActivity.class, intent).setup();
		PlayLiveActivity room = controller.get();
		ListView comments = room.findViewById(R.id.msg_listview);
		Backend.waitUntil(() -> comments.getAdapter() != null);
		return room;
	}

	/** Posts a call to the server as another user (uid), as that user's own app does. */
	private static JSONObject as(String uid, String call, String... keyValues) throws Exception {
		// The form starts with uid, and keyValues alternate key then value. For example ("4",
		// "userEnterLive", "liveid", "101") posts uid=4&liveid=101 to userEnterLive. Only the
		// values are URL-encoded. An odd number of keyValues would read past the end of the array.
		StringBuilder form = new StringBuilder("uid=" + uid);
		for (int i = 0; i < keyValues.length; i += 2) {
			form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
		}
		// The server base URL comes from the fentavel.server system property, and the call name is
		// appended to it.
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("fentavel.server") + call).openConnection();
		// setDoOutput turns the request into a POST that carries the form. Opening the input
		// stream completes the call, and the JSON answer is parsed from it.
		conn.setDoOutput(true);
		conn.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		try (InputStream in = conn.getInputStream()) {
			return JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A field of the server stand-in: what it stored ("data") or its live rooms ("rooms"). */
	@SuppressWarnings("unchecked")
	private <T> T server(String name) throws Exception {
		// Reads Backend's private field named server, then the named field on that object. The
		// cast is unchecked, so a wrong type argument only shows up as a ClassCastException where
		// the value is used.
		Field field = Backend.class.getDeclaredField("server");
		field.setAccessible(true);
		Object server = field.get(backend);
		Field member = server.getClass().getDeclaredField(name);
		member.setAccessible(true);
		return (T) member.get(server);
	}

	private JSONObject room101() throws Exception {
		// The rooms map is keyed by live id. Room 101's JSON holds the viewers, likes and msgs the
		// tests check.
		return this.<Map<String, JSONObject>>server("rooms").get("101");
	}

	private JSONObject user(String uid) throws Exception {
		// Searches the stored users by uid string one by one, and returns null when none matches.
		JSONArray users = this.<JSONObject>server("data").getJSONArray("users");
		for (int i = 0; i < users.size(); i++) {
			if (users.getJSONObject(i).getString("uid").equals(uid)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** Runs the main looper's clock on, half a second at a time, until the condition holds. */
	private static void idleUntil(BooleanSupplier condition) throws Exception {
		// Runs at most 40 rounds, each advancing the looper clock by 500 ms, so about 20 s of
		// looper time in all. The short real sleep gives background threads time to post their
		// work. If the condition never holds, the final assertion fails.
		for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static View popup() {
		// Only the latest popup window can be reached, so each check must read it right after the
		// click that opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * An overload for the activity itself, since PlayLiveActivity is not a View.
	 */
	private static String text(PlayLiveActivity room, int id) {
		return ((TextView) room.findViewById(id)).getText().toString();
	}

	/** The text of the comment list's row at position. */
	private static String comment(PlayLiveActivity room, int position) {
		ListView list = room.findViewById(R.id.msg_listview);
		// Builds the row view from the adapter directly, so it works even when the list has not
		// laid out that row.
		return text(list.getAdapter().getView(position, null, list), R.id.msg);
	}

	private static void waitForToast(String text) throws Exception {
		// Only the latest toast is compared, so a matching toast that another toast has already
		// replaced does not count.
		Backend.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void enterShowsTheViewersAndLeavingAsksFirst() throws Exception {
		PlayLiveActivity room = watch();
		AdapterView<?> viewers = room.findViewById(R.id.hor_listview);
		TextView count = room.findViewById(R.id.live_id);
		// The count shows 1 once the room has registered uid 1 as its only viewer, and the
		// server's viewers list for 101 is then just "1".
		Backend.waitUntil(() -> "1".equals(count.getText().toString()));
		assertEquals(java.util.List.of("1"), room101().getJSONArray("viewers"));
		assertEquals("嗨号:2", text(room, R.id.haiai_number));
		// uid 4 joining and then leaving through the server moves the count to 2 and back to 1,
		// and the viewers strip follows each time.
		as("4", "userEnterLive", "liveid", "101");
		Backend.waitUntil(() -> "2".equals(count.getText().toString()));
		assertEquals(2, viewers.getAdapter().getCount());
		as("4", "userExitLive", "liveid", "101");
		Backend.waitUntil(() -> "1".equals(count.getText().toString()));
		assertEquals(1, viewers.getAdapter().getCount());

		room.findViewById(R.id.close_live_btn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出直播?", shadowOf(ask).getMessage().toString());
		// The negative answer keeps the room open. The back key then asks again; the positive
		// answer finishes the room and removes uid 1 from the server's viewers.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(room.isFinishing());
		room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.waitUntil(room::isFinishing);
		assertTrue(room101().getJSONArray("viewers").isEmpty());
	}

	@Test
	public void thePlayerRetriesWhileTheLinkIsDown() throws Throwable {
		PlayLiveActivity room = watch();
		VideoView video = room.findViewById(R.id.surface_view);
		Backend.waitUntil(() -> video.getDuration() == Integer.MAX_VALUE);
		// The backend is switched with after() while the room is paused, so the resume is what
		// meets the changed backend. before() switches it back, and the player must reach the same
		// duration again.
		controller.pause();
		backend.after();
		controller.resume();
		waitForToast("链接断开,尝试重连......");
		backend.before();
		Backend.waitUntil(() -> video.getDuration() == Integer.MAX_VALUE);
	}

	@Test
	public void theHostEndingTheLiveStopsThePlayer() throws Exception {
		PlayLiveActivity room = watch();
		VideoView video = room.findViewById(R.id.surface_view);
		Backend.waitUntil(() -> video.getDuration() == Integer.MAX_VALUE);
		// The host, uid 2, stops live 101 through the server with isSave 0. The room first shows
		// the closing question, and a pause and resume then shows the closed toast.
		as("2", "stopLive", "liveid", "101", "isSave", "0");
		Backend.waitUntil(() -> "主播关闭了直播?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		controller.pause().resume();
		waitForToast("播主关闭了直播!");
	}

	@Test
	public void likesRiseAsHeartsInEveryRoom() throws Exception {
		PlayLiveActivity room = watch();
		ViewGroup hearts = room.findViewById(R.id.periscope);
		// added[0] counts hearts added and added[1] hearts removed. An array lets the anonymous
		// listener update them.
		int[] added = new int[2];
		hearts.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				added[0]++;
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
				added[1]++;
			}
		});
		// The local tap adds one heart. uid 4's praise through the server must add a second, which
		// brings the server's like count to 2.
		room.findViewById(R.id.fu_main).performClick();
		Backend.waitUntil(() -> added[0] == 1);
		as("4", "userEnterLive", "liveid", "101");
		as("4", "praiseLive", "liveid", "101");
		Backend.waitUntil(() -> added[0] == 2);
		assertEquals(2, room101().getIntValue("likes"));
		// Hearts leave only as their animation runs on the looper clock, so idleUntil is needed
		// here rather than a plain wait.
		idleUntil(() -> added[1] == 2);
		assertEquals(0, hearts.getChildCount());
	}

	@Test
	public void aGiftIsPaidAndShownAsABanner() throws Exception {
		PlayLiveActivity room = watch();
		room.findViewById(R.id.gift1_live_btn).performClick();
		AdapterView<?> gifts = popup().findViewById(R.id.gridview_gift);
		// The popup offers 8 gifts. Item 0 is the rose; item 7 is later refused with the
		// not-enough-coins toast.
		assertEquals(8, gifts.getAdapter().getCount());
		gifts.performItemClick(null, 0, 0);
		// After the rose, the room's coin view reads 21 and the server shows uid 1 with 499
		// diamonds.
		Backend.waitUntil(() -> "21".equals(text(room, R.id.haigold)));
		assertEquals("499", user("1").getString("diamond"));
		ViewGroup banners = room.findViewById(R.id.gift_con);
		idleUntil(() -> banners.getChildCount() == 1);
		assertEquals("Anna", text(banners.getChildAt(0), R.id.uuser_name));
		assertEquals("送了一个玫瑰", text(banners.getChildAt(0), R.id.gift_name));

		// uid 4 joins and sends gift 1 through the server, which adds a second banner after the
		// first.
		as("4", "userEnterLive", "liveid", "101");
		as("4", "sendGift", "liveid", "101", "giftid", "1");
		idleUntil(() -> banners.getChildCount() == 2);
		assertEquals("Dai", text(banners.getChildAt(1), R.id.uuser_name));

		gifts.performItemClick(null, 7, 7);
		waitForToast("嗨币不足,请先充值");
		// The refused gift changes neither the server balance nor the coin view.
		assertEquals("499", user("1").getString("diamond"));
		assertEquals("21", text(room, R.id.haigold));
	}

	@Test
	public void twoBannersShownTogetherLeaveTogether() throws Exception {
		PlayLiveActivity room = watch();
		as("4", "userEnterLive", "liveid", "101");
		// uid 1 also sends through as(), so both gifts reach the room the same way, as notice_gift
		// broadcasts. Counting two of them ensures both have arrived before the banners are
		// checked.
		as("1", "sendGift", "liveid", "101", "giftid", "1");
		as("4", "sendGift", "liveid", "101", "giftid", "1");
		Backend.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(sent -> "notice_gift".equals(sent.getAction())).count() == 2);
		ViewGroup banners = room.findViewById(R.id.gift_con);
		idleUntil(() -> banners.getChildCount() == 2);
		// Advances the looper in 100 ms steps for up to 15 s of real time while two banners show.
		// The loop stops as soon as the count leaves 2, so ending at 0 means both banners went in
		// the same step.
		long end = System.currentTimeMillis() + 15000;
		while (banners.getChildCount() == 2 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertEquals(0, banners.getChildCount());
	}

	@Test
	public void commentsAndTheBigHornReachTheRoom() throws Exception {
		PlayLiveActivity room = watch();
		room.findViewById(R.id.screenmsg_btn).performClick();
		assertEquals(View.VISIBLE, room.findViewById(R.id.danmu_lay).getVisibility());
		// With the box empty, sending only shows a toast. With text, the comment appears as
		// "name:text", the box is cleared and the input row hides.
		room.findViewById(R.id.send_danmu).performClick();
		assertEquals("评论内容不可为空!", ShadowToast.getTextOfLatestToast());
		EditText edit = room.findViewById(R.id.danmu_edit);
		edit.setText("你好");
		room.findViewById(R.id.send_danmu).performClick();
		ListView comments = room.findViewById(R.id.msg_listview);
		Backend.waitUntil(() -> comments.getAdapter().getCount() == 1);
		assertEquals("Anna:你好", comment(room, 0));
		assertEquals("", edit.getText().toString());
		assertEquals(View.GONE, room.findViewById(R.id.danmu_lay).getVisibility());
		as("4", "userEnterLive", "liveid", "101");
		// uid 4's markup must come back unchanged in the row's text, so the comment is shown as
		// literal text rather than rendered.
		as("4", "commentSend", "liveid", "101", "content", "<b>晚上好</b>", "type", "0");
		Backend.waitUntil(() -> comments.getAdapter().getCount() == 2);
		assertEquals("Dai:<b>晚上好</b>", comment(room, 1));

		// danmu_btn switches sending to the big horn. The next message shows in the laba views,
		// and the room's stored msgs then number 2.
		room.findViewById(R.id.danmu_btn).performClick();
		edit.setText("大家好");
		room.findViewById(R.id.send_danmu).performClick();
		Backend.waitUntil(() -> "大家好".equals(text(room, R.id.laba_content)));
		assertEquals("Anna", text(room, R.id.laba_username));
		assertEquals(2, room101().getJSONArray("msgs").size());

		// After the host, uid 2, mutes uid 1 through the server, the same send is refused with the
		// muted toast.
		as("2", "setUserSlience", "liveid", "101", "fuid", "1");
		edit.setText("还在吗");
		room.findViewById(R.id.send_danmu).performClick();
		waitForToast("您已被禁言");
	}

	/** Opens the profile card of the live's host (live_data) and waits for the server's answer. */
	private static View hostCard(PlayLiveActivity room) throws Exception {
		room.findViewById(R.id.live_data).performClick();
		View card = popup();
		// The card's fields are filled from the server's answer, so the wait is on the host's name
		// rather than on the popup appearing.
		Backend.waitUntil(() -> "Bo".equals(text(card, R.id.user_names)));
		return card;
	}

	@Test
	public void theProfileCardFollowsAndOpensTheUsersPages() throws Exception {
		PlayLiveActivity room = watch();
		View card = hostCard(room);
		// uid 1 already follows the host, so the button reads 已关注. One tap unfollows and removes
		// the 1-to-2 follow pair on the server; a second tap follows again.
		assertEquals("粉丝:1", text(card, R.id.haifan_num));
		assertEquals("送出:0", text(card, R.id.sendout_num));
		assertEquals("已关注", text(card, R.id.attention_btn));
		card.findViewById(R.id.attention_btn).performClick();
		Backend.waitUntil(() -> "关注".equals(text(card, R.id.attention_btn)));
		assertFalse(this.<JSONObject>server("data").getJSONArray("follows").contains(new JSONObject().fluentPut("uid", "1").fluentPut("fuid", "2")));
		card.findViewById(R.id.attention_btn).performClick();
		Backend.waitUntil(() -> "已关注".equals(text(card, R.id.attention_btn)));

		card.findViewById(R.id.homepage_btn).performClick();
		// The homepage intent carries a UserDetailEntity, while the dynamic intent carries a Login
		// under the same key, each for uid 2.
		Intent home = shadowOf(room).peekNextStartedActivity();
		assertEquals("2", ((UserDetailEntity) home.getSerializableExtra("UserDetailEntity")).getUid());
		Backend.next(room, HomePageActivity.class);
		card.findViewById(R.id.dynamic_btn).performClick();
		Intent dynamic = shadowOf(room).peekNextStartedActivity();
		assertEquals("2", ((Login) dynamic.getSerializableExtra("UserDetailEntity")).uid);
		Backend.next(room, MygradesActivity.class);
	}

	/** With the network down, the room's profile card and its messages each hide the progress dialog and tell of the failure. */
	static void profileCardAndMessagesSayTheNetworkFailed(Backend backend, Activity room) throws InterruptedException {
		String error = room.getString(R.string.network_error);
		// The backend goes offline before either tap, so both loads fail. Each wait also needs the
		// latest dialog hidden, so a progress dialog left showing fails it.
		backend.offline();
		room.findViewById(R.id.live_data).performClick();
		Backend.waitUntil(() -> ShadowToast.showedToast(error) && !ShadowDialog.getLatestDialog().isShowing());
		// Clearing the toasts makes the second check see only the toast from the messages' load.
		ShadowToast.reset();
		room.findViewById(R.id.msg_live_btn).performClick();
		Backend.waitUntil(() -> ShadowToast.showedToast(error) && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theProfileCardAndMessagesLoadingWhileOfflineSayTheNetworkFailed() throws Exception {
		PlayLiveActivity room = watch();
		profileCardAndMessagesSayTheNetworkFailed(backend, room);
	}

	@Test
	public void closingTheRoomStopsItsGiftTimer() throws Exception {
		// Threads alive before the room opens are recorded, so only timers started by the room are
		// counted. java.util.Timer threads are named "Timer-" followed by a number.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		watch();
		List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).collect(Collectors.toList());
		assertEquals(1, timers.size());
		// Taking the room through pause, stop and destroy must end its single timer thread within
		// the 5 s join.
		controller.pause().stop().destroy();
		timers.get(0).join(5000);
		assertFalse(timers.get(0).isAlive());
	}

	@Test
	public void aReportIsKeptByTheServerButNotOfOneself() throws Exception {
		PlayLiveActivity room = watch();
		// The report from the host card is stored on the server with type 2, the typed text and
		// fuid 2, and its popup closes.
		hostCard(room).findViewById(R.id.jubao).performClick();
		PopupWindow report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("您为什么要举报Bo?", text(report.getContentView(), R.id.report_user));
		((RadioButton) report.getContentView().findViewById(R.id.report_radio1)).setChecked(true);
		((EditText) report.getContentView().findViewById(R.id.report_edit)).setText("广告");
		report.getContentView().findViewById(R.id.report_btn).performClick();
		waitForToast("举报成功");
		assertFalse(report.isShowing());
		JSONObject kept = this.<JSONObject>server("data").getJSONArray("reports").getJSONObject(0);
		assertEquals("2", kept.getString("type"));
		assertEquals("广告", kept.getString("content"));
		assertEquals("2", kept.getString("fuid"));

		AdapterView<?> viewers = room.findViewById(R.id.hor_listview);
		// The first viewer row is uid 1 itself. Reporting from that card is refused with 不能举报自己,
		// and the server still holds only one report.
		viewers.getAdapter().getView(0, null, viewers).findViewById(R.id.user_head).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View own = popup();
		Backend.waitUntil(() -> "Anna".equals(text(own, R.id.user_names)));
		own.findViewById(R.id.jubao).performClick();
		popup().findViewById(R.id.report_btn).performClick();
		waitForToast("不能举报自己");
		assertEquals(1, this.<JSONObject>server("data").getJSONArray("reports").size());
	}

	@Test
	public void anAdminMutesAViewerFromHisComment() throws Exception {
		PlayLiveActivity room = watch();
		as("4", "userEnterLive", "liveid", "101");
		as("4", "commentSend", "liveid", "101", "content", "hi", "type", "0");
		ListView comments = room.findViewById(R.id.msg_listview);
		Backend.waitUntil(() -> comments.getAdapter().getCount() == 1);
		View row = comments.getAdapter().getView(0, null, comments);
		// Tapping uid 4's comment opens that user's card. Menu item 0 on the head is refused for a
		// non-host. Once the host has made uid 1 an admin, item 2 mutes the user, and the server
		// then answers uid 4's next comment with the muted message.
		row.findViewById(R.id.msg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View card = popup();
		Backend.waitUntil(() -> "Dai".equals(text(card, R.id.user_names)));
		card.findViewById(R.id.pop_userhead).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitForToast("只有主播可以设置管理");

		as("2", "setLiveAdmin", "liveid", "101", "fuid", "1");
		card.findViewById(R.id.pop_userhead).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		waitForToast("禁言成功");
		assertEquals("您已被禁言", as("4", "commentSend", "liveid", "101", "content", "hi", "type", "0")
				.getJSONObject("state").getString("msg"));
	}

	@Test
	public void theMessagesPagerListsFriendsAndOthersAndOpensAChat() throws Exception {
		// The message is sent before the room opens, so the pager's lists already include uid 4
		// when they first load: uid 2 is in the friends list and uid 4 is among the others.
		as("4", "sendMessage", "touid", "1", "content", "你好");
		PlayLiveActivity room = watch();
		room.findViewById(R.id.msg_live_btn).performClick();
		View pager = popup();
		Backend.waitUntil(() -> pager.findViewById(R.id.list_view) != null && pager.findViewById(R.id.noatlist_view) != null
				&& ((ListView) pager.findViewById(R.id.list_view)).getAdapter() != null
				&& ((ListView) pager.findViewById(R.id.noatlist_view)).getAdapter() != null);
		ListView friends = pager.findViewById(R.id.list_view);
		ListView others = pager.findViewById(R.id.noatlist_view);
		assertEquals(1, friends.getAdapter().getCount());
		assertEquals("2", ((Login) friends.getAdapter().getItem(0)).uid);
		assertEquals("4", ((Login) others.getAdapter().getItem(0)).uid);
		friends.performItemClick(null, 0, 0);
		// Tapping the friend starts ChatMainActivity from the room, with that user's Login as the
		// data extra.
		ChatMainActivity chat = Backend.next(room, ChatMainActivity.class);
		assertEquals("2", ((Login) chat.getIntent().getSerializableExtra("data")).uid);
	}

	@Test
	public void shareScreenshotAndTheCoinRanking() throws Exception {
		PlayLiveActivity room = watch();
		room.findViewById(R.id.share_live_btn).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.share_wechat).performClick();
		// The WeChat share is tapped and the looper idled before the close, so the close must
		// still work after the share has run.
		shadowOf(Looper.getMainLooper()).idle();
		share.getContentView().findViewById(R.id.share_close).performClick();
		assertFalse(share.isShowing());

		room.findViewById(R.id.shear_live_btn).performClick();
		String saved = ShadowToast.getTextOfLatestToast();
		assertTrue(saved, saved.startsWith("截图已保存到"));
		// The screenshot toast carries the saved path after its prefix, and the file at that path
		// must not be empty.
		assertTrue(new File(saved.substring("截图已保存到".length())).length() > 0);

		room.findViewById(R.id.piaoshu_).performClick();
		MyhaibiActivity ranking = Backend.next(room, MyhaibiActivity.class);
		ListView givers = ranking.findViewById(R.id.list_view);
		Backend.waitUntil(() -> givers.getAdapter() != null && givers.getAdapter().getCount() > 0);
		assertEquals("4", ((UserDetailEntity) givers.getAdapter().getItem(0)).getUid());
		// Nothing beyond the ranking screen was started, so the share and the screenshot launched
		// no other activity.
		assertNull(shadowOf(room).getNextStartedActivity());
	}
}
