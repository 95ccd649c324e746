/*
 * Checks the messages screen after users 4 and 2 each send anna one message. The friends list
 * shows one row, Bo, and the others screen shows one row, Dai, each with an unread count of 1 and
 * the last message. Opening Dai's chat and coming back hides that row's count.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.activity.live.MessageActivity;
import com.fentavel.activity.live.NoAttentionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** A view of row i of a list, as its adapter binds it now. */
	private static TextView text(ListView list, int i, int id) {
		// Binds a fresh row with no convertView, so the text reflects the adapter's data at this
		// moment rather than a row the ListView laid out earlier.
		return (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
	}

	@Test
	public void theMessagesListFriendsAndOthersWithUnreadCountsAndLastMessage() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		backend.pushService(main);
		ChatMainActivityTest.call("sendMessage", "uid", "4", "touid", "1", "content", "在吗");
		ChatMainActivityTest.call("sendMessage", "uid", "2", "touid", "1", "content", "今晚直播");
		main.findViewById(R.id.message_btn).performClick();
		MessageActivity messages = Backend.next(main, MessageActivity.class);
		ListView friends = (ListView) messages.findViewById(R.id.list_view);
		// The list fills asynchronously; waiting for a count of 1 also waits for the unread
		// message to be counted, not only for the adapter to appear.
		Backend.waitUntil(() -> friends.getAdapter() != null && "1".equals(text(friends, 0, R.id.count).getText().toString()));
		assertEquals(1, friends.getAdapter().getCount());
		assertEquals("Bo", text(friends, 0, R.id.u_name).getText().toString());
		assertEquals("今晚直播", text(friends, 0, R.id.u_frist_msg).getText().toString());

		messages.findViewById(R.id.lin_view).performClick();
		NoAttentionActivity others = Backend.next(messages, NoAttentionActivity.class);
		ListView list = (ListView) others.findViewById(R.id.noatlist_view);
		Backend.waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Dai", text(list, 0, R.id.u_name).getText().toString());
		assertEquals("1", text(list, 0, R.id.count).getText().toString());
		assertEquals("在吗", text(list, 0, R.id.u_frist_msg).getText().toString());
		// Clicking position 0 with a null view opens the chat for the first row.
		list.performItemClick(null, 0, 0);
		ChatMainActivity chat = Backend.next(others, ChatMainActivity.class);
		// Each chat item is the sender's name and the message joined by a colon and a space.
		assertEquals("Dai: 在吗", ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getItem(0));

		// Back from the chat, its message counts as read.
		ReflectionHelpers.callInstanceMethod(others, "performPause");
		ReflectionHelpers.callInstanceMethod(others, "performResume", ClassParameter.from(boolean.class, false),
				ClassParameter.from(String.class, "back"));
		// Once the message counts as read, the count view is hidden rather than showing 0.
		Backend.waitUntil(() -> text(list, 0, R.id.count).getVisibility() == View.GONE);
	}
}
