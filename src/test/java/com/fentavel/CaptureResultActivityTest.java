/*
 * Robolectric test that the scan result screen shows its "para" extra as given, and a fixed error
 * text when that extra is missing.
 */
package com.fentavel;

import static com.fentavel.MeTab.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the app starts this screen: the host does, with the scanned text as "para". */
@RunWith(RobolectricTestRunner.class)
public class CaptureResultActivityTest {

	/**
	 * Each call builds a new screen through the whole lifecycle, so the two checks share nothing.
	 */
	private CaptureResultActivity start(String para) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureResultActivity.class);
		return Robolectric.buildActivity(CaptureResultActivity.class, intent.putExtra("para", para)).setup().get();
	}

	@Test
	public void theScannedTextIsShownAndNoneIsAnError() {
		assertEquals("fentavel://user/2", text(start("fentavel://user/2"), R.id.id_textview));
		assertEquals("扫码错误！", text(start(null), R.id.id_textview));
	}
}
