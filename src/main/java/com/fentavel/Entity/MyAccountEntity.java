package com.fentavel.Entity;

import java.io.Serializable;

/**
 * The user's account: balance (yuan), coins (diamond), red packets and the coins sent as gifts.
 */
public class MyAccountEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String balance;
	public String diamond;
	public String redpacket;
	public String send;

	public String getBalance() {
		return balance;
	}

	public String getDiamond() {
		return diamond;
	}

	public String getRedpacket() {
		return redpacket;
	}

	public String getSend() {
		return send;
	}
}
