/*
 * Checked exception with an optional integer status code beside message and cause; BMapApiApp
 * catches it around the country and city fetch.
 */
package com.fentavel.net;

public class WeiYuanException extends Exception {

	private static final long serialVersionUID = 475022994858770424L;
	/**
	 * Stays -1 unless a statusCode constructor or setStatusCode assigns a value, so -1 marks an
	 * exception created without one.
	 */
	private int statusCode = -1;
	private int msgId = -1;

	public WeiYuanException() {
		super();
	}

	public WeiYuanException(int statusCode) {
		super();
		this.statusCode = statusCode;
	}

	public WeiYuanException(Exception cause) {
		super(cause);
	}

	public WeiYuanException(String msg) {
		super(msg);
	}

	public WeiYuanException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	public WeiYuanException(String msg, Exception cause) {
		super(msg, cause);
	}

	public WeiYuanException(String msg, Exception cause, int statusCode) {
		super(msg, cause);
		this.statusCode = statusCode;
	}

	public WeiYuanException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public WeiYuanException(Throwable throwable) {
		super(throwable);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

}
