/*
 * Covers QQ sign-in from LoginActivity. The first tap ends with the platform's failure toast. The
 * test then plays the SDK's part: it writes a three-byte icon file, sets the QQ platform's stored
 * user id, name and icon through reflection, and calls the activity's onComplete from a separate
 * thread. The login must then start MainActivity for a new uid 5 with the QQ name and loginSign 1.
 * Its head image must hold the same bytes as the icon. The uid is cleared after each test.
 */
package com.fentavel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentavel.Entity.Login;
import com.fentavel.global.WeiYuanCommon;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {

	@Rule
	public Backend backend = new Backend();

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void forgetTheUser() {
		WeiYuanCommon.setUid("");
	}

	@Test
	public void qqSignInShowsThePlatformsFailureThenLogsInANewUserOnceGranted() throws Exception {
		// The activity is built from the package's launch intent, so it starts as it would from
		// the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.fentavel");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		login.findViewById(R.id.qq_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("QQ cannot be reached", ShadowToast.getTextOfLatestToast());

		// The platform grants the sign-in: the SDK fills its account store and calls back on its thread.
		File icon = new File(app.getCacheDir(), "qq_icon.jpg");
		// The icon goes in the app cache as a file URI. The saved head image must come back with
		// exactly these three bytes, which shows the image was copied through.
		Files.write(icon.toPath(), new byte[] { 1, 2, 3 });
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		String[][] account = { { "userId", "qq-77" }, { "userName", "Qiu" }, { "userIcon", icon.toURI().toString() } };
		for (String[] value : account) {
			// PlatformDb's fields are private and set directly, so the names userId, userName and
			// userIcon must match the SDK's field names.
			Field field = PlatformDb.class.getDeclaredField(value[0]);
			field.setAccessible(true);
			field.set(qq.getDb(), value[1]);
		}
		Thread sdk = new Thread(() -> login.onComplete(qq, 8, new HashMap<String, Object>()));
		sdk.start();
		// Joining the thread makes onComplete return before the wait. The started activity is then
		// polled, since the login's follow-up work may still be posted.
		sdk.join();
		Backend.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		Backend.next(login, MainActivity.class);
		Login user = WeiYuanCommon.getLoginResult(app);
		assertEquals("5", user.uid);
		assertEquals("Qiu", user.nickname);
		assertEquals(1, user.loginSign);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(Paths.get(new URI(user.headsmall))));
	}
}
