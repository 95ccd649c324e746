/*
 * Holds one shipping option (id, name, style, base and step fees and a free threshold). The JSON
 * constructor fills it; the empty constructor leaves every field at its default.
 */
package com.fentavel.shop.bean;

import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;

public class ShippingMethodBean implements Serializable{

	public static final long serialVersionUID = 7848669691508202168L;

	public String shipping_id;

	  /* 配送方式名称 */
	  public String shipping_name;


	   /* 配送方式样式 */
	  public String style;

	  public double base_fee;
	  public double step_fee;
	  public int free_money;

	  public ShippingMethodBean()
	  {
	  }
	  /**
	   * Each key is copied only when it is present and not null, so a missing key leaves null or
	   * 0. A JSONException stops parsing, and the fields already set keep their values.
	   */
	  public ShippingMethodBean(JSONObject json)
	  {
	    if ((json == null) || (json.equals("")))
	      return;
	    try
	    {
	      if (!json.isNull("shipping_id"))
	        this.shipping_id = json.getString("shipping_id");
	      if (!json.isNull("shipping_name"))
	        this.shipping_name = json.getString("shipping_name");
	      if (!json.isNull("style"))
	        this.style = json.getString("style");
	      if (!json.isNull("base_fee"))
	        this.base_fee = json.getDouble("base_fee");
	      if (!json.isNull("step_fee"))
	        this.step_fee = json.getDouble("step_fee");
	      if (!json.isNull("free_money"))
	        this.free_money = json.getInt("free_money");
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	  }

}
