/*
 * Checks two shop category adapters by showing them in a real ListView on a blank activity. The
 * first-level adapter must set the selected row's text colour and its line apart from the others.
 * The second-level adapter puts each entry's sub-menus in a nested GridView. A tap on one of those
 * sub-menus must post a message with its name and id to the handler it was given.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.Entity.MerchantMenu;
import com.fentavel.shop.adapter.MerchantFirstClassifyAdapter;
import com.fentavel.shop.adapter.MerchantTwoClassifyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopAdaptersTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static MerchantMenu menu(int id, String name, int sign) {
		MerchantMenu menu = new MerchantMenu();
		menu.id = id;
		menu.name = name;
		menu.sign = sign;
		return menu;
	}

	/** Lays a list out on the screen, the way a caller shows it. */
	private ListView show(android.widget.ListAdapter adapter) {
		ListView list = new ListView(activity);
		list.setAdapter(adapter);
		activity.setContentView(list);
		// Without this idle pass the ListView lays out no children, and getChildAt would return
		// null.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void firstLevelHighlightsTheSelectedCategory() {
		List<MerchantMenu> menus = new ArrayList<MerchantMenu>();
		menus.add(menu(1, "女装", 0));
		menus.add(menu(2, "数码", 1));
		// Only the second menu has sign 1, and the test expects that row to be highlighted:
		// title_bar colour and a visible line. The other row keeps black text and an invisible
		// line.
		ListView list = show(new MerchantFirstClassifyAdapter(menus, activity, 1));
		TextView plain = (TextView) list.getChildAt(0).findViewById(R.id.id_textview);
		TextView chosen = (TextView) list.getChildAt(1).findViewById(R.id.id_textview);
		assertEquals("数码", chosen.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.title_bar), chosen.getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.black), plain.getCurrentTextColor());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.id_line).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.id_line).getVisibility());
	}

	@Test
	public void aTapOnAThirdLevelItemPostsItsNameAndId() {
		List<Message> posted = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message is copied because the Looper recycles the original once
				// handleMessage returns.
				posted.add(Message.obtain(msg));
			}
		};
		MerchantMenu second = menu(10, "手机", 0);
		second.menuList = new ArrayList<MerchantMenu>();
		second.menuList.add(menu(101, "智能手机", 0));
		second.menuList.add(menu(102, "老人机", 0));
		List<MerchantMenu> menus = new ArrayList<MerchantMenu>();
		menus.add(second);
		ListView list = show(new MerchantTwoClassifyAdapter(menus, activity, activity.getLayoutInflater(), handler));
		assertEquals("手机", ((TextView) list.getChildAt(0).findViewById(R.id.id_two_classify_name)).getText().toString());
		GridView grid = (GridView) list.getChildAt(0).findViewById(R.id.id_three_classify_listview);
		// Both third-level items of the single second-level entry must be laid out in the grid.
		assertEquals(2, grid.getChildCount());
		grid.getChildAt(1).performClick();
		// The click only posts the message, so the main looper must run before anything reaches
		// the list.
		shadowOf(Looper.getMainLooper()).idle();
		// The message carries what 1, the item's name as obj and its id as arg1: 102 for the
		// second item.
		assertEquals(1, posted.get(0).what);
		assertEquals("老人机", posted.get(0).obj);
		assertEquals(102, posted.get(0).arg1);
	}
}
