/*
 * Describes one phone number's friend-check result, built either from a phone and type directly or
 * by reading a JSON object through init.
 */
package com.fentavel.Entity;

import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

public class CheckFriendsItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String phone; 
	public int type;
	public int isfriend;
	public String userID;
	
	
	
	public CheckFriendsItem(String inphone, int intype) {
		phone = inphone;
		type = intype;
	}
	

	public CheckFriendsItem() {}
	
	
	public CheckFriendsItem(JSONObject json){
		init(json);
	}
	
	
	
	/**
	 * Reads the four keys in order inside one try, so if one read throws, the fields after it keep
	 * their defaults of 0 or null.
	 */
	private void init(JSONObject data) {
		try {
			phone = data.getString("phone");
			type = data.getInt("type");
			isfriend = data.getInt("isfriend");
			userID = data.getString("uid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
