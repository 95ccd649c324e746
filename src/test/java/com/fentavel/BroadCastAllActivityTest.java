package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentavel.util.HorizontalListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.vov.vitamio.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class BroadCastAllActivityTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Logs the user in, runs his push service and opens, as the host does, the live broadcast 201
	 * (Bo's, watched by Chen) in the full-screen viewer with the intent's other extras; waits until
	 * its stream plays.
	 */
	private BroadCastAllActivity watch(String user, String password, Intent intent) throws Exception {
		MainActivity main = backend.logIn(user, password);
		backend.pushService(main);
		intent.setClass(main, BroadCastAllActivity.class).putExtra("id", 201).putExtra("tabID", 0);
		BroadCastAllActivity all = Robolectric.buildActivity(BroadCastAllActivity.class, intent).setup().get();
		VideoView video = all.findViewById(R.id.surface_broadAll_view);
		Backend.waitUntil(() -> video.getDuration() > 0 && (all.mProgressDialog == null || !all.mProgressDialog.isShowing()));
		return all;
	}

	private BroadCastAllActivity watch() throws Exception {
		return watch("anna", "anna123", new Intent());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
	}

	static void waitForToast(String text) throws InterruptedException {
		Backend.waitUntil(() -> ShadowToast.showedToast(text));
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The network is back; Chen streams, Anna enters, then Bo takes his live back (broadcast 201): the screen is told. */
	static void anchorTakesHisLiveBack(Backend backend) throws Throwable {
		backend.before();
		post("applyChange", "uid=3&live_id=201&fuid=");
		post("changeLiveIsNo", "uid=2&live_id=201&agree=1&sign=0");
		post("getBroadDetails", "uid=1&live_id=201");
		post("forceExLive", "uid=2&live_id=201");
		waitForToast("主播强制切屏");
	}

	/** Answers yes (or no) in the dialog shown last. */
	static void answer(boolean yes) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE
				: DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A call of another account, whom the app cannot host at the same time, straight to the backend. */
	static String post(String call, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("fentavel.server") + call).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The texts that a view draws. */
	static List<String> drawn(View view) {
		List<String> texts = new ArrayList<>();
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	@Test
	public void detailsShowTheLikesAndClockAndPlayTheAnchorsStream() throws Exception {
		BroadCastAllActivity all = watch();
		assertEquals("5", text(all, R.id.Text_broadAll_half_Love_Number));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		String[] clock = text(all, R.id.Text_broadAll_half_time).split(":");
		long shown = Long.parseLong(clock[0]) * 3600 + Long.parseLong(clock[1]) * 60 + Long.parseLong(clock[2]);
		assertEquals(System.currentTimeMillis() / 1000 - 1765900000, shown, 30);
		idle(1000);
		assertTrue(text(all, R.id.Text_broadAll_half_time).endsWith(String.format("%02d", (shown + 1) % 60)));
	}

	@Test
	public void aFailedCallTellsOfTheNetwork() throws Exception {
		BroadCastAllActivity all = watch();
		backend.after();
		all.findViewById(R.id.linear_broadAll_half_Love).performClick();
		waitForToast(all.getString(R.string.network_error));
	}

	@Test
	public void danmakuIsSentAndShownWithTheRooms() throws Exception {
		BroadCastAllActivity all = watch();
		all.findViewById(R.id.text_broadAll_Send).performClick();
		assertEquals("请输入信息!", toast());
		((EditText) all.findViewById(R.id.edit_broadAll_Send)).setText("hi");
		all.findViewById(R.id.text_broadAll_Send).performClick();
		waitForToast("发布弹幕成功");
		assertTrue(post("events", "uid=3").contains("\"content\":\"hi\""));
		post("addMyDanMu", "uid=3&live_id=201&content=from3");
		View danmaku = all.findViewById(R.id.sv_danmaku);
		Backend.waitUntil(() -> {
			idle(50);
			return drawn(danmaku).contains("from3");
		});
		assertTrue(drawn(danmaku).contains("hi"));
	}

	@Test
	public void likeCountsOnTheServerAndTheRoomSeesIt() throws Exception {
		BroadCastAllActivity all = watch();
		all.findViewById(R.id.linear_broadAll_half_Love).performClick();
		waitForToast("点赞成功");
		Backend.waitUntil(() -> text(all, R.id.Text_broadAll_half_Love_Number).equals("6"));
		assertTrue(post("events", "uid=3").contains("fentavel_broad_live_add_zan"));
	}

	@Test
	public void reportIsAskedThenSentOnceAUser() throws Exception {
		BroadCastAllActivity all = watch();
		all.findViewById(R.id.Imag_broadAll_Half_Title_Dun).performClick();
		assertEquals("确定举报该播主?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(true);
		waitForToast("举报播主成功!");
		all.findViewById(R.id.Imag_broadAll_Half_Title_Dun).performClick();
		answer(true);
		waitForToast("您已举报过该播主");
	}

	@Test
	public void switchAskedOfTheAnchorOpensTheNewLiveOnceAgreed() throws Exception {
		BroadCastAllActivity all = watch();
		all.findViewById(R.id.Imag_broadAll_Half_Title_Shou).performClick();
		answer(true);
		waitForToast("与播主切屏的申请已经提交!");
		post("changeLiveIsNo", "uid=2&live_id=201&agree=0&sign=0");
		waitForToast("切屏被拒绝");
		ShadowToast.reset();
		all.findViewById(R.id.Imag_broadAll_Half_Title_Shou).performClick();
		answer(true);
		waitForToast("与播主切屏的申请已经提交!");
		post("changeLiveIsNo", "uid=2&live_id=201&agree=1&sign=0");
		Backend.waitUntil(all::isFinishing);
		BroadMainNewLive live = Backend.next(all, BroadMainNewLive.class);
		assertEquals(201, live.getIntent().getIntExtra("id", 0));
		assertEquals(2, live.getIntent().getIntExtra("BroadMainID", 0));
	}

	@Test
	public void switchAskedByTheAnchorIsAnsweredInTheDialog() throws Exception {
		BroadCastAllActivity all = watch();
		post("applyChange", "uid=2&live_id=201&fuid=1");
		Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("播主申请与你切屏直播", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(false);
		waitForToast("拒绝成功!");
		assertTrue(post("events", "uid=2").contains("fentavel_broad_live_apply_change_unagree"));
		post("applyChange", "uid=2&live_id=201&fuid=1");
		Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		answer(true);
		waitForToast("同意成功!");
		Backend.waitUntil(all::isFinishing);
		assertTrue(Backend.next(all, BroadMainNewLive.class).getIntent().getBooleanExtra("isHalfGo", false));
	}

	@Test
	public void otherViewersSwitchToTheStreamOfTheViewerAgreed() throws Exception {
		BroadCastAllActivity all = watch();
		VideoView video = all.findViewById(R.id.surface_broadAll_view);
		idle(5000);
		post("applyChange", "uid=3&live_id=201&fuid=");
		post("changeLiveIsNo", "uid=2&live_id=201&agree=1&sign=0");
		waitForToast("切屏被同意half");
		Backend.waitUntil(() -> video.getDuration() > 0 && video.getCurrentPosition() < 5000);
		assertFalse(all.isFinishing());
	}

	/** Switches broadcast 201 to Anna's stream, then logs Bo, its anchor, in and opens it for him as the host does. */
	private BroadCastAllActivity anchorOfSwitchedLive() throws Exception {
		post("getBroadDetails", "uid=1&live_id=201");
		post("applyChange", "uid=1&live_id=201&fuid=");
		post("changeLiveIsNo", "uid=2&live_id=201&agree=1&sign=0");
		return watch("bo", "bo123", new Intent().putExtra("isLiveToThis", true).putExtra("newLiveUserID", "1")
				.putExtra("broadid", 2));
	}

	@Test
	public void anchorAgreesInTheDialogToTakeHisLiveBack() throws Exception {
		BroadCastAllActivity all = anchorOfSwitchedLive();
		post("applyChange", "uid=1&live_id=201&fuid=");
		Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("用户申请切回直播", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(true);
		waitForToast("同意成功!");
		Backend.waitUntil(all::isFinishing);
		assertTrue(Backend.next(all, BroadMainNewLive.class).getIntent().getBooleanExtra("isHalfBack", false));
	}

	@Test
	public void anchorWatchingHisSwitchedLiveForcesItBack() throws Exception {
		BroadCastAllActivity all = anchorOfSwitchedLive();
		all.findViewById(R.id.Imag_broadAll_Half_Title_Shou).performClick();
		assertEquals("强制切回直播?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(true);
		waitForToast("与播主切屏的申请已经提交!");
		Backend.waitUntil(all::isFinishing);
		assertTrue(Backend.next(all, BroadMainNewLive.class).getIntent().getBooleanExtra("isHalfBack", false));
		assertTrue(post("getBroadDetails", "live_id=201").contains("\"current_user_id\":\"0\""));
	}

	@Test
	public void muteSilencesTheSoundUntilTappedAgain() throws Exception {
		BroadCastAllActivity all = watch();
		AudioManager audio = (AudioManager) all.getSystemService(Context.AUDIO_SERVICE);
		all.findViewById(R.id.Imag_broadAll_Half_Title_Mai).performClick();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		all.findViewById(R.id.Imag_broadAll_Half_Title_Mai).performClick();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void screenshotIsSavedAsAPicture() throws Exception {
		BroadCastAllActivity all = watch();
		all.findViewById(R.id.Imag_broadAll_Half_Title_Jian).performClick();
		assertTrue(toast(), toast().startsWith("截图已保存到"));
		assertTrue(new File(toast().substring("截图已保存到".length())).length() > 0);
	}

	@Test
	public void shareOffersThePlatformsAndTellsItsResult() throws Exception {
		BroadCastAllActivity all = watch();
		all.findViewById(R.id.Imag_broadAll_Half_Title_Fen).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitForToast("分享失败");
	}

	@Test
	public void viewerStripAndCardsOpenTheViewersAndTheAnchorsPages() throws Exception {
		BroadCastAllActivity all = watch();
		all.findViewById(R.id.imag_broadAll_half_toAll).performClick();
		HorizontalListView strip = all.findViewById(R.id.id_lookuser_list_horizontal_halfall_broadAll);
		assertEquals(View.VISIBLE, strip.getVisibility());
		Backend.waitUntil(() -> text(all, R.id.Text_broadAll_halfall_looknumber).equals("2"));
		idle(100);
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Chen", ((TextView) card.getContentView().findViewById(R.id.popup_name)).getText().toString());
		card.getContentView().findViewById(R.id.popup_info).performClick();
		idle(0);
		Intent user = shadowOf(all).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("3", user.getStringExtra("uid"));
		all.findViewById(R.id.imag_broadAll_user_pictrue).performClick();
		card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Bo", ((TextView) card.getContentView().findViewById(R.id.popup_name)).getText().toString());
		card.getContentView().findViewById(R.id.popup_home).performClick();
		idle(0);
		BroadCastMainInfoActivity info = Backend.next(all, BroadCastMainInfoActivity.class);
		Backend.waitUntil(() -> text(info, R.id.text_myinfo_broad_zan).equals("共收到17个赞"));
		assertEquals("共直播2个视频", text(info, R.id.text_myinfo_broad_number));
		GridView lives = info.findViewById(R.id.Grid_myinfo_broad_all);
		lives.performItemClick(null, 1, 1);
		Intent replay = shadowOf(info).getNextStartedActivity();
		assertEquals(202, replay.getIntExtra("id", 0));
		assertEquals(1, replay.getIntExtra("tabID", 0));
	}

	@Test
	public void leavingTakesTheViewerOutOfTheRoom() throws Exception {
		BroadCastAllActivity all = watch();
		assertTrue(post("getBroadDetails", "live_id=201").contains("\"viewers\":\"2\""));
		all.findViewById(R.id.Button_broadAll_Imag_Back).performClick();
		assertTrue(all.isFinishing());
		Backend.waitUntil(() -> post("getBroadDetails", "live_id=201").contains("\"viewers\":\"1\""));
	}

	@Test
	public void leavingBeforeTheDetailsArriveLeavesNoClockRunning() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		Intent intent = new Intent(main, BroadCastAllActivity.class).putExtra("id", 201).putExtra("tabID", 0)
				.putExtra("newLiveUserID", "2");
		BroadCastAllActivity all = Robolectric.buildActivity(BroadCastAllActivity.class, intent).create().destroy().get();
		Backend.waitUntil(() -> text(all, R.id.Text_broadAll_half_Love_Number).equals("5"));
		idle(2000);
		String clock = text(all, R.id.Text_broadAll_half_time);
		idle(2000);
		assertEquals(clock, text(all, R.id.Text_broadAll_half_time));
	}

	@Test
	public void withoutItsDetailsTheScreenIgnoresTheAvatarAndFollowsTheAnchorTakingHisLiveBack() throws Throwable {
		MainActivity main = backend.logIn("anna", "anna123");
		backend.pushService(main);
		backend.offline();
		Intent intent = new Intent(main, BroadCastAllActivity.class).putExtra("id", 201).putExtra("tabID", 0);
		BroadCastAllActivity all = Robolectric.buildActivity(BroadCastAllActivity.class, intent).setup().get();
		waitForToast(all.getString(R.string.network_error));
		all.findViewById(R.id.imag_broadAll_user_pictrue).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		anchorTakesHisLiveBack(backend);
		VideoView video = all.findViewById(R.id.surface_broadAll_view);
		long[] longestStep = { 0 };
		Backend.waitUntil(() -> {
			long start = System.currentTimeMillis();
			idle(0);
			longestStep[0] = Math.max(longestStep[0], System.currentTimeMillis() - start);
			return video.getDuration() > 0;
		});
		assertTrue("the screen was held " + longestStep[0] + " ms", longestStep[0] < 2000);
	}
}
