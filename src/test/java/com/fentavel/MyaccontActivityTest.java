/*
 * Tests the account screen reached from the me tab as anna: its balances, the exchange popup, the
 * notice page and the network-failure toasts. open waits for the income to read 100.00, so each
 * test starts from loaded data. exchange drives the popup's spinner, amount field and pay button
 * in order.
 */
package com.fentavel;

import static com.fentavel.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyaccontActivityTest {

	@Rule
	public Backend backend = new Backend();

	private MyaccontActivity open() throws Exception {
		MyaccontActivity account = MeTab.open(backend, "anna", "anna123", R.id.me_account, MyaccontActivity.class);
		// The balance arrives after the screen starts; waiting for 100.00 ensures later checks
		// compare against loaded values.
		Backend.waitUntil(() -> "100.00".equals(text(account, R.id.aconmoney)));
		return account;
	}

	/** Opens the exchange popup, picks the kind (0 income, 1 coins) and exchanges an amount. */
	private void exchange(MyaccontActivity account, int kind, String amount) {
		account.findViewById(R.id.duihuan).performClick();
		// The popup's views are not in the activity's view tree, so they are reached through the
		// application shadow's latest popup window.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((Spinner) popup.findViewById(R.id.spinerxl)).setSelection(kind);
		// Idling lets the spinner's selection be delivered before the amount is typed and paid.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) popup.findViewById(R.id.moneynum)).setText(amount);
		popup.findViewById(R.id.pay).performClick();
	}

	@Test
	public void theAccountShowsTheBalancesAndExchangesIncomeForCoins() throws Exception {
		MyaccontActivity account = open();
		assertEquals("500 嗨币", text(account, R.id.diamond));
		assertEquals("2", text(account, R.id.redbag));
		assertEquals("150", text(account, R.id.song));
		// Kind 0 exchanges income for coins: 10 of income takes the coins from 500 to 600 and the
		// income from 100.00 to 90.00.
		exchange(account, 0, "10");
		Backend.waitUntil(() -> "600 嗨币".equals(text(account, R.id.diamond)));
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("90.00", text(account, R.id.aconmoney));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A successful exchange closes the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void aRefusedExchangeShowsTheFailureToast() throws Exception {
		MyaccontActivity account = open();
		exchange(account, 1, "5000");
		Backend.waitUntil(() -> "兑换失败".equals(ShadowToast.getTextOfLatestToast()));
		// Fetched again after the refused exchange of 5000, the account still holds 500 coins.
		assertEquals("500", WeiYuanCommon.getWeiYuanInfo().myaccount().getData().getDiamond());
	}

	@Test
	public void theNoticeComesFromTheServer() throws Exception {
		MyaccontActivity account = open();
		account.findViewById(R.id.xuzhi).performClick();
		MyxuzhiActivity notice = Backend.next(account, MyxuzhiActivity.class);
		String url = shadowOf((WebView) notice.findViewById(R.id.webxuzhi)).getLastLoadedUrl();
		// The notice WebView is pointed at the server's page/notice path.
		assertEquals(WeiYuanInfo.getServer() + "page/notice", url);
		// The shadow WebView only records the URL, so the page is fetched separately to check its
		// text.
		assertTrue(MyqiandaoActivityTest.fetch(url).contains("10 元 = 100 嗨币"));
	}

	@Test
	public void theScreenIsBrightAgainOnceTheExchangePopupCloses() throws Exception {
		MyaccontActivity account = open();
		account.findViewById(R.id.duihuan).performClick();
		// Opening the popup dims the window to 0.8; the zero delta demands the exact float.
		assertEquals(0.8f, account.getWindow().getAttributes().alpha, 0f);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.close).performClick();
		// Closing the popup restores full brightness.
		assertEquals(1f, account.getWindow().getAttributes().alpha, 0f);
	}

	@Test
	public void aFailedLoadOrExchangeSaysTheNetworkFailed() throws Exception {
		MyaccontActivity account = open();
		backend.offline();
		// Pausing and resuming with the server offline must lead to the network error toast.
		MeTab.resume(account);
		Backend.waitUntil(() -> account.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toasts makes the next wait see only the exchange's own error, not the one
		// left by the resume.
		ShadowToast.reset();
		exchange(account, 0, "10");
		Backend.waitUntil(() -> account.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
	}
}
