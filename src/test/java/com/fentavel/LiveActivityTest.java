/*
 * Robolectric tests for the host's side of a live room. Each test logs in through the Backend rule
 * and starts a live with StartLiveFragmentTest.startLive, then waits until LiveActivity has opened
 * a camera and connected its H264Encoder, reading those private fields through ReflectionHelpers.
 * device() fakes the phone before every test with two shadow cameras and a shadow H.264 encoder,
 * and DeviceCodec's static counters are shared by all tests and reset there. Other accounts act
 * through viewer(), which posts straight to the server, and the test then polls the room's views
 * until the pushed event appears.
 */
package com.fentavel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentavel.Entity.LiveListEntity;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.StartLiveEntity;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.activity.live.LiveActivity;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanInfo;
import com.util.video.H264Encoder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both shadows replace the framework classes for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { StartLiveFragmentTest.CityGeocoder.class, LiveActivityTest.DeviceCodec.class })
public class LiveActivityTest {

	/** The host's codec: it counts the codecs released, and has no free input buffer while busy. */
	@Implements(MediaCodec.class)
	public static class DeviceCodec extends ShadowMediaCodec {
		/**
		 * Static because each MediaCodec gets its own shadow, and the count has to span all of
		 * them.
		 */
		static int released;
		/**
		 * While true, asking for an input buffer returns -1, the value MediaCodec uses for "try
		 * again later".
		 */
		static boolean busy;

		@Implementation
		protected void native_release() {
			// Counts every release of any codec; the base shadow's release is not called.
			released++;
		}

		@Implementation
		protected int native_dequeueInputBuffer(long timeoutUs) {
			// When not busy, the base shadow hands out a buffer as usual.
			return busy ? -1 : super.native_dequeueInputBuffer(timeoutUs);
		}
	}

	@Rule
	public Backend backend = new Backend();

