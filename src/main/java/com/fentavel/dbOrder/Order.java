/*
 * Builds an order record from one JSON object returned for an order, copying each known key into a
 * public field. Keys that are absent or JSON null leave the field at its Java default, so callers
 * must allow for null strings and zero numbers. The nested list is read from either "shop" or
 * "goods", never both, and an optional "state" object is parsed as well. The class is
 * Serializable, so an instance can be put into an Intent extra.
 */
package com.fentavel.dbOrder;

import com.fentavel.Entity.WeiYuanState;
import com.fentavel.org.json.JSONArray;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;
import com.fentavel.shop.bean.GoodsBean;
import com.fentavel.shop.bean.ShopBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable{

	private static final long serialVersionUID = 82532993013081660L;

	public String order_id;
	public String order_sn;
	public int order_status;
	public int shipping_status;
	public int pay_status;
	public double goods_total_price;
	public double order_amount;
	public long add_time;
	public String consignee;
	public String mobile;
	public String address;
	public String shipping_name;
	public double shipping_fee;
	public String surplus;//余额
	public List<GoodsBean> goods;
	public List<ShopBean> shop;
	public int showView;	//是否显示（支付方式，快递方式，总金额） 1：是 0：否
	public WeiYuanState state;
	
	/**
	 * Stays 0 when the JSON has no "comment_status" key.
	 */
	public int comment_status = 0;   //0：待评价    1：已评价
	
	/**
	 * Each field is read only when its key is present and not JSON null. For example, with
	 * {"order_sn":"A1"} only order_sn is set; order_status stays 0 and mobile stays null.
	 */
	public Order(JSONObject jo) throws JSONException {
		if(jo!=null && !jo.equals("")){
			if(!jo.isNull("order_id"))order_id = jo.getString("order_id");
			if(!jo.isNull("order_sn"))order_sn = jo.getString("order_sn");
			if(!jo.isNull("order_status"))order_status = jo.getInt("order_status");
			if(!jo.isNull("shipping_status"))shipping_status = jo.getInt("shipping_status");
			if(!jo.isNull("pay_status"))pay_status = jo.getInt("pay_status");
			if(!jo.isNull("comment_status"))comment_status = jo.getInt("comment_status");
			if(!jo.isNull("goods_total_price"))goods_total_price = jo.getDouble("goods_total_price");
			if(!jo.isNull("order_amount"))order_amount = jo.getDouble("order_amount");
			if(!jo.isNull("add_time"))add_time = jo.getLong("add_time");
			if(!jo.isNull("consignee"))consignee = jo.getString("consignee");
			if(!jo.isNull("mobile"))mobile = jo.getString("mobile");
			if(!jo.isNull("address"))address = jo.getString("address");
			if(!jo.isNull("shipping_name"))shipping_name = jo.getString("shipping_name");
			if(!jo.isNull("shipping_fee"))shipping_fee  = jo.getDouble("shipping_fee");
			if(!jo.isNull("surplus"))surplus = jo.getString("surplus");
			// "shop" takes priority: when it is present, "goods" is not read at all, so goods
			// stays null even if the JSON also carries it.
			if(!jo.isNull("shop")){
				String str = jo.getString("shop");
				// The value's text must begin with "[" before it is read as an array; an object, a
				// plain string or an empty value leaves the list null.
				if (str != null && !str.equals("") && str.startsWith("[")) {
					JSONArray goodslist = jo.getJSONArray("shop");
					// An empty array also leaves the list null rather than empty, so readers must
					// check for null.
					if(goodslist != null && goodslist.length() > 0){
						shop = new ArrayList<ShopBean>();
						for(int i = 0; i < goodslist.length(); i ++){
							ShopBean bean = new ShopBean(goodslist.getJSONObject(i));
							shop.add(bean);
						}
					}
				}
			}else if(!jo.isNull("goods")){
				String str = jo.getString("goods");
				if (str != null && !str.equals("") && str.startsWith("[")) {
					JSONArray goodslist = jo.getJSONArray("goods");
					if(goodslist != null && goodslist.length() > 0){
						goods = new ArrayList<GoodsBean>();
						for(int i = 0; i < goodslist.length(); i ++){
							GoodsBean bean = new GoodsBean(goodslist.getJSONObject(i));
							goods.add(bean);
						}
					}
				}
			
			}
			// Parsed only when present; otherwise state stays null.
			if(!jo.isNull("state"))state = new WeiYuanState(jo.getJSONObject("state"));
		}
	}

}
