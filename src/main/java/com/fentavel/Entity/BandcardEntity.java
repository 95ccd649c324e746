package com.fentavel.Entity;

import java.io.Serializable;

/**
 * A bank card bound by the user; cardType "1" to "4" names the bank.
 */
public class BandcardEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String cardNumber;
	public String cardType;

	public String getId() {
		return id;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardType() {
		return cardType;
	}
}
