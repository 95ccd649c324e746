/*
 * Holds one broadcast entry built from a JSON object, copying the id, name, title, picture, love
 * and number strings when their keys are present and non-null. The constructor leaves state and
 * broad_goods unset and passes any JSONException on to its caller.
 */
package com.fentavel.broadcast;

import com.fentavel.Entity.WeiYuanState;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;
import com.fentavel.shop.bean.GoodsBean;

import java.io.Serializable;
import java.util.List;

public class BroadCastBean implements Serializable {

	public WeiYuanState state;

	public String broad_id;

	public String broad_name;

	public String broad_title;

	public String broad_pictrue;

	public String broad_love;

	public String broad_number;

	public List<GoodsBean> broad_goods;

	public BroadCastBean() {
	}

	/**
	 * A null object leaves every field null, as does any key that is absent.
	 */
	public BroadCastBean(JSONObject obj) throws JSONException {

		if (obj != null && !obj.equals("")) {
			if (!obj.isNull("broad_id"))
				broad_id = obj.getString("broad_id");

			if (!obj.isNull("broad_name"))
				broad_name = obj.getString("broad_name");

			if (!obj.isNull("broad_title"))
				broad_title = obj.getString("broad_title");

			if (!obj.isNull("broad_pictrue"))
				broad_pictrue = obj.getString("broad_pictrue");

			if (!obj.isNull("broad_love"))
				broad_love = obj.getString("broad_love");
			if (!obj.isNull("broad_number"))
				broad_number = obj.getString("broad_number");

		}
	}

}
