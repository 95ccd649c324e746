/*
 * Robolectric tests of one-to-one chat. A message sent from the chat screen reaches the other
 * account through the backend, and that account's reply comes back into the open chat through the
 * push service. Lines are also kept per account in the local message table. call posts a form
 * straight to the backend, so a second account can act while the app stays logged in as the first.
 * lines renders a chat as one string, and friends and firstChat walk from the main screen to a
 * chat the way a user taps through.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentavel.DB.DBHelper;
import com.fentavel.DB.MessageTable;
import com.fentavel.activity.live.MessageActivity;
import com.fentavel.activity.live.NoAttentionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Makes a call to the backend as another account than the app's, which the app cannot host at once. */
	static JSONObject call(String name, String... keyValues) throws Exception {
		StringBuilder form = new StringBuilder();
		// Arguments come in key, value pairs; ("uid","2","touid","1") gives uid=2&touid=1. Only
		// the values are URL-encoded as UTF-8, and an odd count throws on the missing value.
		for (int i = 0; i < keyValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
					.append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
		}
		// The name is appended to the fentavel.server property as it is, so that property must end
		// where a call name can follow.
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("fentavel.server") + name).openConnection();
		// setDoOutput makes this a POST carrying the form; the whole reply is parsed as one JSON
		// object, and an HTTP error status throws from getInputStream.
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** The lines a chat shows. */
	private static String lines(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are rendered with toString and joined by |, so an empty chat gives an empty
			// string.
			out.append(i == 0 ? "" : "|").append(list.getAdapter().getItem(i));
		}
		return out.toString();
	}

	/** Opens the messages screen from the main screen; returns its friends list, once loaded. */
	private static ListView friends(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.message_btn).performClick();
		ListView friends = (ListView) Backend.next(main, MessageActivity.class).findViewById(R.id.list_view);
		Backend.waitUntil(() -> friends.getAdapter() != null);
		return friends;
	}

	/** Opens the chat of the first row of the friends list. */
	private static ChatMainActivity firstChat(ListView friends) {
		friends.performItemClick(null, 0, 0);
		// The list's context is the MessageActivity that holds it, the screen the chat is started
		// from.
		return Backend.next((MessageActivity) friends.getContext(), ChatMainActivity.class);
	}

	@Test
	public void aFriendsChatSendsToHimAndShowsHisAnswer() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		// The push service is what brings the other account's reply into the open chat.
		backend.pushService(main);
		ChatMainActivity chat = firstChat(friends(main));
		assertEquals("Bo", ((TextView) chat.findViewById(R.id.title_content)).getText().toString());

		((EditText) chat.findViewById(R.id.chat_edit)).setText("晚上好");
		chat.findViewById(R.id.chat_send).performClick();
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		// The sent line shows in the list, and the backend's events for user 2 must hold it with
		// sender 1, the anna account.
		Backend.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("我: 晚上好", lines(list));
		JSONObject delivered = call("events", "uid", "2").getJSONArray("data").getJSONObject(0);
		assertEquals("晚上好", delivered.getJSONObject("data").getString("content"));
		assertEquals("1", delivered.getJSONObject("data").getString("fromid"));

		// User 2 answers through call; the reply must arrive as the second line, and the local
		// table must keep both lines under peer 2.
		call("sendMessage", "uid", "2", "touid", "1", "content", "你好 Anna");
		Backend.waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("我: 晚上好|Bo: 你好 Anna", lines(list));
		assertEquals(2, new MessageTable(DBHelper.getInstance(RuntimeEnvironment.getApplication())
				.getReadableDatabase()).query("2", -1, 100).size());
	}

	@Test
	public void eachAccountOfOnePhoneKeepsItsOwnChats() throws Exception {
		ChatMainActivity chat = firstChat(friends(backend.logIn("anna", "anna123")));
		((EditText) chat.findViewById(R.id.chat_edit)).setText("晚上好");
		chat.findViewById(R.id.chat_send).performClick();
		Backend.waitUntil(() -> ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount() == 1);

		// When bo logs in on the same phone, his friends list must show one unread message, and
		// his chat shows anna's line from his side.
		MainActivity bos = backend.logIn("bo", "bo123");
		backend.pushService(bos);
		ListView bosFriends = friends(bos);
		Backend.waitUntil(() -> "1".equals(((TextView) bosFriends.getAdapter().getView(0, null, bosFriends)
				.findViewById(R.id.count)).getText().toString()));
		assertEquals("Anna: 晚上好", lines((ListView) firstChat(bosFriends).findViewById(R.id.chat_list)));

		// chen's chat with the same peer 2 must be empty, so stored lines are kept per account,
		// not only per peer.
		HomePageActivity bosPage = HomePageActivityTest.openBosPage(backend.logIn("chen", "chen123"));
		bosPage.findViewById(R.id.msg_lay).performClick();
		assertEquals("", lines((ListView) Backend.next(bosPage, ChatMainActivity.class).findViewById(R.id.chat_list)));
	}

	@Test
	public void anEmptyMessageAndOneToAUserWhoBlockedYouAreRefused() throws Exception {
		// User 1 messages user 3 first, which gives chen a conversation to open from the list of
		// people he doesn't follow.
		call("sendMessage", "uid", "1", "touid", "3", "content", "别再发了");
		MainActivity main = backend.logIn("chen", "chen123");
		main.findViewById(R.id.message_btn).performClick();
		MessageActivity messages = Backend.next(main, MessageActivity.class);
		messages.findViewById(R.id.lin_view).performClick();
		NoAttentionActivity others = Backend.next(messages, NoAttentionActivity.class);
		ListView list = (ListView) others.findViewById(R.id.noatlist_view);
		Backend.waitUntil(() -> list.getAdapter() != null);
		list.performItemClick(null, 0, 0);
		ChatMainActivity chat = Backend.next(others, ChatMainActivity.class);
		assertEquals("Anna", ((TextView) chat.findViewById(R.id.title_content)).getText().toString());

		// An empty send is refused on the spot: its toast is already showing when the click
		// returns.
		chat.findViewById(R.id.chat_send).performClick();
		assertEquals("消息内容不可为空!", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.chat_edit)).setText("为什么");
		// A real send is refused by the backend; after that toast, the list must stay empty and
		// the draft must stay in the edit box.
		chat.findViewById(R.id.chat_send).performClick();
		Backend.waitUntil(() -> "对方已将你拉黑".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount());
		assertEquals("为什么", ((EditText) chat.findViewById(R.id.chat_edit)).getText().toString());
	}
}
