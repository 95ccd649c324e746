package com.fentavel.Entity;

import java.io.Serializable;

/**
 * A chat message between two users, as the server sends and pushes it and as the local message
 * table keeps it.
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The server's id of the message. */
	public String id;
	public String fromid;
	public String toid;
	public String content;
	/** When the server took the message, in milliseconds. */
	public long time;
	/** 0: not read yet, 1: read. */
	public int readState;

	public String getContent() {
		return content;
	}
}
