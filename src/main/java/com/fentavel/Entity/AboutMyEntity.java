package com.fentavel.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * An "about me" event: a like ("1") or a comment on one of the user's posts, by userInfo, at
 * about_createtime (Unix seconds), with the post's text, pictures and reply thread.
 */
public class AboutMyEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String about_type;
	public String abount_content;
	public Login userInfo;
	public String about_createtime;
	public String content;
	public List<Picture> picture;
	public List<ReplyListEntity> replyList;

	public String getAbout_type() {
		return about_type;
	}

	public String getAbount_content() {
		return abount_content;
	}

	public Login getUserInfo() {
		return userInfo;
	}

	public String getAbout_createtime() {
		return about_createtime;
	}

	public String getContent() {
		return content;
	}

	public List<Picture> getPicture() {
		return picture;
	}

	public List<ReplyListEntity> getReplyList() {
		return replyList;
	}
}
