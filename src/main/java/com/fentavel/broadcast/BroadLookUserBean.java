/*
 * Represents one viewer of a broadcast, built from an element of the "users" array parsed by
 * BroadDetailsJson. The constructor reads only the five string fields. state is not set by the
 * parser, and userIsNo starts false and can be read or changed through its accessors.
 */
package com.fentavel.broadcast;

import com.fentavel.Entity.WeiYuanState;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

/**
 * 直播观看用户
 */
public class BroadLookUserBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 用户ID
	 */
	public String user_id;
	/**
	 * 用户图片
	 */
	public String headsmall;
	/**
	 * 用户总点赞数
	 */
	public String totalpraise;
	/**
	 * 用户的总直播次数
	 */
	public String totallive;
		
	/**
	 * 用户昵称
	 */
	public String user_name;
	
	/**
	 * 状态
	 */
	public WeiYuanState state;
	
	/**
	 * Defaults to false; the JSON constructor never changes it.
	 */
	public boolean userIsNo = false;
	
	
	public BroadLookUserBean() {
	}
	
	/**
	 * 解析用户信息
	 */
	public BroadLookUserBean(JSONObject json)throws JSONException  {
		// Every value is read as a string, so user_id is text here, unlike the int user_id in
		// BroadDetailsJson; a missing or null key leaves the field null.
		if(json!=null&&!json.equals("")){
			if(!json.isNull("user_id")){
				user_id = json.getString("user_id");
			}
			if(!json.isNull("user_name")){
				user_name = json.getString("user_name");
			}
			if(!json.isNull("headsmall")){
				headsmall = json.getString("headsmall");
			}
			if(!json.isNull("totalpraise")){
				totalpraise = json.getString("totalpraise");
			}
			if(!json.isNull("totallive")){
				totallive = json.getString("totallive");
			}
		}
	}

	public boolean isUserIsNo() {
		return userIsNo;
	}

	public void setUserIsNo(boolean userIsNo) {
		this.userIsNo = userIsNo;
	}
}
