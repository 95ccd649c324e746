/*
 * Serializable holder for one cookie's name, value and domain, set together by the three-argument
 * constructor or left null by the empty one.
 */
package com.fentavel.Entity;

import java.io.Serializable;

/**
 * Cookie 实体
 * 
 */
public class CookieEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String cookieName;
	public String cookieValue;
	public String cookieDomain;
	
	public CookieEntity(String cookieName, String cookieValue, String cookieDomain) {
		this.cookieName = cookieName;
		this.cookieValue = cookieValue;
		this.cookieDomain = cookieDomain;
	}
	
	public CookieEntity() {
		
	}
}
