package com.fentavel.Entity;

import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

/**
 * The "state" of a server answer read with the app's org.json: code 0 is success, "msg" is the
 * text to show.
 */
public class WeiYuanState implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code = -1;
	public String errorMsg;
	public String user_money;

	public WeiYuanState(JSONObject json) throws JSONException {
		if (!json.isNull("code")) code = json.getInt("code");
		if (!json.isNull("msg")) errorMsg = json.getString("msg");
		if (!json.isNull("user_money")) user_money = json.getString("user_money");
	}
}
