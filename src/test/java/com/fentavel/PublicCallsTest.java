/*
 * Exercises helpers that sit outside any screen. It covers a notifier built on the push service
 * and the manifest routing three actions to NotificationReceiver. It also covers the bundled
 * JSONStringer and two friend-list comparators. The rest round-trips news and card entities
 * through their text form, parses server answers about broadcasting, and checks FileTool's rename,
 * free-space and date-order helpers. Each test stands alone and shares only the application
 * context.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.fentavel.Entity.AppNewsItem;
import com.fentavel.Entity.Card;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.SNSMessage;
import com.fentavel.broadcast.ApplyBroadMainJson;
import com.fentavel.broadcast.BroadCastBean;
import com.fentavel.broadcast.BroadMainInfoBean;
import com.fentavel.broadcast.checkBroadMainSateJson;
import com.fentavel.global.FileTool;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;
import com.fentavel.org.json.JSONStringer;
import com.fentavel.receiver.AbstractNotifiy;
import com.fentavel.receiver.NotificationReceiver;
import com.fentavel.service.SnsService;
import com.fentavel.sortlist.PinyinComparator;
import com.fentavel.tools.MyComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aNotifierPostsThroughThePushServiceAndTheReceiverTakesItsThreeActions() {
		// create() runs the service's onCreate, so the notifier has a started service to take its
		// notification manager from.
		SnsService service = Robolectric.buildService(SnsService.class).create().get();
		AbstractNotifiy notifier = new AbstractNotifiy(service) {
			@Override
			public void notifiy(SNSMessage message) {
				// Posted under id 1, which is the id getNotification reads back below.
				getNotificationManager().notify(1, new Notification.Builder(getService()).setSmallIcon(R.drawable.logo)
						.setContentTitle(message.title).setContentText(message.content).build());
			}
		};
		SNSMessage message = new SNSMessage();
		message.title = "Bo";
		message.content = "你好";
		notifier.notifiy(message);
		Notification posted = shadowOf(notifier.getNotificationManager()).getNotification(1);
		assertEquals("Bo", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("你好", posted.extras.getString(Notification.EXTRA_TEXT));
		for (String action : new String[] { NotificationReceiver.ACTION_SHOW_NOTIFICATION,
				NotificationReceiver.ACTION_NOTIFICATION_SYSTEM, NotificationReceiver.ACTION_NOTIFICATION_CLEARED }) {
			// Resolves the receivers for each action; the first match must be
			// NotificationReceiver, which shows the manifest registers it for all three.
			List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(new Intent(action), 0);
			assertEquals(NotificationReceiver.class.getName(), receivers.get(0).activityInfo.name);
		}
	}

	@Test
	public void jsonStringerWritesOneTextInCascadeStyle() throws Exception {
		JSONStringer stringer = new JSONStringer();
		stringer.object().key("name").value("Bo \"B\"").key("tags").array().value(1).value(true).object().endObject()
				.endArray().key("level").value(2.5).endObject();
		// The quotes inside the name are escaped with backslashes, the nested empty object is
		// written as {}, and 2.5 keeps its fraction.
		assertEquals("{\"name\":\"Bo \\\"B\\\"\",\"tags\":[1,true,{}],\"level\":2.5}", stringer.toString());
		JSONStringer open = new JSONStringer();
		open.array().value("a");
		// While the array is still open the stringer has no complete text, so toString gives null.
		assertNull(open.toString());
		// A value inside an object with no key before it throws; calling object() after the
		// top-level value closed also throws, so one stringer writes only one text.
		assertThrows(JSONException.class, () -> new JSONStringer().object().value("no key"));
		assertThrows(JSONException.class, () -> stringer.object());
	}

	@Test
	public void aFriendListSortsByPinyinWithAtFirstAndHashLast() {
		// 64 friends, several under "@", "#", "↑" and "☆": a comparator that breaks its contract makes this sort throw.
		String keys = "ABCDEFGHIJKLMNOPQRSTUVWXYZ##@↑☆";
		// A fixed seed gives the same 64 sort keys on every run.
		Random random = new Random(2);
		List<Login> friends = new ArrayList<Login>();
		for (int i = 0; i < 64; i++) {
			Login friend = new Login();
			friend.sort = String.valueOf(keys.charAt(random.nextInt(keys.length())));
			friends.add(friend);
		}
		List<Login> unsorted = new ArrayList<Login>(friends);
		Collections.sort(friends, new PinyinComparator());
		// The expected ranking: '@' first, then '☆', A to Z, '↑' and '#' last; indexOf is compared
		// pairwise, so equal keys next to each other pass.
		String order = "@☆ABCDEFGHIJKLMNOPQRSTUVWXYZ↑#";
		for (int i = 1; i < friends.size(); i++) {
			assertTrue(order.indexOf(friends.get(i - 1).sort) <= order.indexOf(friends.get(i).sort));
		}
		List<Login> kept = new ArrayList<Login>(unsorted);
		Collections.sort(kept, new MyComparator());
		// Collections.sort is stable, so getting back the unsorted order means MyComparator put no
		// friend ahead of an earlier one.
		assertEquals(unsorted, kept);
	}

	@Test
	public void newsAndCardsReadBackTheTextTheyWrite() {
		// One getInfo overload turns the item into text and the other reads it back, so the fields
		// below survive a full round trip.
		AppNewsItem news = AppNewsItem.getInfo(AppNewsItem.getInfo(new AppNewsItem("7", "开播", "今晚", 1765900000L, "p.jpg", "http://x/7")));
		assertEquals("今晚", news.text);
		assertEquals(1765900000L, news.createtime);
		assertEquals("http://x/7", news.url);
		Card card = Card.getInfo(Card.getInfo(new Card("2", "h.jpg", "Bo", "天天直播")));
		assertEquals("Bo", card.nickname);
		assertEquals("天天直播", card.content);
		// Malformed text yields null rather than an exception.
		assertNull(Card.getInfo("{not json"));
	}

	@Test
	public void broadcastBeansReadTheServersAnswers() throws Exception {
		ApplyBroadMainJson apply = new ApplyBroadMainJson("{\"state\":{\"code\":0,\"msg\":\"申请成功\"},\"data\":"
				+ "{\"user_id\":\"2\",\"user_name\":\"Bo\",\"content\":\"想上麦\",\"mobile\":\"138\",\"add_time\":1765900000,\"live_id\":101}}");
		assertEquals(0, apply.code);
		assertEquals("申请成功", apply.errorMsg);
		// user_id comes as the string "2" and is read into the int uid.
		assertEquals(2, apply.uid);
		assertEquals("想上麦", apply.ucontent);
		assertEquals(101, apply.live_id);
		checkBroadMainSateJson refused = new checkBroadMainSateJson("{\"state\":{\"code\":1,\"msg\":\"主播不在线\"}}");
		assertEquals(1, refused.code);
		assertEquals("主播不在线", refused.errorMsg);
		// When state is not an object, code falls back to -1.
		assertEquals(-1, new checkBroadMainSateJson("{\"state\":\"bad\"}").code);
		BroadCastBean broad = new BroadCastBean(new JSONObject("{\"broad_id\":\"5\",\"broad_title\":\"夜歌\",\"broad_love\":12}"));
		assertEquals("夜歌", broad.broad_title);
		// A numeric broad_love is kept as the string "12", and a missing broad_name stays null.
		assertEquals("12", broad.broad_love);
		assertNull(broad.broad_name);
		BroadMainInfoBean info = new BroadMainInfoBean(new JSONObject("{\"broad_id\":\"5\",\"broad_main_id\":\"2\",\"broad_pictrue\":\"a.jpg\"}"));
		assertEquals("2", info.broad_main_id);
		assertEquals("a.jpg", info.broad_pictrue);
	}

	@Test
	public void fileToolRenamesInPlaceAndNeedsFortyMegabytesFree() throws Exception {
		File file = new File(app.getCacheDir(), "a.txt");
		assertTrue(file.createNewFile());
		// The file is renamed inside its own directory, so the new name appears next to where the
		// old one was.
		assertTrue(FileTool.reNameFile(file, "b.txt"));
		assertTrue(new File(app.getCacheDir(), "b.txt").exists());
		File sd = Environment.getExternalStorageDirectory();
		// Arguments are total, free and available blocks; at the shadow's 4096-byte block size,
		// 1,000,000 available blocks give 4,096,000,000 bytes.
		ShadowStatFs.registerStats(sd, 2000000, 1000000, 1000000);
		assertEquals(4096000000L, FileTool.SDCardAvailable());
		assertTrue(FileTool.isSDCardAvailable());
		// 10,000 available blocks × 4096 = 40,960,000 bytes, which the test expects to count as
		// not enough space.
		ShadowStatFs.registerStats(sd, 2000000, 10000, 10000);
		assertFalse(FileTool.isSDCardAvailable());
	}

	@Test
	public void fileToolOrdersTwoDates() {
		// isSort is true when the first date is not after the second, so two equal dates also
		// count as in order.
		assertTrue(FileTool.isSort("2019-12-31", "2020-01-01"));
		assertTrue(FileTool.isSort("2020-01-01", "2020-01-01"));
		assertFalse(FileTool.isSort("2020-01-01", "2019-12-31"));
	}
}
