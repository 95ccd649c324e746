/*
 * Parses a server reply string into a praise value plus the status fields code, errorMsg, debugMsg
 * and time. The "data" object is read before the "state" object. Each key is copied only when it
 * is present and non-null, so a missing key leaves that field at its default.
 */
package com.fentavel.broadcast;

import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

public class AddBroadMyLoveJson implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * -1 remains when no state code was read, including for null or empty input.
	 */
	public int code = -1;
	public String errorMsg = "";
	public String debugMsg = "";
	public String praise;
	public long time;

	public AddBroadMyLoveJson() {
	}

	public AddBroadMyLoveJson(String reqString) {

		if (reqString != null) {
			try {
				if (!reqString.equals("")) {
					JSONObject obj = new JSONObject(reqString);
					JSONObject childObj;

					if (!obj.isNull("data")) {
						childObj = obj.getJSONObject("data");
						if (childObj != null && !childObj.equals("")) {
							if (!childObj.isNull("praise"))
								praise = childObj.getString("praise");
						}
					}

					if (!obj.isNull("state")) {
						String str = obj.getString("state");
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
				// A malformed reply is only logged. Fields set before the failure keep their
				// values and later ones keep their defaults, so a failure inside "data" also skips
				// all of "state".
				e.printStackTrace();
			}
		}
	}
}
