/*
 * Robolectric tests of the screen where an anchor picks one viewer of live 201. It receives the
 * viewer list as the "lookUserBeans" extra. On OK it finishes with result 3301 and the chosen
 * "user_id"; on back it finishes with 3302 and no id. Each row carries a radio button, and only
 * the last tap counts.
 */
package com.fentavel;

import static com.fentavel.BroadCastAllActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentavel.global.WeiYuanCommon;

import java.io.Serializable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BroadChageUserActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** Opens, as the host does, the choice among the viewers of Bo's live broadcast 201 (Chen and Dai) for Bo. */
	private BroadChageUserActivity open() throws Exception {
		post("getBroadDetails", "uid=4&live_id=201");
		MainActivity main = backend.logIn("bo", "bo123");
		// The list goes in as a Serializable extra; as the results below show, row 0 is viewer 3
		// and row 1 is viewer 4.
		Serializable viewers = (Serializable) WeiYuanCommon.getWeiYuanInfo().getBroadDetails("201").lookUserList;
		Intent intent = new Intent(main, BroadChageUserActivity.class).putExtra("lookUserBeans", viewers);
		return Robolectric.buildActivity(BroadChageUserActivity.class, intent).setup().get();
	}

	/** Taps the radio button of a row, as the list shows it now. */
	private static void choose(ListView list, int row) {
		// populateItems runs before the tap so the rows exist as children, and again after it so
		// they show the new checked state.
		shadowOf(list).populateItems();
		((RadioButton) list.getChildAt(row).findViewById(R.id.Redio_Broad_Chage_IsNo)).performClick();
		shadowOf(list).populateItems();
	}

	@Test
	public void okReturnsTheViewerChosenLast() throws Exception {
		BroadChageUserActivity chage = open();
		ListView list = chage.findViewById(R.id.List_Broad_Chage_User);
		choose(list, 1);
		// Tapping row 0 after row 1 must uncheck row 1, so OK returns viewer 3 alone.
		choose(list, 0);
		assertEquals("Chen", ((TextView) list.getChildAt(0).findViewById(R.id.Text_Broad_Chage_Name)).getText().toString());
		assertFalse(((RadioButton) list.getChildAt(1).findViewById(R.id.Redio_Broad_Chage_IsNo)).isChecked());
		chage.findViewById(R.id.right_text_btn).performClick();
		assertTrue(chage.isFinishing());
		assertEquals(3301, shadowOf(chage).getResultCode());
		assertEquals("3", shadowOf(chage).getResultIntent().getStringExtra("user_id"));
	}

	@Test
	public void aRowViewReusedForTheChosenViewerKeepsTheChoice() throws Exception {
		BroadChageUserActivity chage = open();
		ListView list = chage.findViewById(R.id.List_Broad_Chage_User);
		choose(list, 1);
		// Binding the chosen row 1 into the view that showed row 0 must leave the choice
		// unchanged, so OK still returns viewer 4.
		list.getAdapter().getView(1, list.getChildAt(0), list);
		chage.findViewById(R.id.right_text_btn).performClick();
		assertEquals("4", shadowOf(chage).getResultIntent().getStringExtra("user_id"));
	}

	@Test
	public void backReturnsNoViewer() throws Exception {
		BroadChageUserActivity chage = open();
		choose(chage.findViewById(R.id.List_Broad_Chage_User), 0);
		// Back, even after a choice, returns 3302 with a result intent that carries no user_id.
		chage.findViewById(R.id.left_btn).performClick();
		assertTrue(chage.isFinishing());
		assertEquals(3302, shadowOf(chage).getResultCode());
		assertFalse(shadowOf(chage).getResultIntent().hasExtra("user_id"));
	}
}
