package com.fentavel.net;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of one request, in the order they were added.
 */
public class WeiYuanParameters {

	private final List<String> mKeys = new ArrayList<String>();
	private final List<String> mValues = new ArrayList<String>();

	public void add(String key, String value) {
		mKeys.add(key);
		mValues.add(value == null ? "" : value);
	}

	public int size() {
		return mKeys.size();
	}

	public String getKey(int index) {
		return mKeys.get(index);
	}

	public String getValue(int index) {
		return mValues.get(index);
	}
}
