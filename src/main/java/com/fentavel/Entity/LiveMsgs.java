/*
 * Serializable holder of one live-room comment (msg, messageid) and the sender fields uid, uname,
 * headsmall and level, all public strings returned unchanged by their getters.
 */
package com.fentavel.Entity;

import java.io.Serializable;

/**
 * A comment in a live room, with its sender.
 */
public class LiveMsgs implements Serializable {

	private static final long serialVersionUID = 1L;

	public String messageid;
	public String uid;
	public String uname;
	public String headsmall;
	public String level;
	public String msg;

	public String getMessageid() {
		return messageid;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getHeadsmall() {
		return headsmall;
	}

	public String getLevel() {
		return level;
	}

	public String getMsg() {
		return msg;
	}
}
