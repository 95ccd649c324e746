package com.fentavel.citylist.widget;

/**
 * A city offered as the live filter: its name as shown and stored in the filter (nick name) and
 * its pinyin (full name), which sorts and indexes it.
 */
public class CityItem implements ContactItemInterface {
	private String mNickName;
	private String mFullName;

	public CityItem(String nickName, String fullName) {
		mNickName = nickName;
		mFullName = fullName;
	}

	public String getNickName() {
		return mNickName;
	}

	public String getFullName() {
		return mFullName;
	}

	@Override
	public String getDisplayInfo() {
		return mNickName;
	}

	@Override
	public String getItemForIndex() {
		return mFullName;
	}
}
