/*
 * Serializable record of a started live; liveid, uid, sessionName, the counts and headsmall are
 * all public strings with matching getters, so values such as onlines and diamond must be parsed
 * by callers.
 */
package com.fentavel.Entity;

import java.io.Serializable;

/**
 * A live that its host has started.
 */
public class StartLiveEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String liveid;
	public String uid;
	public String sessionName;
	public String onlines;
	public String livenum;
	public String diamond;
	public String headsmall;

	public String getLiveid() {
		return liveid;
	}

	public String getUid() {
		return uid;
	}

	public String getSessionName() {
		return sessionName;
	}

	public String getOnlines() {
		return onlines;
	}

	public String getLivenum() {
		return livenum;
	}

	public String getDiamond() {
		return diamond;
	}

	public String getHeadsmall() {
		return headsmall;
	}
}
