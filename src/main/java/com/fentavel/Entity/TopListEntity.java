/*
 * Serializable pair of a user's uid and headsmall, both public strings with plain getters.
 */
package com.fentavel.Entity;

import java.io.Serializable;

/**
 * A top contributor of a user.
 */
public class TopListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String uid;
	public String headsmall;

	public String getUid() {
		return uid;
	}

	public String getHeadsmall() {
		return headsmall;
	}
}
