/*
 * Serializable bean for one gift entry in a live room, holding who sent it, which gift, how many
 * and a diamondNum value, with a getter and setter for each field.
 */
package com.fentavel.Entity;

import java.io.Serializable;

public class GiftEntityLive implements Serializable{
	
	
	private String liveid;
	private String uid;
	private String headsmall;
	private String gift;
	private String giftname;
	private String nickname;
	/**
	 * A primitive int, so it reads 0 when never set, unlike the String fields, which read null.
	 */
	private int num;

	
	
	public String getDiamondNum() {
		return diamondNum;
	}
	public void setDiamondNum(String diamondNum) {
		this.diamondNum = diamondNum;
	}


	/**
	 * The seven-argument constructor does not set this field and toString leaves it out, so it
	 * stays null until setDiamondNum is called. It is a String, so any arithmetic on it needs
	 * parsing by the caller.
	 */
	private String diamondNum;
	
	
	
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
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
	public String getHeadsmall() {
		return headsmall;
	}
	public void setHeadsmall(String headsmall) {
		this.headsmall = headsmall;
	}
	public String getGift() {
		return gift;
	}
	public void setGift(String gift) {
		this.gift = gift;
	}
	public String getGiftname() {
		return giftname;
	}
	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}

	public GiftEntityLive() {
		super();
	}
	
	
	
	public GiftEntityLive(String liveid, String uid, String headsmall,
			String gift, String giftname, String nickname, int num) {
		super();
		this.liveid = liveid;
		this.uid = uid;
		this.headsmall = headsmall;
		this.gift = gift;
		this.giftname = giftname;
		this.nickname = nickname;
		this.num = num;
	}
	
	
	/**
	 * Lists every field except diamondNum.
	 */
	@Override
	public String toString() {
		return "GiftEntityLive [liveid=" + liveid + ", uid=" + uid
				+ ", headsmall=" + headsmall + ", gift=" + gift + ", giftname="
				+ giftname + ", nickname=" + nickname + ", num=" + num + "]";
	}


}
