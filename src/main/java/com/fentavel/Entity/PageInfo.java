package com.fentavel.Entity;

import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

/**
 * Paging of a list answer: hasMore is 1 while more pages follow.
 */
public class PageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int hasMore;

	/** For fastjson, which fills hasMore by its name. */
	public PageInfo() {
	}

	public PageInfo(JSONObject json) throws JSONException {
		if (!json.isNull("hasMore")) hasMore = json.getInt("hasMore");
	}

	public int getHasMore() {
		return hasMore;
	}
}
