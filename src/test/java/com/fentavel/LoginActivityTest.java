/*
 * Exercises the login screen under Robolectric, starting it through the package's launch intent so
 * the launcher entry is checked as well. Each test types into the user name and password fields
 * and clicks the login button via logIn. It then polls with Backend.waitUntil for the asynchronous
 * outcome: a started activity, a toast or a finished screen. Results are read back from the
 * activity shadow's queue of started intents, from WeiYuanCommon's stored login result and from
 * the remenber_shared preferences.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.fentavel.global.WeiYuanCommon;
import com.fentavel.map.BMapApiApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * JUnit applies this rule around each test, and the tests call its helpers for logging in and
	 * waiting.
	 */
	@Rule
	public Backend backend = new Backend();

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the app the way the launcher does. */
	private LoginActivity start() {
		// getLaunchIntentForPackage returns null when the package has no launcher activity, so the
		// next line would then fail with a NullPointerException instead of an assertion.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.fentavel");
		// Guards that LoginActivity is still the activity the launcher opens.
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so its views are laid out
		// and clickable before the test touches them.
		return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
	}

	private void logIn(LoginActivity activity, String username, String password) {
		((EditText) activity.findViewById(R.id.username)).setText(username);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		// Outcomes that need a reply are polled for by the callers with Backend.waitUntil.
		activity.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void startShowsTheLogInScreen() {
		LoginActivity activity = start();
		// The application must be the app's own subclass, and its map manager must already be set
		// by the time the first screen is up.
		assertTrue(app instanceof BMapApiApp);
		assertNotNull(((BMapApiApp) app).mBMapManager);
		assertEquals("请输入用户名", ((EditText) activity.findViewById(R.id.username)).getHint().toString());
		assertEquals("请输入密码", ((EditText) activity.findViewById(R.id.password)).getHint().toString());
		assertEquals("登录", ((Button) activity.findViewById(R.id.login_btn)).getText().toString());
	}

	@Test
	public void logInSavesTheUserAndOpensTheMainScreen() throws Exception {
		LoginActivity activity = start();
		logIn(activity, "anna", "anna123");
		// peek leaves the intent queued, so the next line can still take it with
		// getNextStartedActivity.
		Backend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The login screen finishes itself after starting the main screen, so going back does not
		// return to it.
		assertTrue(activity.isFinishing());
		assertEquals("1", WeiYuanCommon.getLoginResult(app).uid);
		assertEquals("Anna", WeiYuanCommon.getLoginResult(app).nickname);
		assertEquals("1", WeiYuanCommon.getUserId(app));
		// The country list fills on its own schedule after login, so it is polled for before its
		// contents are checked.
		Backend.waitUntil(() -> BMapApiApp.getContryList() != null);
		assertTrue(BMapApiApp.getContryList().mCountryList.contains("上海"));
		assertEquals("anna", app.getSharedPreferences("remenber_shared", 0).getString("username", ""));
		// The password is kept nowhere: the next start shows the user name only.
		assertFalse(app.getSharedPreferences("remenber_shared", 0).contains("password"));
		assertNull(WeiYuanCommon.getLoginResult(app).password);
		// A second launch puts the remembered name back into the field, while the password field
		// stays empty.
		LoginActivity again = start();
		assertEquals("anna", ((EditText) again.findViewById(R.id.username)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity activity = start();
		logIn(activity, "anna", "wrong");
		Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity returns null when nothing was started, which shows the failed
		// login never left this screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertNull(WeiYuanCommon.getLoginResult(app));
	}

	@Test
	public void anEmptyFieldIsRefusedWithoutARequest() throws Exception {
		LoginActivity activity = start();
		// Runs the rule's after step ahead of the clicks.
		backend.after();
		logIn(activity, "", "anna123");
		assertEquals(app.getString(R.string.please_input_username), ShadowToast.getTextOfLatestToast());
		logIn(activity, "anna", "");
		assertEquals(app.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
		// Sleeping and then idling the main looper gives any late callback a chance to post a
		// toast; a count of exactly two means only the two empty-field checks spoke.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void forgetPasswordOpensItsScreenAndSetsANewPassword() throws Exception {
		LoginActivity activity = start();
		activity.findViewById(R.id.forget_pwd).performClick();
		// The forget link starts its screen at once, so the intent is taken without waiting.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForgetPwdActity.class.getName(), next.getComponent().getClassName());
		ForgetPwdActity forget = Robolectric.buildActivity(ForgetPwdActity.class, next).setup().get();
		((EditText) forget.findViewById(R.id.username)).setText("bo");
		((EditText) forget.findViewById(R.id.password)).setText("new1");
		((EditText) forget.findViewById(R.id.confirm_password)).setText("new2");
		forget.findViewById(R.id.ok_btn).performClick();
		// Two different new passwords are rejected locally with a toast, and the screen stays open
		// for a corrected entry.
		assertEquals(app.getString(R.string.new_old_pwd_not_equalse), ShadowToast.getTextOfLatestToast());
		((EditText) forget.findViewById(R.id.confirm_password)).setText("new1");
		forget.findViewById(R.id.ok_btn).performClick();
		// The forget screen finishes once the matching new password is accepted.
		Backend.waitUntil(forget::isFinishing);
		// Logging in with the new password on the first screen proves it took effect; reaching the
		// next screen is the pass condition.
		logIn(activity, "bo", "new1");
		Backend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
	}
}
