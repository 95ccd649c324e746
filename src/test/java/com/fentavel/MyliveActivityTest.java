/*
 * Checks the replay list on the "my lives" screen, which is reached from the me tab through the
 * Backend rule. The helper logs a user in, opens MyliveActivity and waits for the list's adapter.
 * Each test then reads the row count. One test also taps the single row and follows the
 * RepeatLivePlayActivity that the tap starts.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.fentavel.activity.live.RepeatLivePlayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyliveActivityTest {

	@Rule
	public Backend backend = new Backend();

	private ListView myReplays(String user, String password) throws Exception {
		MyliveActivity mine = MeTab.open(backend, user, password, R.id.me_lives, MyliveActivity.class);
		ListView list = mine.findViewById(R.id.listlive);
		// getAdapter() stays null until the list has loaded, so calling getCount() before this
		// wait would throw a NullPointerException.
		Backend.waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void listsMyReplaysAndOpensOne() throws Exception {
		ListView list = myReplays("bo", "bo123");
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// The activity that owns the clicked list is the list's context. Backend.next gets that
		// launching screen and the expected class, and returns the replay screen that was started.
		RepeatLivePlayActivity play = Backend.next((MyliveActivity) list.getContext(), RepeatLivePlayActivity.class);
		assertEquals("嗨号:2", ((android.widget.TextView) play.findViewById(R.id.haiai_number)).getText().toString());
	}

	@Test
	public void aUserWithoutEndedLivesHasNone() throws Exception {
		assertEquals(0, myReplays("anna", "anna123").getAdapter().getCount());
	}
}
