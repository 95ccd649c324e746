package com.fentavel.Entity;

import java.io.Serializable;

/**
 * The server's answer state: code 0 is success; msg is the text to show.
 */
public class State implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code = -1;
	public String errorMsg;
	public String debugMsg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return errorMsg;
	}

	public void setMsg(String msg) {
		this.errorMsg = msg;
	}

	public String getDebugMsg() {
		return debugMsg;
	}
}
