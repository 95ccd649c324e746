package com.fentavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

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
