/*
 * Serializable bean holding a single diamond value as a String, with package-private access plus a
 * getter and setter.
 */
package com.fentavel.Entity;

import java.io.Serializable;

public class LiveDiamondEntity implements Serializable {
	
	String diamond;

	public String getDiamond() {
		return diamond;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}
}
