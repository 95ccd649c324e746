/*
 * Pairs a liveid with a color String, both package-private with public accessors; toString prints
 * exactly these two fields.
 */
package com.fentavel.Entity;

import java.io.Serializable;

public class LivePraise implements Serializable{
	
	
	String liveid;
	String color;
	public String getLiveid() {
		return liveid;
	}
	public void setLiveid(String liveid) {
		this.liveid = liveid;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public LivePraise(String liveid, String color) {
		super();
		this.liveid = liveid;
		this.color = color;
	}
	public LivePraise() {
		super();
	}
	@Override
	public String toString() {
		return "LivePraise [liveid=" + liveid + ", color=" + color + "]";
	}

}
