package com.fentavel.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * A shop category: sign 1 marks the selected first-level one, menuList holds the next level.
 */
public class MerchantMenu implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
	public String logo;
	public int sign;
	public List<MerchantMenu> menuList;
}
