/*
 * Exercises the start-live tab of MainActivity against the Backend rule. It uses a Geocoder shadow
 * that knows one position and the LocationManager shadow to place the host. The static helpers
 * chain together: open the tab, simulate a position, tap the city row, type a title and tap start.
 * They are package-visible so that other tests can reach a running LiveActivity the same way. The
 * tests cover locating and its cancellation, the order of the start checks, sharing, a server
 * refusal, network loss and the topic screen's result.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentavel.Entity.LiveListEntity;
import com.fentavel.Entity.StartLiveEntity;
import com.fentavel.activity.live.AddTopicActivity;
import com.fentavel.activity.live.LiveActivity;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.widget.CustomProgressDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLiveFragmentTest.CityGeocoder.class)
public class StartLiveFragmentTest {

	/** The host's geocoder: it knows Hangzhou's position. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {

		/**
		 * Returning true tells callers a geocoder is available, so the code goes on to
		 * getFromLocation.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * Answers with "杭州" only within 0.1 degrees of 30.27, 120.15, for example 30.30, 120.10.
		 * Any other position gets an empty list, which leaves the code with no city.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			List<Address> found = new ArrayList<Address>();
			if (Math.abs(latitude - 30.27) < 0.1 && Math.abs(longitude - 120.15) < 0.1) {
				Address address = new Address(Locale.CHINA);
				address.setLocality("杭州");
				found.add(address);
			}
			return found;
		}
	}

	@Rule
	public Backend backend = new Backend();

	/** Logs in and opens the room tab. */
	static View roomTab(MainActivity main) {
		// The tab's fragment is added under the tag "tab1", and its view is ready only after the
		// main looper has run.
		main.findViewById(R.id.tab_room_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = main.getFragmentManager().findFragmentByTag("tab1");
		return tab.getView();
	}

	/** Puts the host at latitude, longitude. */
	static void setPosition(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		// The shadow hands the fix to the listeners registered at that moment.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
	}

	/** Taps the city row and waits for the city of the host's position. */
	static void locate(View room) throws InterruptedException {
		room.findViewById(R.id.privacy_lay).performClick();
		TextView city = (TextView) room.findViewById(R.id.privacy_btn);
		// The city text stays empty until locating succeeds, so its first non-empty value marks
		// the end.
		Backend.waitUntil(() -> city.getText().length() > 0);
	}

	/** The room tab of main with the host located in Hangzhou and the title typed. */
	static View filledIn(MainActivity main, String title) throws InterruptedException {
		View room = roomTab(main);
		// Here the position is simulated before the tap, while
		// locatingShowsTheCityOfTheHostsPosition sets it after the tap; both orders must end with
		// the city shown.
		setPosition(30.27, 120.15);
		locate(room);
		((EditText) room.findViewById(R.id.lived_title_ed)).setText(title);
		return room;
	}

	/** Starts a live titled title in Hangzhou from main and gives its room. */
	static LiveActivity startLive(MainActivity main, String title) throws InterruptedException {
		filledIn(main, title).findViewById(R.id.start_btn).performClick();
		// Tapping start only sends the request, so this waits for the intent that opens the room.
		Backend.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		return Backend.next(main, LiveActivity.class);
	}

	@Test
	public void locatingShowsTheCityOfTheHostsPosition() throws Exception {
		View room = roomTab(backend.logIn("anna", "anna123"));
		room.findViewById(R.id.privacy_lay).performClick();
		// The tap must show a CustomProgressDialog at once, while no position is known yet.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof CustomProgressDialog);
		assertTrue(progress.isShowing());
		setPosition(30.27, 120.15);
		TextView city = (TextView) room.findViewById(R.id.privacy_btn);
		Backend.waitUntil(() -> city.getText().length() > 0);
		assertEquals("杭州", city.getText().toString());
		// The dialog closes as soon as the city is shown.
		assertFalse(progress.isShowing());
		// A second tap on the row clears the city instead of locating again.
		room.findViewById(R.id.privacy_lay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", city.getText().toString());
	}

	@Test
	public void locatingWithoutACityCanBeCancelledAndEndsWithTheScreen() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		View room = roomTab(main);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		room.findViewById(R.id.privacy_lay).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Locating keeps a location listener registered until it ends.
		assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		// Backing out of the dialog cancels locating, and its listener must be unregistered.
		progress.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		room.findViewById(R.id.privacy_lay).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A fresh locate is left running while the activity is recreated; tearing the screen down
		// must also remove its listener.
		main.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void startingNeedsATitleAndACityThenOpensTheHostsRoom() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		View room = roomTab(main);
		// The checks run in order without a request: first an empty title toasts, then a missing
		// city toasts.
		room.findViewById(R.id.start_btn).performClick();
		assertEquals("请输入标题!", ShadowToast.getTextOfLatestToast());
		((EditText) room.findViewById(R.id.lived_title_ed)).setText("西湖夜游");
		room.findViewById(R.id.start_btn).performClick();
		assertEquals("请定位城市!", ShadowToast.getTextOfLatestToast());
		setPosition(30.27, 120.15);
		locate(room);
		room.findViewById(R.id.start_btn).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Backend.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertFalse(progress.isShowing());
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
		// The room is opened with a StartLiveEntity extra whose uid is the host's, "1" for this
		// login.
		StartLiveEntity live = (StartLiveEntity) intent.getSerializableExtra("StartLiveEntity");
		assertEquals("1", live.getUid());
		boolean listed = false;
		// The new live must also appear in the server's Hangzhou list, fetched through the app's
		// own client, with the typed title.
		for (LiveListEntity entity : WeiYuanCommon.getWeiYuanInfo().liveList("", "杭州", "2")) {
			listed |= entity.getLiveid().equals(live.getLiveid()) && "西湖夜游".equals(entity.getLiveTitle());
		}
		assertTrue(listed);
	}

	@Test
	public void withQqCheckedTheLiveIsSharedBeforeItsRoomOpens() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		View room = filledIn(main, "西湖夜游");
		((RadioButton) room.findViewById(R.id.qq_btn)).setChecked(true);
		room.findViewById(R.id.start_btn).performClick();
		Backend.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		// The QQ share is seen only through the log line that StartLiveFragment writes under its
		// tag; the room must still open afterwards.
		assertTrue(ShadowLog.getLogsForTag("StartLiveFragment").stream().anyMatch(log -> log.msg.startsWith("QQ 分享")));
		assertTrue(shadowOf(main).getNextStartedActivity().getSerializableExtra("StartLiveEntity") instanceof StartLiveEntity);
	}

	@Test
	public void aHostWhoIsLiveAlreadyGetsTheServersRefusal() throws Exception {
		// The server refuses a user who already has a live without an endtime; this test expects
		// "bo" to be such a user.
		MainActivity main = backend.logIn("bo", "bo123");
		filledIn(main, "第二场").findViewById(R.id.start_btn).performClick();
		Backend.waitUntil(() -> "您正在直播中".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the dialog is closed and no activity was started.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void startingWhileTheNetworkIsDownSaysSo() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		View room = filledIn(main, "西湖夜游");
		// The network goes down only after filling in, so locating still worked.
		backend.offline();
		room.findViewById(R.id.start_btn).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		Backend.waitUntil(() -> !progress.isShowing());
		assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theTopicTypedOnItsScreenBecomesTheTitle() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		View room = roomTab(main);
		room.findViewById(R.id.add_topic_btn).performClick();
		// The intent is peeked before Backend.next, because receiveResult matches the original
		// request to find its request code.
		Intent asked = shadowOf(main).peekNextStartedActivity();
		AddTopicActivity topic = Backend.next(main, AddTopicActivity.class);
		((EditText) topic.findViewById(R.id.edit_topic)).setText("#西湖#");
		topic.findViewById(R.id.add_topic_btn).performClick();
		assertTrue(topic.isFinishing());
		// Robolectric does not route results between activities, so the topic screen's code and
		// intent are handed to main by hand.
		shadowOf(main).receiveResult(asked, shadowOf(topic).getResultCode(), shadowOf(topic).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("#西湖#", ((EditText) room.findViewById(R.id.lived_title_ed)).getText().toString());
	}
}
