/*
 * Tests SearchActivity, opened from the main screen's add_topic_btn. Typed text runs a user search
 * whose results fill listseacrh, a row's follow button follows that user, and a blank query leaves
 * the previous results in place. Results are checked both in the list and through a direct search
 * call to the backend.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.Entity.UserDetailEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void typingFindsUsersAndARowsButtonFollowsOne() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		main.findViewById(R.id.add_topic_btn).performClick();
		SearchActivity search = Backend.next(main, SearchActivity.class);
		((EditText) search.findViewById(R.id.edit_seach)).setText("dA");
		ListView list = (ListView) search.findViewById(R.id.listseacrh);
		// No button is pressed; typing alone must start the search and set an adapter.
		Backend.waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Dai", ((TextView) row.findViewById(R.id.f_username)).getText().toString());
		Button follow = (Button) row.findViewById(R.id.follow_btn);
		assertEquals("+关注", follow.getText().toString());

		follow.performClick();
		Backend.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh getView after following shows the new label, so the adapter's data itself was
		// updated.
		assertEquals("已关注", ((Button) list.getAdapter().getView(0, null, list).findViewById(R.id.follow_btn)).getText().toString());
		// Confirms the follow on the backend, where a search for the same name reports isAttention
		// "1".
		assertEquals("1", ChatMainActivityTest.call("search", "uid", "1", "text", "Dai").getJSONArray("data")
				.getJSONObject(0).getString("isAttention"));
	}

	@Test
	public void aBlankSearchKeepsTheLastResults() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		main.findViewById(R.id.add_topic_btn).performClick();
		SearchActivity search = Backend.next(main, SearchActivity.class);
		EditText text = (EditText) search.findViewById(R.id.edit_seach);
		ListView list = (ListView) search.findViewById(R.id.listseacrh);
		text.setText("Dai");
		Backend.waitUntil(() -> list.getAdapter() != null);
		// The current adapter is kept so the wait below can spot the new one that a blank query
		// installs.
		Object daisResults = list.getAdapter();
		text.setText(" ");
		Backend.waitUntil(() -> list.getAdapter() != daisResults);
		assertEquals(1, list.getAdapter().getCount());
		// The replacement adapter still holds the one earlier result, so a blank query keeps what
		// was found before.
		assertEquals("Dai", ((UserDetailEntity) list.getAdapter().getItem(0)).getNickname());
	}
}
