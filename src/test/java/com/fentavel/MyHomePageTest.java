/*
 * Opens the photos entry of the me tab as anna and checks the page header. With no photos, the
 * grid must be gone and the empty view shown.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.fentavel.dbhomepage.MyHomePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyHomePageTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void showsTheLoggedInUserWithNoPhotos() throws Exception {
		MyHomePage page = MeTab.open(backend, "anna", "anna123", R.id.me_photos, MyHomePage.class);
		// The three header texts are joined with spaces, so one assertion covers the name, the
		// likes and the live count.
		assertEquals("Anna 收到的赞 0 直播 0", text(page, R.id.broadcast) + " " + text(page, R.id.receive_zan)
				+ " " + text(page, R.id.direct_seeding));
		assertEquals(View.GONE, page.findViewById(R.id.gridView1).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.no).getVisibility());
	}

	private static String text(MyHomePage page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
