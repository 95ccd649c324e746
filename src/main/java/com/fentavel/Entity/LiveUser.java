/*
 * Serializable profile of a user in a live room, with one accessor pair per field. It includes a
 * nested users list of the same type, so one LiveUser can carry other LiveUser entries.
 */
package com.fentavel.Entity;

import java.io.Serializable;
import java.util.List;

public class LiveUser implements Serializable {
	
	
	private String onlines;
	private String liveid;
	private String uid;
	private String nickname;
	private String headsmall;
	private String level;
	private String rzstatus;
	private String uname;
	/**
	 * A self-referencing list whose entries can hold their own users lists, so code that walks it
	 * recursively must stop on null or empty lists. No constructor is declared, so it stays null
	 * until setUsers is called.
	 */
	private List<LiveUser> users;
	
	
	
	
	public List<LiveUser> getUsers() {
		return users;
	}
	public void setUsers(List<LiveUser> users) {
		this.users = users;
	}
	public String getOnlines() {
		return onlines;
	}
	public void setOnlines(String onlines) {
		this.onlines = onlines;
	}
	public String getLiveid() {
		return liveid;
	}
	public void setLiveid(String liveid) {
		this.liveid = liveid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getHeadsmall() {
		return headsmall;
	}
	public void setHeadsmall(String headsmall) {
		this.headsmall = headsmall;
	}
	
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	
	public String getRzstatus() {
		return rzstatus;
	}
	public void setRzstatus(String rzstatus) {
		this.rzstatus = rzstatus;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}

	/**
	 * Omits onlines, liveid and users, so printing a LiveUser, or a list of them, never recurses
	 * into nested users.
	 */
	@Override
	public String toString() {
		return "LiveUser [uid=" + uid + ", nickname=" + nickname + ", headsmall=" + headsmall + ", level=" + level + ", rzstatus=" + rzstatus + ", uname=" + uname +  "]";
	}
	

}
