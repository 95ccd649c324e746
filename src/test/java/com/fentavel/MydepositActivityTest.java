/*
 * Tests withdrawals and bank cards, reached from the me tab through the account screen. openCards
 * walks anna from the account to the withdrawal screen and on to the card list. It hands the
 * withdrawal screen back through a one-element array, because it returns the card list.
 * MydepositActivity holds a static field cn, which the After method sets back to null so a value
 * from one test does not outlive it.
 */
package com.fentavel;

import static com.fentavel.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.fentavel.Entity.BandcardEntity;
import com.fentavel.global.WeiYuanCommon;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MydepositActivityTest {

	@Rule
	public Backend backend = new Backend();

	@After
	public void forgetTheChosenCard() {
		MydepositActivity.cn = null;
	}

	/** From the me tab through the account to the withdrawal, and from it to the list of cards. */
	private MybandhistotyActivity openCards(MydepositActivity[] deposit) throws Exception {
		MyaccontActivity account = MeTab.open(backend, "anna", "anna123", R.id.me_account, MyaccontActivity.class);
		Backend.waitUntil(() -> "100.00".equals(text(account, R.id.aconmoney)));
		account.findViewById(R.id.tixian).performClick();
		deposit[0] = Backend.next(account, MydepositActivity.class);
		// The withdrawal screen shows the same 100.00 balance the account loaded.
		assertEquals("100.00", text(deposit[0], R.id.balancem));
		deposit[0].findViewById(R.id.bandcard).performClick();
		return Backend.next(deposit[0], MybandhistotyActivity.class);
	}

	private static void withdraw(MydepositActivity deposit, String money, String answer) throws Exception {
		((EditText) deposit.findViewById(R.id.jine)).setText(money);
		deposit.findViewById(R.id.txtx).performClick();
		// Each attempt is judged only by the toast it produces, waited for by its exact text.
		Backend.waitUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aWithdrawalGoesToTheChosenCardAndNoMoreThanTheBalance() throws Exception {
		MydepositActivity[] deposit = new MydepositActivity[1];
		MybandhistotyActivity cards = openCards(deposit);
		ListView list = cards.findViewById(R.id.bandlist);
		Backend.waitUntil(() -> list.getAdapter() != null);
		shadowOf(list).performItemClick(0);
		// Picking a card closes the card list.
		assertTrue(cards.isFinishing());
		// Pausing and resuming the withdrawal screen, as when the list above it closes, makes it
		// show the picked card's number and bank.
		MeTab.resume(deposit[0]);
		assertEquals("6222020200112233445", text(deposit[0], R.id.cardhao));
		assertEquals("工商银行", text(deposit[0], R.id.banknm));
		// 500 exceeds the 100.00 balance and is refused; 30 is then accepted, leaving 70.00.
		withdraw(deposit[0], "500", "提现金额超过账户余额");
		withdraw(deposit[0], "30", "提现申请已提交");
		assertEquals("70.00", WeiYuanCommon.getWeiYuanInfo().myaccount().getData().getBalance());
	}

	@Test
	public void aCardIsBoundButNotWithoutANameOrANumberAndIsListedOnReturn() throws Exception {
		MybandhistotyActivity cards = openCards(new MydepositActivity[1]);
		cards.findViewById(R.id.bandca).performClick();
		MybandercardActivity bind = Backend.next(cards, MybandercardActivity.class);
		// An empty form is refused for the name first, then for the number once a name is given.
		bind.findViewById(R.id.gogo).performClick();
		assertEquals("请输入姓名!", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.editname)).setText("Anna");
		bind.findViewById(R.id.gogo).performClick();
		assertEquals("请输入卡号!", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.editnum)).setText("6217000010001234567");
		((Spinner) bind.findViewById(R.id.spinnercard)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		bind.findViewById(R.id.gogo).performClick();
		Backend.waitUntil(bind::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		List<BandcardEntity> bound = WeiYuanCommon.getWeiYuanInfo().bandcard().getData();
		// Two cards after one binding means anna started with one card, so the new card is at
		// index 1.
		assertEquals(2, bound.size());
		assertEquals("4", bound.get(1).getCardType());
		// Restarting the card list makes it reload, and it then lists both cards.
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(cards);
		ListView list = cards.findViewById(R.id.bandlist);
		Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
	}

	@Test
	public void theCardListSaysWhenItCannotBeLoaded() throws Exception {
		MybandhistotyActivity cards = openCards(new MydepositActivity[1]);
		backend.offline();
		// With the server offline, the reload on restart fails with the network error toast.
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(cards);
		Backend.waitUntil(() -> cards.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
	}
}
