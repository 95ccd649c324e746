package com.fentavel.Entity;

import java.io.Serializable;

/**
 * A recharge order the server created: its number, which the payment and payOrder refer to.
 */
public class PayforEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String order_sn;

	public String getOrder_sn() {
		return order_sn;
	}
}
