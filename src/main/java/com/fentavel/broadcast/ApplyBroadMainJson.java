/*
 * Parses a reply describing one application record, namely user id, name, content, mobile, add
 * time and live id, plus the status fields. Some data keys are renamed on the way in: user_id to
 * uid, user_name to uname, content to ucontent and mobile to umobile.
 */
package com.fentavel.broadcast;

import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

public class ApplyBroadMainJson implements Serializable {
	private static final long serialVersionUID = 1L;
	public int code = -1;
	public String errorMsg = "";
	public String debugMsg = "";
	/**
	 * Unlike code, these fields get Java defaults when their keys are absent: 0 for the numbers
	 * and null for the strings, so a 0 uid may mean the key was missing.
	 */
	public int uid;
	public String uname;
	public String ucontent;
	public String umobile;
	/**
	 * Read with getLong like the state time, so values beyond the int range are kept.
	 */
	public long add_time;
	public int live_id;
	public long time;

	public ApplyBroadMainJson() {
	}

	public ApplyBroadMainJson(String reqString) {

		if (reqString != null) {
			try {
				if (!reqString.equals("")) {
					JSONObject obj = new JSONObject(reqString);
					JSONObject childObj;
					String str;
					if (!obj.isNull("data")) {
						childObj = obj.getJSONObject("data");
						if (childObj != null && !childObj.equals("")) {
							if (!childObj.isNull("user_id"))
								uid = childObj.getInt("user_id");

							if (!childObj.isNull("user_name"))
								uname = childObj.getString("user_name");

							if (!childObj.isNull("content"))
								ucontent = childObj.getString("content");

							if (!childObj.isNull("mobile"))
								umobile = childObj.getString("mobile");

							if (!childObj.isNull("add_time"))
								add_time = childObj.getLong("add_time");

							if (!childObj.isNull("live_id"))
								live_id = childObj.getInt("live_id");
						}
					}
					if (!obj.isNull("state")) {
						str = obj.getString("state");
						if (str != null && !str.equals("")) {
							childObj = obj.getJSONObject("state");
							if (!childObj.isNull("code"))
								code = childObj.getInt("code");

							if (!childObj.isNull("msg"))
								errorMsg = childObj.getString("msg");

							if (!childObj.isNull("debugMsg"))
								debugMsg = childObj.getString("debugMsg");

							if (!childObj.isNull("time"))
								time = childObj.getLong("time");
						}
					}
				}

			} catch (JSONException e) {
				// A JSONException aborts the rest of the parse. For example, a failure inside
				// "data" leaves code at -1, because "state" is read afterwards.
				e.printStackTrace();
			}
		}
	}
}
