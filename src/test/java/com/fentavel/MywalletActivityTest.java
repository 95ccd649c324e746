/*
 * Covers the wallet, which is reached through the account screen's recharge button. One test picks
 * the five-yuan option and checks what it stored under "mMoney". It then orders the recharge and
 * sees that the unpaid order leaves the diamond balance at 500 while the history gains one entry.
 * The other test opens the history list and reads its single credited row.
 */
package com.fentavel;

import static com.fentavel.MeTab.row;
import static com.fentavel.MeTab.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.fentavel.global.WeiYuanCommon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MywalletActivityTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * Both tests start the same way: log in as anna, open the account screen from the me tab, then
	 * follow the recharge button to the wallet.
	 */
	private MywalletActivity open() throws Exception {
		MyaccontActivity account = MeTab.open(backend, "anna", "anna123", R.id.me_account, MyaccontActivity.class);
		account.findViewById(R.id.chong).performClick();
		return Backend.next(account, MywalletActivity.class);
	}

	@Test
	public void aRechargeIsOrderedAndSentToWeChatButUnpaidItCreditsNoCoins() throws Exception {
		MywalletActivity wallet = open();
		assertEquals("500", text(wallet, R.id.mone));
		wallet.findViewById(R.id.wuyuan).performClick();
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.wu).getVisibility());
		// The option click is checked through the value saved in the "money" preferences, not only
		// through the visible marker.
		assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("money", 0).getInt("mMoney", 0));
		wallet.findViewById(R.id.payfor).performClick();
		// Waits for the wallet to finish before reading the toast and the server. The order call
		// has returned by then, and the unpaid answer has been shown.
		Backend.waitUntil(wallet::isFinishing);
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertEquals("500", WeiYuanCommon.getWeiYuanInfo().myaccount().getData().getDiamond());
		assertEquals(1, WeiYuanCommon.getWeiYuanInfo().rechargeHistory().getData().size());
	}

	@Test
	public void theRechargeHistoryListsTheCreditedOrders() throws Exception {
		MywalletActivity wallet = open();
		wallet.findViewById(R.id.jilu).performClick();
		MypayrecordActivity history = Backend.next(wallet, MypayrecordActivity.class);
		ListView list = history.findViewById(R.id.listmoney);
		Backend.waitUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// Both rows are built straight from the adapter with row(), so they do not depend on the
		// list having laid out its children.
		assertEquals("充值10元", text(row(list, 0), R.id.moneyname));
		assertEquals("余额：400", text(row(list, 0), R.id.yuemoney));
	}
}
