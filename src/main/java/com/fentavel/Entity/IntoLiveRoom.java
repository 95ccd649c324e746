/*
 * Carries the onlines value returned on entering a live room, as a String with one getter and
 * setter.
 */
package com.fentavel.Entity;

import java.io.Serializable;

/**
 *进入直播间，返回的用户信息
 */
public class IntoLiveRoom implements Serializable{
	private String onlines;

	public String getOnlines() {
		return onlines;
	}

	public void setOnlines(String onlines) {
		this.onlines = onlines;
	}

}
