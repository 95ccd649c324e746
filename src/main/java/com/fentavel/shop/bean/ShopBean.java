package com.fentavel.shop.bean;

import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

/**
 * A shop entry of an order. Nothing reads its fields yet, so none are kept.
 */
public class ShopBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public ShopBean(JSONObject json) {
	}
}
