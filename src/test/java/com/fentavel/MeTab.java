package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.util.PullToRefreshView;

import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Drives the me tab as its user does: logs in, opens the tab and one of its entries; reads screens. */
final class MeTab {

	static <T extends Activity> T open(Backend backend, String user, String password, int entry, Class<T> type)
			throws InterruptedException {
		MainActivity main = backend.logIn(user, password);
		main.findViewById(R.id.tab_me_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(entry).performClick();
		return Backend.next(main, type);
	}

	/** Opens the entry as open does, with the server gone (a network that is down) just before. */
	static <T extends Activity> T openOffline(Backend backend, String user, String password, int entry, Class<T> type)
			throws InterruptedException {
		MainActivity main = backend.logIn(user, password);
		main.findViewById(R.id.tab_me_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		backend.offline();
		main.findViewById(entry).performClick();
		return Backend.next(main, type);
	}

	/** Drags a finger from one y to another and lets go (down: header, up: footer); waits the list's second. */
	static void pull(PullToRefreshView pull, int from, int to) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, from }, { MotionEvent.ACTION_MOVE, (from + to) / 2 },
				{ MotionEvent.ACTION_MOVE, to }, { MotionEvent.ACTION_UP, to } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits until a pulled list has put its bars away again, each showing its first text. */
	static void waitUntilPutAway(PullToRefreshView pull) throws InterruptedException {
		Backend.waitUntil(() -> pull.getScrollY() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下拉刷新", ((TextView) pull.getChildAt(0)).getText().toString());
		assertEquals("上拉加载更多", ((TextView) pull.getChildAt(2)).getText().toString());
	}

	/**
	 * Waits until a screen opened offline tells of the failure; then pulls its header with the
	 * server back and its footer with the server down, and waits until each pull's bars are put away.
	 */
	static void pullBackThenDown(Backend backend, Activity screen) throws Throwable {
		Backend.waitUntil(() -> screen.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		PullToRefreshView pull = screen.findViewById(R.id.main_pull_refresh_view);
		backend.before();
		pull(pull, 300, 10);
		waitUntilPutAway(pull);
		backend.offline();
		pull(pull, 10, 300);
		waitUntilPutAway(pull);
	}

		/** Brings a screen back to the front, as when the screen over it closes. */
	static void resume(Activity activity) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row shown at position, once the list has its adapter. */
	static View row(ListView list, int position) {
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}
}
