/*
 * Opens UserInfoActivity for another user after logging in as "anna" and checks what it shows. For
 * uid 2 the card must show the nickname "Bo", sign, city and follow counts. An unknown uid must
 * end in a "数据错误" toast.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Started, as the broadcast viewers' user cards do, with "type" 2 and the user's "uid". */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	@Rule
	public Backend backend = new Backend();

	private UserInfoActivity open(String uid) throws Exception {
		backend.logIn("anna", "anna123");
		return Robolectric.buildActivity(UserInfoActivity.class,
				new Intent().putExtra("type", 2).putExtra("uid", uid)).setup().get();
	}

	private static String text(UserInfoActivity info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheUsersDetails() throws Exception {
		UserInfoActivity info = open("2");
		// The details load asynchronously, so the test waits for the nickname before reading the
		// other fields.
		Backend.waitUntil(() -> text(info, R.id.u_nickname).equals("Bo"));
		// The four fields are joined with spaces so that one assertion covers sign, city, follows
		// and fans.
		assertEquals("天天直播 上海 关注:1 粉丝:1", text(info, R.id.u_sign) + " " + text(info, R.id.u_address)
				+ " " + text(info, R.id.follow_num) + " " + text(info, R.id.hai_fan_num));
	}

	@Test
	public void anUnknownUserIsADataError() throws Exception {
		// No user has uid 99, so only the toast is awaited and nothing on screen is checked.
		open("99");
		Backend.waitUntil(() -> "数据错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
