/*
 * Tests the three tag layouts by placing each as the content of a blank activity and acting on the
 * tags found by their text. MyLineLinearLayout keeps its tags in the LinkedHashMap it is given.
 * Typing and Done adds a tag there, a click toggles a tag's display and a long click deletes it.
 * Each step is reported to the callback in that order. MyLineLinearLayoutA lets only one value
 * have display 1, and MyLineLinearLayoutB shows attributes as text that cannot be clicked.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavel.custom.MyLineLinearLayout;
import com.fentavel.custom.MyLineLinearLayoutA;
import com.fentavel.custom.MyLineLinearLayoutB;
import com.fentavel.shop.bean.AttributeBean;
import com.fentavel.shop.bean.AttributeValueBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagViewsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Puts the tag view on the screen, rows under each other, the way a caller lays it out. */
	private <T extends LinearLayout> T show(T view) {
		// Rows are stacked vertically, as the comment above says, before the view is attached to
		// the activity.
		view.setOrientation(LinearLayout.VERTICAL);
		activity.setContentView(view);
		return view;
	}

	/** The tag (the MyLinearLayout around it) whose text is text, or null. */
	private static View tag(View view, String text) {
		// Searches depth first and returns the parent of the first TextView whose text matches,
		// because the parent is the view that takes clicks.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (View) view.getParent();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = tag(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void tagsAreAddedToggledAndDeletedThroughTheCallback() {
		List<String> calls = new ArrayList<String>();
		// A null AttributeSet builds the view as code would, without XML.
		MyLineLinearLayout layout = show(new MyLineLinearLayout(activity, null));
		layout.setMyLineLinearLayoutBack(new MyLineLinearLayout.MyLineLinearLayoutBack() {
			public boolean addLabel(String mtype, String text, int sys) {
				// Each callback records its call; List.add returns true, so every callback answers
				// true.
				return calls.add("add " + mtype + " " + text);
			}

			public boolean editLabel(String mtype, String mid, String text, String display, int sys) {
				return calls.add("edit " + text + " " + display);
			}

			public boolean deleteLabel(String mtype, String mid, String text, int sys) {
				return calls.add("delete " + text);
			}

			public void queryData(String sehText) {
			}
		});
		LinkedHashMap<Integer, Object> tags = new LinkedHashMap<Integer, Object>();
		tags.put(1, layout.new StringBean("7", "hobby", "唱歌", 0, 100, 0));
		// The typed tag is expected under key 2, one above the mKey set here.
		layout.mKey = 1;
		layout.setScreenWidth(720, true);
		layout.setViewList(tags, "hobby");

		EditText edit = (EditText) layout.findViewById(R.id.id_edit_text);
		edit.setText("跳舞");
		// Done both stores the new tag and clears the field.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("跳舞", ((MyLineLinearLayout.StringBean) tags.get(2)).text);
		assertEquals("", edit.getText().toString());

		// Clicking toggles display from 0 to 1, and the change is reported through editLabel.
		tag(layout, "唱歌").performClick();
		assertEquals(1, ((MyLineLinearLayout.StringBean) tags.get(1)).display);
		// A long click removes the tag from the map and from the screen, and is reported through
		// deleteLabel.
		tag(layout, "唱歌").performLongClick();
		assertNull(tags.get(1));
		assertNull(tag(layout, "唱歌"));
		assertEquals("[add hobby 跳舞, edit 唱歌 1, delete 唱歌]", calls.toString());
	}

	@Test
	public void aSelectsOneValueAtATime() {
		MyLineLinearLayoutA layout = show(new MyLineLinearLayoutA(activity, null));
		layout.setMyLineLinearLayoutBack(bean -> true);
		LinkedHashMap<Integer, Object> values = new LinkedHashMap<Integer, Object>();
		String[] names = { "红", "蓝", "白" };
		for (int i = 0; i < names.length; i++) {
			AttributeValueBean bean = new AttributeValueBean();
			bean.attr_value = names[i];
			// Only the second value, "蓝", starts with display 1.
			bean.display = i == 1 ? 1 : 0;
			values.put(i + 1, layout.new StringBean(bean));
		}
		layout.setScreenWidth(720);
		layout.setViewList(values);
		// Clicking "白" must move the selection: "001" shows that "白" is now the only value with
		// display 1.
		tag(layout, "白").performClick();
		StringBuilder shown = new StringBuilder();
		for (Object value : values.values()) {
			shown.append(((MyLineLinearLayoutA.StringBean) value).bean.display);
		}
		assertEquals("001", shown.toString());
	}

	@Test
	public void bShowsEachAttributeWithItsValue() {
		MyLineLinearLayoutB layout = show(new MyLineLinearLayoutB(activity, null));
		AttributeBean colour = new AttributeBean();
		// The trailing space in the name is absent from the shown text, which joins name and value
		// with a colon: "颜色:红".
		colour.attr_name = "颜色 ";
		colour.attr_value = new ArrayList<AttributeValueBean>();
		colour.attr_value.add(new AttributeValueBean());
		colour.attr_value.get(0).attr_value = "红";
		LinkedHashMap<Integer, Object> attributes = new LinkedHashMap<Integer, Object>();
		attributes.put(1, layout.new StringBean(colour));
		layout.setScreenWidth(720);
		layout.setViewList(attributes);
		// Attribute tags only display their text, so they must not be clickable.
		assertEquals(false, tag(layout, "颜色:红").isClickable());
	}
}
