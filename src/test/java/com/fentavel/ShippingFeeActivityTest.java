/*
 * Drives the shipping-method picker under Robolectric with the Backend rule serving its data. Each
 * test starts the activity with an address id and waits until the list has filled. It then checks
 * the result the activity finishes with: tapping a row returns that method, and leaving returns
 * the first method. A failed load shows the network-error toast, and leaving then returns no
 * result. The uid is set to "1" before each test.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.global.WeiYuanCommon;
import com.fentavel.shop.ShippingFeeActivity;
import com.fentavel.shop.bean.ShippingMethodBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShippingFeeActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Before
	public void logIn() {
		WeiYuanCommon.setUid("1");
	}

	private ShippingFeeActivity start(String addressId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingFeeActivity.class);
		intent.putExtra("address_id", addressId);
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(ShippingFeeActivity.class, intent).setup().get();
	}

	private ListView loaded(ShippingFeeActivity activity) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.id_listview);
		// The rows arrive after an asynchronous load, so this polls until the list shows two of
		// them; every test here relies on address "1" having two methods.
		Backend.waitUntil(() -> list.getChildCount() == 2);
		return list;
	}

	private String picked(Activity activity) {
		// A pick must both finish the activity with RESULT_OK and carry a ShippingMethodBean under
		// the extra "para"; only its shipping_name is compared.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return ((ShippingMethodBean) shadowOf(activity).getResultIntent().getSerializableExtra("para")).shipping_name;
	}

	@Test
	public void listsTheAddressesMethodsAndReturnsThePickedOne() throws Exception {
		ShippingFeeActivity activity = start("1");
		ListView list = loaded(activity);
		assertEquals("圆通快递", ((TextView) list.getChildAt(1).findViewById(R.id.id_name)).getText().toString());
		assertEquals("￥ 8.0", ((TextView) list.getChildAt(1).findViewById(R.id.id_money)).getText().toString());
		// performItemClick takes the row view, its position and its id; position 1 is the second
		// method.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("圆通快递", picked(activity));
	}

	@Test
	public void leavingReturnsTheFirstMethod() throws Exception {
		ShippingFeeActivity activity = start("1");
		loaded(activity);
		// Leaving through the left title button also ends the picker with a result, and that
		// result is the first method.
		activity.findViewById(R.id.left_btn).performClick();
		assertEquals("顺丰速运", picked(activity));
	}

	@Test
	public void anUnreachableServerIsToldOfWithoutAResult() throws Exception {
		// The rule's after() runs before the activity starts, so the activity's request meets the
		// unreachable server this test is about.
		backend.after();
		ShippingFeeActivity activity = start("1");
		Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.left_btn).performClick();
		// Nothing was loaded, so leaving sets no result and the code stays RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
