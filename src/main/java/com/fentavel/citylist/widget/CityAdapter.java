package com.fentavel.citylist.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the city list, filed in sections by the first letter of their index text. The row
 * layout shows the name in android:id/text1 and, on the first row of a section outside search
 * mode, the letter in android:id/title. The sections also feed the list's fast scroller.
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {
	private int mLayout;
	private boolean mInSearchMode;
	private List<String> mSections = new ArrayList<String>();

	public CityAdapter(Context context, int layout, List<ContactItemInterface> items) {
		super(context, layout, items);
		mLayout = layout;
		for (ContactItemInterface item : items) {
			if (!mSections.contains(section(item))) {
				mSections.add(section(item));
			}
		}
	}

	public void setInSearchMode(boolean inSearchMode) {
		mInSearchMode = inSearchMode;
		notifyDataSetChanged();
	}

	private static String section(ContactItemInterface item) {
		String index = item.getItemForIndex();
		return index.length() == 0 ? "#" : index.substring(0, 1).toUpperCase();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
		ContactItemInterface item = getItem(position);
		boolean first = position == 0 || !section(item).equals(section(getItem(position - 1)));
		TextView title = (TextView) row.findViewById(android.R.id.title);
		title.setText(section(item));
		title.setVisibility(first && !mInSearchMode ? View.VISIBLE : View.GONE);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.getDisplayInfo());
		return row;
	}

	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; sectionIndex < mSections.size() && i < getCount(); i++) {
			if (section(getItem(i)).equals(mSections.get(sectionIndex))) {
				return i;
			}
		}
		return getCount() - 1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return Math.max(0, mSections.indexOf(section(getItem(position))));
	}
}
