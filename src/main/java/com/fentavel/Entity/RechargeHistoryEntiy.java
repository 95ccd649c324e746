package com.fentavel.Entity;

import java.io.Serializable;

/**
 * One credited recharge: the amount paid (yuan), when, and the coins the user had after it.
 */
public class RechargeHistoryEntiy implements Serializable {

	private static final long serialVersionUID = 1L;

	public String amount;
	public String add_time;
	public String surplus;

	public String getAmount() {
		return amount;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getSurplus() {
		return surplus;
	}
}
