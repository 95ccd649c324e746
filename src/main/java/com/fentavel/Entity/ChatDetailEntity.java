/*
 * Pairs a Login with an int type for serializable passing; the no-argument constructor leaves
 * mLogin null and mType 0.
 */
package com.fentavel.Entity;

import java.io.Serializable;

public class ChatDetailEntity implements Serializable {
	private static final long serialVersionUID = -148538571545L;
	public Login mLogin;
	public int mType=0;
	public ChatDetailEntity(Login mLogin,int type) {
		super();
		this.mLogin = mLogin;
		this.mType = type;
	}
	public ChatDetailEntity() {
		super();
	}
	
	
}
