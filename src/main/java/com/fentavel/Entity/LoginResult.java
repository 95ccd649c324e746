package com.fentavel.Entity;

import java.io.Serializable;

/**
 * A log-in answer: its state and, on success, the user.
 */
public class LoginResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public State mState;
	public Login mLogin;
}
