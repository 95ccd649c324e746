package com.fentavel.Entity;

import java.io.Serializable;

/**
 * The logged-in user, or a user in a friend list. Filled from the server's "data" object by its
 * key names; the log-in screen sets loginSign itself.
 */
public class Login implements Serializable {

	private static final long serialVersionUID = 1L;

	public String uid;
	public String headsmall;
	public String headlarge;
	public String nickname;
	public String password;
	public String age;
	public String fans;
	public String gender;
	public String sign;
	public String remark;
	public String career;
	public String emotion;
	public String cover;
	public String albumCover;
	public String diamond;
	public String level;
	public String sort;
	public String qqUserIcon;
	public String wechatUserIcon;
	/** 0: username and password, otherwise the third-party platform used. */
	public int loginSign;
	public int userType;
	public int isfriend;
	public int islive;
	public int isAttention;
	/** 3: a friend. */
	public int friendStatus;

	public String getUid() {
		return uid;
	}

	public String getHeadsmall() {
		return headsmall;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getLevel() {
		return level;
	}

	public int getFriendStatus() {
		return friendStatus;
	}
}
