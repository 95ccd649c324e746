package com.fentavel.Entity;

import java.io.Serializable;

/**
 * A reply in a post's thread: who wrote it, to whom, and its text.
 */
public class ReplyListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public Login fromUserInfo;
	public Login toUserInfo;
	public String content;

	public Login getFromUserInfo() {
		return fromUserInfo;
	}

	public Login getToUserInfo() {
		return toUserInfo;
	}

	public String getContent() {
		return content;
	}
}
