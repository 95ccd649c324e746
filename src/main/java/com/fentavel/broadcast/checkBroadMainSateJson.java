/*
 * Reads only the status part of a JSON response (code, msg, debugMsg and time from state) into
 * public fields that keep their defaults when absent.
 */
package com.fentavel.broadcast;

import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

public class checkBroadMainSateJson implements Serializable{

	private static final long serialVersionUID = 1L;
	public int code = -1;
	public String errorMsg = "";
	public String debugMsg = "";
	public long time;
	
	public checkBroadMainSateJson(){
		
	}
	public checkBroadMainSateJson(String reqString){
		if(reqString != null && !reqString.equals("")){
			try {
				JSONObject obj = new JSONObject(reqString);
              // The data object is fetched, but nothing is taken from it, so only state sets
              // fields.
              if(!obj.isNull("data")){
                  JSONObject json = obj.getJSONObject("data");
	                if(json != null && !json.equals("")){
	                	
	                }
              }
              
              if(!obj.isNull("state")){
            	  String stateString = obj.getString("state");
            	  if(stateString != null && !stateString.equals("")){
	                  JSONObject childObj = obj.getJSONObject("state");
	
	                  if(!childObj.isNull("code")){
	                      code =  childObj.getInt("code");
	                  }
	                  if (!childObj.isNull("msg")) {
	                      // The state key msg is stored as errorMsg.
	                      errorMsg =  childObj.getString("msg");
	                  }
	                  if (!childObj.isNull("debugMsg")) {
	                      debugMsg =  childObj.getString("debugMsg");
	                  }
	                  if(!childObj.isNull("time")){
	                      time =  childObj.getLong("time");
	                  }
            	  } 
              }
              
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
