/*
 * Fills in the real-name step's name and phone for the logged-in user and taps next. The test then
 * checks that the MyrenzhengbActivity started by the click shows both values unchanged.
 */
package com.fentavel;

import static com.fentavel.MeTab.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyrenzhengaActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void theNameAndPhoneGoOnToTheSecondStep() throws Exception {
		MyrenzhengaActivity first = MeTab.open(backend, "anna", "anna123", R.id.me_renzheng, MyrenzhengaActivity.class);
		((EditText) first.findViewById(R.id.relname)).setText("安娜");
		((EditText) first.findViewById(R.id.relphone)).setText("13800000000");
		first.findViewById(R.id.next).performClick();
		// Backend.next returns the screen the click started, typed as the second step.
		MyrenzhengbActivity second = Backend.next(first, MyrenzhengbActivity.class);
		assertEquals("安娜", text(second, R.id.rname));
		assertEquals("13800000000", text(second, R.id.rphone));
	}
}
