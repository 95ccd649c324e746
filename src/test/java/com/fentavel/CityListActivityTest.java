/*
 * Robolectric test of the sex and region filter reached from the live tab's search. Choosing a sex
 * and a city stores them in the statics BMapApiApp.liveSex and liveposition, and the main screen's
 * newest and hot lists reload with that filter when it resumes. The all button clears both
 * statics, and clearFilter resets them after the test as well.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fentavel.map.BMapApiApp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

	@Rule
	public Backend backend = new Backend();

	@After
	public void clearFilter() {
		// These are static fields, so without this reset a filter would carry over into later
		// tests.
		BMapApiApp.liveSex = "";
		BMapApiApp.liveposition = "";
	}

	/** Opens the filter from the live tab's search, as the user does. */
	private static CityListActivity openFilter(MainActivity main) {
		main.findViewById(R.id.add_topic_btn).performClick();
		SearchActivity search = Backend.next(main, SearchActivity.class);
		// The search screen's filter button finishes the search, so the filter returns straight to
		// the main screen.
		search.findViewById(R.id.add_topic_btn).performClick();
		assertTrue(search.isFinishing());
		return Backend.next(search, CityListActivity.class);
	}

	@Test
	public void theSexAndRegionFilterReloadsTheListsAndAllClearsIt() throws Exception {
		MainActivity main = backend.logIn("anna", "anna123");
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpage);
		GridView newest = (GridView) pager.getChildAt(0).findViewById(R.id.gridview);
		ListView hot = (ListView) pager.getChildAt(1).findViewById(R.id.live_list);
		// Both lists must have loaded unfiltered first, so the counts awaited below can only come
		// from a reload.
		Backend.waitUntil(() -> newest.getAdapter() != null && hot.getAdapter() != null);

		CityListActivity filter = openFilter(main);
		// nan picks a sex; typing shang narrows the city list to a single match, and tapping it
		// confirms that city in a toast and finishes the filter.
		filter.findViewById(R.id.nan).performClick();
		((EditText) filter.findViewById(R.id.input_search_query)).setText("shang");
		ListView cities = (ListView) filter.findViewById(R.id.listview);
		Backend.waitUntil(() -> cities.getAdapter().getCount() == 1);
		cities.performItemClick(null, 0, 0);
		assertEquals("地区：上海", ShadowToast.getTextOfLatestToast());
		assertTrue(filter.isFinishing());
		// Back on the main screen: the host pauses and resumes it, and with it the live tab.
		ReflectionHelpers.callInstanceMethod(main, "performPause");
		ReflectionHelpers.callInstanceMethod(main, "performResume", ClassParameter.from(boolean.class, false),
				ClassParameter.from(String.class, "back"));
		// With the filter, the three live broadcasts drop to one, the same in both lists.
		Backend.waitUntil(() -> newest.getAdapter().getCount() == 1 && hot.getAdapter().getCount() == 1);
		assertEquals("Bo 的晚间歌会", LiveFragmentTest.titles(newest.getAdapter()));
		assertEquals("Bo 的晚间歌会", LiveFragmentTest.titles(hot.getAdapter()));

		filter = openFilter(main);
		// all clears both statics and finishes; the lists return to all three without the pause
		// and resume used above.
		filter.findViewById(R.id.all).performClick();
		assertTrue(filter.isFinishing());
		Backend.waitUntil(() -> newest.getAdapter().getCount() == 3 && hot.getAdapter().getCount() == 3);
		assertEquals("", BMapApiApp.liveSex + BMapApiApp.liveposition);
	}
}
