/*
 * Edits the profile reached through the me tab. The first test reads the nickname, signature and
 * gender, changes the nickname in MyeditActivity, and hands the edit's result back to
 * PersonActivity by hand. It then checks the new name on the screen, in the saved login and on the
 * server for uid 1. The second test confirms an empty field and expects a refusal. The third
 * changes bo's gender through MysexActivity and checks that it is stored as "1" for uid 2.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static com.fentavel.MeTab.text;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fentavel.global.WeiYuanCommon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {

	@Rule
	public Backend backend = new Backend();

	private final Application app = RuntimeEnvironment.getApplication();


	@Test
	public void theMeTabShowsTheUserAndHisProfileEditsTheNickname() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		main.findViewById(R.id.tab_me_btn).performClick();
		// The tab switch runs on the main looper, so it is idled before the nickname view is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Anna", text(main, R.id.me_nickname));
		main.findViewById(R.id.me_profile).performClick();
		PersonActivity person = Backend.next(main, PersonActivity.class);
		assertEquals("爱唱歌", text(person, R.id.person_sign));
		assertEquals(app.getString(R.string.nv), text(person, R.id.person_sex));
		person.findViewById(R.id.person_nickname_lay).performClick();
		// The intent is peeked rather than taken, so Backend.next still finds it. receiveResult
		// later needs this same intent to route the edit screen's result.
		Intent request = shadowOf(person).peekNextStartedActivity();
		MyeditActivity edit = Backend.next(person, MyeditActivity.class);
		assertEquals("Anna", text(edit, R.id.edid));
		((EditText) edit.findViewById(R.id.edid)).setText("Annie");
		edit.findViewById(R.id.que).performClick();
		Backend.waitUntil(edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MyeditActivity.RESULT_ed, shadowOf(edit).getResultCode());
		// Robolectric does not deliver a finished activity's result by itself, so the edit's
		// result code and data are passed to PersonActivity here.
		shadowOf(person).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("Annie", text(person, R.id.person_nickname));
		assertEquals("Annie", WeiYuanCommon.getLoginResult(app).nickname);
		assertEquals("Annie", WeiYuanCommon.getWeiYuanInfo().userDetail("1").getNickname());
	}

	@Test
	public void anEmptyFieldIsRefusedWithTheCodesMessage() throws Exception {
		PersonActivity person = MeTab.open(backend, "bo", "bo123", R.id.me_profile, PersonActivity.class);
		person.findViewById(R.id.person_career_lay).performClick();
		MyeditActivity edit = Backend.next(person, MyeditActivity.class);
		// No text was entered, so the confirm stops at the empty-content check and the edit screen
		// stays open.
		edit.findViewById(R.id.que).performClick();
		assertEquals("请输入修改内容!", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void theGenderIsSavedOnTheServerAndInTheLogIn() throws Exception {
		PersonActivity person = MeTab.open(backend, "bo", "bo123", R.id.me_profile, PersonActivity.class);
		assertEquals(app.getString(R.string.nan), text(person, R.id.person_sex));
		person.findViewById(R.id.person_sex_lay).performClick();
		Intent request = shadowOf(person).peekNextStartedActivity();
		MysexActivity sex = Backend.next(person, MysexActivity.class);
		sex.findViewById(R.id.nvde).performClick();
		sex.findViewById(R.id.tijiao).performClick();
		Backend.waitUntil(sex::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", WeiYuanCommon.getLoginResult(app).gender);
		// The result is delivered as RESULT_CANCELED with no data, yet the screen then shows the
		// new gender. So the shown value does not come from the result's data.
		shadowOf(person).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(app.getString(R.string.nv), text(person, R.id.person_sex));
		assertEquals("1", WeiYuanCommon.getWeiYuanInfo().userDetail("2").getGender());
	}
}
