/*
 * Holds a broadcast's list ID, host ID and picture, each read as a string from one JSON object.
 * Missing or null keys stay null, and state is not filled by the parser.
 */
package com.fentavel.broadcast;

import com.fentavel.Entity.WeiYuanState;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

/**
 * 用户直播信息
 */
public class BroadMainInfoBean implements Serializable {
	/**
	 * 列表ID
	 */
	public String broad_id;
	/**
	 * 主播ID
	 */
	public String broad_main_id;
	/**
	 * 直播图片
	 */
	public String broad_pictrue;
	
	/**
	 * 状态
	 */
	public WeiYuanState state;
	
	public BroadMainInfoBean() {
	}
	
	/**
	 * BroadMainInfoBean
	 */
	public BroadMainInfoBean(JSONObject json)throws JSONException  {
		// Only three keys are read; JSONException from a value that cannot be read as a string
		// propagates to the caller.
		if(json!=null&&!json.equals("")){
			if(!json.isNull("broad_id")){
				broad_id = json.getString("broad_id");
			}
			if(!json.isNull("broad_main_id")){
				broad_main_id = json.getString("broad_main_id");
			}
			if(!json.isNull("broad_pictrue")){
				broad_pictrue = json.getString("broad_pictrue");
			}
		}
	}
}
