/*
 * Serializable search hit holding a user's uid, nickname, headsmall, gender, level and sign as
 * public strings, each returned unchanged by its getter.
 */
package com.fentavel.Entity;

import java.io.Serializable;

/**
 * A user found by a search.
 */
public class SearchEntiy implements Serializable {

	private static final long serialVersionUID = 1L;

	public String uid;
	public String nickname;
	public String headsmall;
	/**
	 * Gender and level stay strings, so callers compare or parse text.
	 */
	public String gender;
	public String level;
	public String sign;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadsmall() {
		return headsmall;
	}

	public String getGender() {
		return gender;
	}

	public String getLevel() {
		return level;
	}

	public String getSign() {
		return sign;
	}
}
