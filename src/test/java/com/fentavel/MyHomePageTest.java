package com.fentavel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentavel.dbhomepage.MyHomePage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** No screen of the app starts MyHomePage: the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class MyHomePageTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void showsTheLoggedInUserWithNoPhotos() throws Exception {
		backend.logIn("anna", "anna123");
		MyHomePage page = Robolectric.buildActivity(MyHomePage.class, new Intent()).setup().get();
		assertEquals("Anna 收到的赞 0 直播 0", text(page, R.id.broadcast) + " " + text(page, R.id.receive_zan)
				+ " " + text(page, R.id.direct_seeding));
		assertEquals(View.GONE, page.findViewById(R.id.gridView1).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.no).getVisibility());
	}

	private static String text(MyHomePage page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
