/*
 * Starts OrderCommentActivity the way an order list does, with an order number and two goods. The
 * test fills each goods row's comment text and star rating, then submits with the title's right
 * button. A complete submit for order 2016050101 finishes with RESULT_OK and a CommentGoodsState
 * whose code is 0. A missing text or zero stars only shows a toast. Order 2016050202 is refused
 * with "订单不存在" and the screen stays open. The uid is set to 1 before each test, so every submit is
 * sent as that user.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.fentavel.Entity.CommentGoodsState;
import com.fentavel.dbOrder.OrderCommentActivity;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.shop.bean.GoodsBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OrderCommentActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Before
	public void logIn() {
		WeiYuanCommon.setUid("1");
	}

	/** Starts the screen the way an order list does: the order number and its goods. */
	private OrderCommentActivity start(String orderSn) {
		// The two GoodsBean items, ids 11 and 12, give the list two rows at positions 0 and 1,
		// which rate() addresses by position.
		ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
		for (String[] g : new String[][] { { "11", "保温杯" }, { "12", "帆布包" } }) {
			GoodsBean bean = new GoodsBean();
			bean.goods_id = g[0];
			bean.goods_name = g[1];
			goods.add(bean);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCommentActivity.class);
		intent.putExtra("order_sn", orderSn);
		intent.putExtra("bao", goods);
		// setup() drives the activity through create, start and resume, so the goods list has been
		// laid out before rate() reads its children.
		return Robolectric.buildActivity(OrderCommentActivity.class, intent).setup().get();
	}

	private void rate(OrderCommentActivity activity, int row, String text, int stars) {
		// Rows are taken from the list's child views, so they must already be laid out;
		// getChildAt(row) returns null for a row that is not.
		ListView list = (ListView) activity.findViewById(R.id.goods_list);
		((EditText) list.getChildAt(row).findViewById(R.id.pinglun)).setText(text);
		((RatingBar) list.getChildAt(row).findViewById(R.id.ratingBar1)).setRating(stars);
	}

	@Test
	public void commentsEveryGoodsAndReturnsTheAnswer() throws Exception {
		OrderCommentActivity activity = start("2016050101");
		rate(activity, 0, "很好,保温*好", 5);
		rate(activity, 1, "还行", 3);
		activity.findViewById(R.id.right_text_btn).performClick();
		Backend.waitUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		CommentGoodsState state = (CommentGoodsState) shadowOf(activity).getResultIntent()
				.getSerializableExtra("comment");
		assertEquals(0, state.state.code);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMissingCommentOrStarSendsNothing() throws Exception {
		OrderCommentActivity activity = start("2016050101");
		backend.after();
		rate(activity, 0, "很好", 5);
		activity.findViewById(R.id.right_text_btn).performClick();
		// Row 1 still has no text, so the first submit stops at the comment check.
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
		rate(activity, 1, "还行", 0);
		activity.findViewById(R.id.right_text_btn).performClick();
		// Both rows now have text, but row 1 has zero stars, so the star check gives the second
		// toast.
		assertEquals("请赏赐评星", ShadowToast.getTextOfLatestToast());
		// The sleep and the idle let any delayed work run. A toast count of exactly two then shows
		// that no server answer added a third message, and the screen is still open.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anOrderOfAnotherUserIsRefused() throws Exception {
		OrderCommentActivity activity = start("2016050202");
		rate(activity, 0, "很好", 5);
		rate(activity, 1, "还行", 4);
		activity.findViewById(R.id.right_text_btn).performClick();
		// A refusal leaves the screen open, so the test waits for any toast rather than for the
		// activity to finish.
		Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
