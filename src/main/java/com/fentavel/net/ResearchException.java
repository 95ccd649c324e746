/*
 * Checked exception that carries an optional integer status code alongside the usual message and
 * cause, read and replaced through getStatusCode and setStatusCode.
 */
package com.fentavel.net;

public class ResearchException extends Exception {

	private static final long serialVersionUID = 475022994858770424L;
	/**
	 * Stays -1 when a constructor without a statusCode argument is used, so -1 means no code was
	 * given unless setStatusCode later assigns one.
	 */
	private int statusCode = -1;
	private int msgId = -1;

	public ResearchException() {
		super();
	}

	public ResearchException(int statusCode) {
		super();
		this.statusCode = statusCode;
	}

	public ResearchException(Exception cause) {
		super(cause);
	}

	public ResearchException(String msg) {
		super(msg);
	}

	public ResearchException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	public ResearchException(String msg, Exception cause) {
		super(msg, cause);
	}

	public ResearchException(String msg, Exception cause, int statusCode) {
		super(msg, cause);
		this.statusCode = statusCode;
	}

	public ResearchException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ResearchException(Throwable throwable) {
		super(throwable);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

}
