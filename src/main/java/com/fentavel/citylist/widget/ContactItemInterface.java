package com.fentavel.citylist.widget;

/**
 * A row of the indexed list: the text shown and the text whose first letter files it in a section.
 */
public interface ContactItemInterface {
	String getDisplayInfo();

	String getItemForIndex();
}
