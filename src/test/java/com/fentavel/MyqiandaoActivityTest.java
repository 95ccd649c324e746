/*
 * Checks that the sign-in screen from the me tab loads its page from the server URL for uid 4. It
 * also checks that fetching that URL records the sign-in once per day. The first fetch answers
 * with the success text and a one-day streak. A second fetch answers with the already-signed-in
 * text.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.fentavel.net.WeiYuanInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MyqiandaoActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** The page as the web view gets it. */
	static String fetch(String url) throws Exception {
		// The whole body is read as UTF-8 through a plain GET on the URL, so every call is a fresh
		// visit to the page.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void theSignInPageComesFromTheServerAndSignsInOnceADay() throws Exception {
		MyqiandaoActivity sign = MeTab.open(backend, "dai", "dai123", R.id.me_qiandao, MyqiandaoActivity.class);
		String url = shadowOf((WebView) sign.findViewById(R.id.webvv)).getLastLoadedUrl();
		assertEquals(WeiYuanInfo.getServer() + "page/sign?uid=4", url);
		String page = fetch(url);
		assertTrue(page, page.contains("签到成功") && page.contains("已连续签到 1 天"));
		// A second fetch in the same test must not count another day, so the streak logic is seen
		// to key on the date.
		assertTrue(fetch(url).contains("今天已签到"));
	}
}
