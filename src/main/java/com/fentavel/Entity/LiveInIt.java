/*
 * Bundles three lists, of LiveGifts, LiveMsgs and LiveUser, stored by reference through the
 * constructor or the setters and null after the empty constructor.
 */
package com.fentavel.Entity;

import java.io.Serializable;
import java.util.List;

public class LiveInIt implements Serializable {
	
	private List<LiveGifts> gifts;	
	private List<LiveMsgs> msgs;	
	private List<LiveUser> users;
	public List<LiveGifts> getGifts() {
		return gifts;
	}
	public void setGifts(List<LiveGifts> gifts) {
		this.gifts = gifts;
	}
	public List<LiveMsgs> getMsgs() {
		return msgs;
	}
	public void setMsgs(List<LiveMsgs> msgs) {
		this.msgs = msgs;
	}
	public List<LiveUser> getUsers() {
		return users;
	}
	public void setUsers(List<LiveUser> users) {
		this.users = users;
	}
	public LiveInIt(List<LiveGifts> gifts, List<LiveMsgs> msgs,
			List<LiveUser> users) {
		super();
		this.gifts = gifts;
		this.msgs = msgs;
		this.users = users;
	}
	public LiveInIt() {
		super();
	}
	/**
	 * Prints each list through its elements' toString; for users that is LiveUser.toString, which
	 * omits onlines, liveid and the nested users list.
	 */
	@Override
	public String toString() {
		return "LiveInIt [gifts=" + gifts + ", msgs=" + msgs + ", users="
				+ users + "]";
	}
	

}
