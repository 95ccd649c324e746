/*
 * Builds one album entry with a date and three file pictures, binds it through MyAlbumItemAdapter
 * in a bare Activity and taps the third picture in the row's grid. The test then follows the
 * started intent into ShowMultiImageActivity. It checks that the viewer lists all three pictures
 * and that the tapped one sits at the index passed as pos.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.Entity.FriendsLoopItem;
import com.fentavel.Entity.Picture;
import com.fentavel.adapter.MyAlbumItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumItemAdapterTest {

	@Test
	public void aTappedPictureOpensTheViewerWithTheEntrysPictures() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FriendsLoopItem item = new FriendsLoopItem();
		item.date = "2016-05-01";
		item.listpic = new ArrayList<>();
		for (String url : new String[] { "file:///a.jpg", "file:///b.jpg", "file:///c.jpg" }) {
			Picture picture = new Picture();
			picture.smallUrl = url;
			item.listpic.add(picture);
		}
		// A null convertView makes the adapter inflate a new row; the FrameLayout is only the
		// parent it is inflated against.
		View row = new MyAlbumItemAdapter(activity, List.of(item)).getView(0, null, new FrameLayout(activity));
		assertEquals("2016-05-01", ((TextView) row.findViewById(R.id.myalbum_date)).getText().toString());
		GridView grid = row.findViewById(R.id.myalbum_item);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Position 2 is the third picture, c.jpg, so the intent should carry pos 2 and the viewer
		// should hold c.jpg at index 2.
		shadowOf(grid).performItemClick(2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowMultiImageActivity.class.getName(), intent.getComponent().getClassName());
		// The default of -1 makes a missing extra fail the assertion rather than pass as 0.
		assertEquals(2, intent.getIntExtra("pos", -1));
		ShowMultiImageActivity viewer = Robolectric.buildActivity(ShowMultiImageActivity.class, intent).setup().get();
		ListView list = viewer.findViewById(R.id.multi_image_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("file:///c.jpg", ((Picture) list.getAdapter().getItem(2)).smallUrl);
	}
}