	/** The host's device: a back camera (0) and a front one (1), and an H.264 encoder that makes an IDR slice of each frame. */
	@Before
	public void device() {
		// Shadow statics outlive a test in the same JVM, so they are cleared before each one.
		DeviceCodec.released = 0;
		DeviceCodec.busy = false;
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
		// Registers a fake video/avc encoder with 262144-byte input and output buffers; the lambda
		// runs once for each queued input buffer.
		ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 18, 1 << 18, (in, out) -> {
			// Every output starts with these five bytes, which the recording test expects at the
			// head of the record file.
			out.put(new byte[] { 0, 0, 0, 1, 0x65 });
			// Then the first three bytes of the frame follow; absolute get does not move the
			// buffer. With all-zero frames, each output is 00 00 00 01 65 00 00 00.
			out.put(new byte[] { in.get(0), in.get(1), in.get(2) });
		}));
	}

	/** The camera that the room opens after before, once the stream is connected. */
	private static Camera camera(LiveActivity live, Camera before) throws InterruptedException {
		// Passing a previous camera makes a flip wait for the new one rather than return the old
		// one. The private field names m_Camera and encoder must match LiveActivity, or every test
		// here fails.
		Backend.waitUntil(() -> ReflectionHelpers.getField(live, "m_Camera") != null
				&& ReflectionHelpers.getField(live, "m_Camera") != before
				&& ((H264Encoder) ReflectionHelpers.getField(live, "encoder")).IsConnected());
		return ReflectionHelpers.getField(live, "m_Camera");
	}

	private static Camera camera(LiveActivity live) throws InterruptedException {
		// With null, any opened camera counts.
		return camera(live, null);
	}

	/** The host anna's room with her push service running, and viewer bo in it. */
	private LiveActivity roomWithBo() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		// Without the push service, the viewer's entry would not reach the room.
		backend.pushService(main);
		LiveActivity live = StartLiveFragmentTest.startLive(main, "西湖夜游");
		// Account 2 enters the live; the tests read code 0 as success.
		assertEquals(0, viewer("2", "userEnterLive", "liveid", liveid(live)).getIntValue("code"));
		AdapterView<?> viewers = (AdapterView<?>) live.findViewById(R.id.hor_listview);
		// Exactly one row: the viewer who just entered.
		Backend.waitUntil(() -> viewers.getAdapter() != null && viewers.getAdapter().getCount() == 1);
		return live;
	}

	/** Taps bo's avatar among the viewers and waits for his profile card. */
	private static View boCard(LiveActivity live) throws InterruptedException {
		((ViewGroup) live.findViewById(R.id.hor_listview)).getChildAt(0).findViewById(R.id.user_head).performClick();
		// Runs the work the click posted, so the profile popup exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The name is filled in after a server reply, so the card is polled.
		Backend.waitUntil(() -> "Bo".equals(((TextView) card.findViewById(R.id.user_names)).getText().toString()));
		return card;
	}

	/** The live that the room hosts. */
	private static String liveid(LiveActivity live) {
		// The live id comes from the StartLiveEntity that started the room.
		return ((StartLiveEntity) live.getIntent().getSerializableExtra("StartLiveEntity")).getLiveid();
	}

	/** What another account (uid) asks the server: the app hosts one user at a time. */
	private static JSONObject viewer(String uid, String call, String... keyValues) throws IOException {
		// keyValues alternates key and value, so an odd count would read past the end of the
		// array.
		StringBuilder form = new StringBuilder("uid=" + uid);
		for (int i = 0; i < keyValues.length; i += 2) {
			// Only values are URL-encoded, since they may hold Chinese text.
			form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
		}
		// setDoOutput(true) turns the request into a POST of the form body.
		HttpURLConnection conn = (HttpURLConnection) new URL(WeiYuanInfo.getServer() + call).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		try (InputStream in = conn.getInputStream()) {
			// Only the "state" object is returned; callers read its code or msg.
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("state");
		}
	}

	/** The texts that a list shows, row by row. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row, so this works even before the
			// list has laid out any rows.
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.msg)).getText().toString());
		}
		return out;
	}

	private static void confirm(int button, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message is checked first, so a click never lands on some other dialog.
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
	}

	@Test
	public void theFrontCameraIsPreviewedEncodedAndPushed() throws Exception {
		LiveActivity live = StartLiveFragmentTest.startLive(backend.logIn("anna", "anna123"), "西湖夜游");
		Camera camera = camera(live);
		// Id 1 is the front camera added in device().
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(((SurfaceView) live.findViewById(R.id.camView)).getHolder(), shadowOf(camera).getPreviewDisplay());
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A YUV 4:2:0 preview frame takes 1.5 bytes per pixel; e.g. 640x480 gives 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int i = 0; i < 3; i++) {
			shadowOf(camera).invokePreviewCallback(frame);
		}
		File record = new File(ReflectionHelpers.<String>getField(live, "m_mp4file"));
		byte[] bytes = Files.readAllBytes(record.toPath());
		// The record file starts with the fake encoder's first output.
		assertArrayEquals(new byte[] { 0, 0, 0, 1, 0x65 }, Arrays.copyOf(bytes, 5));
		assertArrayEquals(new byte[] { 0, 0, 0, 1, 9, 0x30 }, Arrays.copyOfRange(bytes, bytes.length - 6, bytes.length));
	}

	// The encoder is made busy only after the camera opens, so the first frame finds no input
	// buffer, and the room must release that encoder once.
	@Test
	public void anEncoderWithNoFreeInputBufferIsReleased() throws Exception {
		LiveActivity live = StartLiveFragmentTest.startLive(backend.logIn("anna", "anna123"), "西湖夜游");
		Camera camera = camera(live);
		Camera.Size size = camera.getParameters().getPreviewSize();
		DeviceCodec.busy = true;
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertEquals(1, DeviceCodec.released);
	}

	@Test
	public void flippingAndClosingReleaseTheEncoderAndClosingDisconnectsAndStopsTheGiftTimer() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		StartLiveFragmentTest.filledIn(main, "西湖夜游").findViewById(R.id.start_btn).performClick();
		Backend.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		// Built by hand rather than through startLive so the test can drive pause, stop and
		// destroy itself.
		ActivityController<LiveActivity> room = Robolectric.buildActivity(LiveActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		LiveActivity live = room.get();
		Camera front = camera(live);
		// This button opens the popup that holds the flip entry.
		live.findViewById(R.id.gift1_live_btn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lay_overturn).performClick();
		camera(live, front);
		// A flip releases the old encoder.
		assertEquals(1, DeviceCodec.released);
		live.findViewById(R.id.close_live_btn).performClick();
		// The negative button declines to save the live.
		confirm(DialogInterface.BUTTON_NEGATIVE, "是否保存直播?");
		Backend.waitUntil(live::isFinishing);
		room.pause().stop().destroy();
		// Closing releases the second encoder, for two in total.
		assertEquals(2, DeviceCodec.released);
		assertFalse(((H264Encoder) ReflectionHelpers.getField(live, "encoder")).IsConnected());
		Timer gifts = ReflectionHelpers.getField(ReflectionHelpers.getField(live, "giftManger"), "timer");
		// Timer.schedule throws IllegalStateException once the timer is cancelled, which proves
		// the gift timer was stopped.
		assertThrows(IllegalStateException.class, () -> gifts.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	@Test
	public void aPhoneWithoutAFrontCameraStreamsFromItsBackOne() throws Exception {
		// Drops both cameras from device() and adds back only the back one as id 0.
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		LiveActivity live = StartLiveFragmentTest.startLive(backend.logIn("anna", "anna123"), "西湖夜游");
		assertTrue(shadowOf(camera(live)).isPreviewing());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void closingAndSavingEndsTheLiveAndKeepsItsReplay() throws Exception {
		LiveActivity live = StartLiveFragmentTest.startLive(backend.logIn("anna", "anna123"), "西湖夜游");
		Camera camera = camera(live);
		live.findViewById(R.id.close_live_btn).performClick();
		// The positive button saves the live.
		confirm(DialogInterface.BUTTON_POSITIVE, "是否保存直播?");
		Backend.waitUntil(live::isFinishing);
		assertTrue(shadowOf(camera).isReleased());
		// The ended live must no longer be listed.
		for (LiveListEntity listed : WeiYuanCommon.getWeiYuanInfo().liveList("", "", "2")) {
			assertNotEquals(liveid(live), listed.getLiveid());
		}
		// The host is account 1, and the saved live is the first replay.
		assertEquals(liveid(live), WeiYuanCommon.getWeiYuanInfo().replay("1").getData().get(0).getLiveid());
	}

	@Test
	public void backWithoutSavingDropsTheLive() throws Exception {
		LiveActivity live = StartLiveFragmentTest.startLive(backend.logIn("anna", "anna123"), "西湖夜游");
		Camera camera = camera(live);
		// true means the room handled the back key itself.
		assertTrue(live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		confirm(DialogInterface.BUTTON_NEGATIVE, "是否保存直播?");
		Backend.waitUntil(live::isFinishing);
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(WeiYuanCommon.getWeiYuanInfo().replay("1").getData().isEmpty());
		// Stopping again as the host fails, which shows the live was already ended rather than
		// left running.
		assertEquals("直播不存在或已结束", viewer("1", "stopLive", "liveid", liveid(live), "isSave", "1").getString("msg"));
	}

	@Test
	public void aViewersEntryCommentGiftAndLikeShowInTheHostsRoom() throws Exception {
		LiveActivity live = roomWithBo();
		String liveid = liveid(live);
		// The room shows the host's id, 1.
		assertEquals("1", ((TextView) live.findViewById(R.id.live_id)).getText().toString());
		viewer("2", "commentSend", "liveid", liveid, "content", "好美", "type", "0");
		ListView comments = (ListView) live.findViewById(R.id.msg_listview);
		// A comment shows as nickname, colon, text.
		Backend.waitUntil(() -> comments.getAdapter() != null && rows(comments).contains("Bo:好美"));
		viewer("2", "sendGift", "liveid", liveid, "giftid", "2");
		TextView coins = (TextView) live.findViewById(R.id.haigold);
		Backend.waitUntil(() -> "505".equals(coins.getText().toString()));
		List<View> hearts = new ArrayList<View>();
		((ViewGroup) live.findViewById(R.id.periscope)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				hearts.add(child);
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		viewer("2", "praiseLive", "liveid", liveid);
		// One like adds exactly one heart.
		Backend.waitUntil(() -> hearts.size() == 1);
	}

	@Test
	public void theHostsCommentAndBigHornReachTheRoom() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		backend.pushService(main);
		LiveActivity live = StartLiveFragmentTest.startLive(main, "西湖夜游");
		View drawer = live.findViewById(R.id.danmu_lay);
		EditText edit = (EditText) live.findViewById(R.id.danmu_edit);
		// Opens the comment drawer.
		live.findViewById(R.id.screenmsg_btn).performClick();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		live.findViewById(R.id.send_danmu).performClick();
		// An empty comment is refused with a toast and never sent.
		assertEquals("评论内容不可为空!", ShadowToast.getTextOfLatestToast());
		edit.setText("欢迎");
		live.findViewById(R.id.send_danmu).performClick();
		ListView comments = (ListView) live.findViewById(R.id.msg_listview);
		Backend.waitUntil(() -> comments.getAdapter() != null && rows(comments).contains("Anna:欢迎"));
		// Sending closes the drawer and clears the field.
		assertEquals(View.GONE, drawer.getVisibility());
		assertEquals("", edit.getText().toString());
		// Switches the drawer to big-horn messages.
		live.findViewById(R.id.danmu_btn).performClick();
		edit.setText("大家好");
		live.findViewById(R.id.send_danmu).performClick();
		TextView horn = (TextView) live.findViewById(R.id.laba_content);
		Backend.waitUntil(() -> "大家好".equals(horn.getText().toString()));
		assertEquals("Anna", ((TextView) live.findViewById(R.id.laba_username)).getText().toString());
		// A big-horn message does not add a comment row.
		assertEquals(1, rows(comments).size());
	}

	@Test
	public void thePopupFlipsToTheBackCameraAndOpensTheShares() throws Exception {
		LiveActivity live = StartLiveFragmentTest.startLive(backend.logIn("anna", "anna123"), "西湖夜游");
		Camera front = camera(live);
		live.findViewById(R.id.gift1_live_btn).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.lay_overturn).performClick();
		Camera back = camera(live, front);
		// Flipping releases the front camera before opening id 0.
		assertTrue(shadowOf(front).isReleased());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(back).isPreviewing());
		popup.findViewById(R.id.lay_share).performClick();
		View shares = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shares.findViewById(R.id.share_qq).performClick();
		// Runs whatever the share click posted, then checks that the room is still open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(live.isFinishing());
	}

	@Test
	public void theScreenshotIsSaved() throws Exception {
		LiveActivity live = StartLiveFragmentTest.startLive(backend.logIn("anna", "anna123"), "西湖夜游");
		live.findViewById(R.id.shear_live_btn).performClick();
		String text = ShadowToast.getTextOfLatestToast();
		// The toast is the prefix followed by the saved file's path.
		assertTrue(text, text.startsWith("截图已保存到"));
		assertTrue(new File(text.substring("截图已保存到".length())).length() > 0);
	}

	@Test
	public void aViewersCardFollowsAndOpensHisPages() throws Exception {
		LiveActivity live = roomWithBo();
		View card = boCard(live);
		TextView follow = (TextView) card.findViewById(R.id.attention_btn);
		// The card starts as followed, so the click below unfollows.
		assertEquals("已关注", follow.getText().toString());
		follow.performClick();
		Backend.waitUntil(() -> "关注".equals(follow.getText().toString()));
		// The server agrees that the host no longer follows account 2.
		assertEquals("0", WeiYuanCommon.getWeiYuanInfo().userDetail("2").getIsAttention());
		card.findViewById(R.id.homepage_btn).performClick();
		Intent home = shadowOf(live).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("2", ((UserDetailEntity) home.getSerializableExtra("UserDetailEntity")).getUid());
		card.findViewById(R.id.dynamic_btn).performClick();
		Intent dynamic = shadowOf(live).getNextStartedActivity();
		assertEquals(MygradesActivity.class.getName(), dynamic.getComponent().getClassName());
		// The dynamic page gets a Login under the UserDetailEntity key.
		assertEquals("2", ((Login) dynamic.getSerializableExtra("UserDetailEntity")).uid);
	}

	@Test
	public void theHostMakesAViewerAdminMutesAndReportsHim() throws Exception {
		LiveActivity live = roomWithBo();
		View card = boCard(live);
		card.findViewById(R.id.pop_userhead).performClick();
		// Item 0 of the host's menu makes the viewer an admin and item 2 mutes him, as the toasts
		// confirm.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Backend.waitUntil(() -> "设置管理成功".equals(ShadowToast.getTextOfLatestToast()));
		card.findViewById(R.id.pop_userhead).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Backend.waitUntil(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server now refuses the muted viewer's comment.
		assertEquals("您已被禁言", viewer("2", "commentSend", "liveid", liveid(live), "content", "hi", "type", "0").getString("msg"));
		card.findViewById(R.id.jubao).performClick();
		View report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RadioButton) report.findViewById(R.id.report_radio1)).setChecked(true);
		report.findViewById(R.id.report_btn).performClick();
		Backend.waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theCoinRankingListsTheGivers() throws Exception {
		LiveActivity live = roomWithBo();
		// Gives gift 2 as account 2 so the ranking has a giver.
		assertEquals(0, viewer("2", "sendGift", "liveid", liveid(live), "giftid", "2").getIntValue("code"));
		live.findViewById(R.id.piaoshu_).performClick();
		MyhaibiActivity ranking = Backend.next(live, MyhaibiActivity.class);
		// The ranking is opened for the host, account 1.
		assertEquals("1", ranking.getIntent().getStringExtra("fuid"));
		TextView sum = (TextView) ranking.findViewById(R.id.laba_username);
		// The ranking is filled in from the server, so its total is polled.
		Backend.waitUntil(() -> "5".equals(sum.getText().toString()));
	}
}
