/*
 * Builds a summary of ended broadcasts from a JSON response string. The list of BroadListBean
 * comes from data.lives, the counts from data.totalpraise and data.totallive, and the status from
 * the state object. Any field that is absent, or not reached because parsing failed, keeps its
 * default.
 */
package com.fentavel.broadcast;

import com.fentavel.org.json.JSONArray;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EndBroadLiveJson implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays -1 unless state.code is present, so -1 tells the caller that no status code was read.
	 */
	public int code = -1;
	public String errorMsg = "";
	public String debugMsg = "";
	public long time;
	/**
	 * Left null when lives is missing, does not start with "[", or is empty, so readers need a
	 * null check.
	 */
	public List<BroadListBean> broadList;
	/* 总获赞数 */
	public int totalpraise = 0;
	/* 总直播数 */
	public int totallive = 0;

	public EndBroadLiveJson() {
	}

	public EndBroadLiveJson(String reqString) {
		// A null or empty string leaves every field at its default.
		if (reqString != null && !reqString.equals("")) {

			try {
				JSONObject obj = new JSONObject(reqString);
				if (!obj.isNull("data")) {
					JSONObject json = obj.getJSONObject("data");
					if (json != null && !json.equals("")) {
						if (!json.isNull("lives")) {
							String dataString = json.getString("lives");

							// The string form must begin with "[" before getJSONArray is called;
							// for example, "lives": {} yields "{}" and is skipped.
							if (dataString != null
									&& !dataString.equals("")
									&& dataString.startsWith("[")) {
								JSONArray array = json.getJSONArray("lives");

								if (array != null && array.length() > 0) {

									broadList = new ArrayList<BroadListBean>();

									for (int i = 0; i < array.length(); i++) {
										broadList.add(new BroadListBean(array
												.getJSONObject(i)));
									}
								}
							}
						}
						
						if(!json.isNull("totalpraise")){
							totalpraise  = json.getInt("totalpraise");
						}
						
						if(!json.isNull("totallive")){
							totallive  = json.getInt("totallive");
						}
					}
				}
				if (!obj.isNull("state")) {
					String stateString = obj.getString("state");

					if (stateString != null && !stateString.equals("")) {
						JSONObject childObj = obj.getJSONObject("state");

						if (!childObj.isNull("code")) {
							code = childObj.getInt("code");
						}
						if (!childObj.isNull("msg")) {
							errorMsg = childObj.getString("msg");
						}
						if (!childObj.isNull("debugMsg")) {
							debugMsg = childObj.getString("debugMsg");
						}
						if (!childObj.isNull("time")) {
							time = childObj.getLong("time");
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
