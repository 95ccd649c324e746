/*
 * Tests the wallet screen reached from the Me tab, and its roll-in screen. A roll-in of 30 must
 * finish the roll-in screen and, after the wallet resumes, raise the shown amount from 20.00 to
 * 50.00. Empty input and a lone point must send nothing. Typed input is held to at most 5000.
 */
package com.fentavel;

import static com.fentavel.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.fentavel.wallet.RollInActivity;
import com.fentavel.wallet.WalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

	@Rule
	public Backend backend = new Backend();

	private RollInActivity openRollIn(WalletActivity wallet) throws Exception {
		// The roll-in button is used only after the wallet shows its starting amount of 20.00.
		Backend.waitUntil(() -> "\uffe5 20.00".equals(text(wallet, R.id.id_money)));
		wallet.findViewById(R.id.id_roll_in).performClick();
		return Backend.next(wallet, RollInActivity.class);
	}

	@Test
	public void theWalletShowsItsMoneyAndARollInAddsToIt() throws Exception {
		WalletActivity wallet = MeTab.open(backend, "anna", "anna123", R.id.me_wallet, WalletActivity.class);
		RollInActivity rollIn = openRollIn(wallet);
		((EditText) rollIn.findViewById(R.id.id_money)).setText("30");
		rollIn.findViewById(R.id.id_btn).performClick();
		// The roll-in screen finishes once the server's answer arrives, so finishing marks the
		// reply.
		Backend.waitUntil(rollIn::isFinishing);
		assertEquals("转入成功", ShadowToast.getTextOfLatestToast());
		MeTab.resume(wallet);
		// After resuming, the wallet must show 20.00 plus the 30 rolled in.
		Backend.waitUntil(() -> "\uffe5 50.00".equals(text(wallet, R.id.id_money)));
	}

	@Test
	public void anEmptyAmountIsNotSentAndOneOver5000LosesItsLastDigit() throws Exception {
		RollInActivity rollIn = openRollIn(MeTab.open(backend, "anna", "anna123", R.id.me_wallet, WalletActivity.class));
		// No new toast and no finish after the wait show that empty input produced no request or
		// reply. The 300 ms sleep gives a background reply time to arrive.
		int toasts = ShadowToast.shownToastCount();
		rollIn.findViewById(R.id.id_btn).performClick();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertFalse(rollIn.isFinishing());
		EditText money = rollIn.findViewById(R.id.id_money);
		// The field keeps at most four digits here, so "50000" is held as "5000".
		money.setText("50000");
		assertEquals("5000", money.getText().toString());
		// 5000 is within the server's roll-in limit but above anna's balance, so the answer is
		// "账户余额不足" and the screen still finishes.
		rollIn.findViewById(R.id.id_btn).performClick();
		Backend.waitUntil(rollIn::isFinishing);
		assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLonePointIsNoAmountAndIsNotSent() throws Exception {
		RollInActivity rollIn = openRollIn(MeTab.open(backend, "anna", "anna123", R.id.me_wallet, WalletActivity.class));
		int toasts = ShadowToast.shownToastCount();
		((EditText) rollIn.findViewById(R.id.id_money)).setText(".");
		rollIn.findViewById(R.id.id_btn).performClick();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertFalse(rollIn.isFinishing());
	}
}
