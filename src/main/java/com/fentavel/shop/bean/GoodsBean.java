/*
 * Holds one product record parsed from a JSON object or string. Both parsing constructors go
 * through initCompent, which unwraps a "data" object when that key is present and otherwise reads
 * the top-level object itself, then reads an optional "state" object. init copies each known key
 * only when it is present and non-null, so absent keys leave the field defaults in place. It also
 * builds nested lists of pictures, video URLs, comments, related goods and attributes. A
 * JSONException is caught in the constructor, leaving a partly filled bean rather than failing.
 */
package com.fentavel.shop.bean;

import com.fentavel.Entity.GoodsComment;
import com.fentavel.Entity.Picture;
import com.fentavel.Entity.WeiYuanState;
import com.fentavel.org.json.JSONArray;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsBean implements Serializable {

	private static final long serialVersionUID = 7848669691508202168L;

	public String goods_id;
	public String cat_id;
	public String goods_sn;
	public String goods_name;
	public String goods_name_style;
	public String click_count;
	public String sales_count;
	public String brand_id;
	public String provider_name;
	/**
	 * goods_number and the four prices are primitives, so they read 0 when their keys are absent
	 * or null.
	 */
	public int goods_number;
	public String goods_weight;
	public double market_price;
	public double goods_price;
	public double shop_price;
	public double promote_price;
	public String promote_start_date;
	public String promote_end_date;
	public String warn_number;
	public String keywords;
	public String goods_brief;
	public String goods_desc;
	public String goods_thumb;
	public String goods_img;
	public String original_img;
	public String is_real;
	public String extension_code;
	public String is_on_sale;
	public String is_alone_sale;
	public String is_shipping;
	public String integral;
	/**
	 * Boxed, so it stays null when add_time is missing, unlike the primitive numeric fields.
	 */
	public Long add_time;
	public String sort_order;
	public String is_delete;
	public String is_best;
	public String is_new;
	public String is_hot;
	public String is_promote;
	public String bonus_type_id;
	public String last_update;
	public String goods_type;
	public String seller_note;
	public String give_integral;
	public String rank_integral;
	public String suppliers_id;
	public String is_check;
	public String goods_shipai;
	public String comments_number;
	public String sales_volume;
	public String bb_chicun;
	public String mobile_desc;
	public String sales_volume_base;
	public String fencheng;
	public String logo;
	public String categoryid;
	public String categoryName;
	public String goods_info;

	public int isfavorite = 0;

	public String content;
	/**
	 * Filled from the lowercase key "commentcount".
	 */
	public int commentCount;
	public List<GoodsComment> goodsComment;

	public List<Picture> pictureList;

	public List<GoodsBean> moregoods;

	public List<AttributeBean> attribute;

	public WeiYuanState state;

	public String parameter;

	/**
	 * These defaults (-1, 1, -1, false) survive parsing when their keys are absent; isChecked is
	 * never set by the parsing code here.
	 */
	public int store_id = -1;
	public int goodsCounts = 1;
	public String goods_attr;
	public int serialNumber = -1;
	public boolean isChecked = false;

	/**
	 * Filled from the "video_url" key; null unless that key holds a non-empty array.
	 */
	public List<String> videoURL;

	public GoodsBean() {
		
	}
	/**
	 * If a JSONException occurs part way through, it is printed and swallowed. Fields read before
	 * the failing key keep their values and the rest keep their defaults.
	 */
	public GoodsBean(JSONObject json) {
		try {
			initCompent(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public GoodsBean(String str) {
		try {
			// A null or empty string returns early with every field at its declared default.
			// Malformed text makes new JSONObject throw, which is caught below with the fields
			// still untouched.
			if (str == null || str.equals("") )
				return;
			initCompent(new JSONObject(str));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initCompent(JSONObject json) throws JSONException {
		if (json == null || json.equals(""))
			return;
		// When "data" exists and is not null, product fields come only from it, and only if its
		// string form starts with "{"; any other "data" value leaves every product field unset.
		// Without a "data" key, the object itself is treated as the product. For example,
		// {"data":{"goods_id":"7"}} and {"goods_id":"7"} both set goods_id to "7".
		if (!json.isNull("data")) {
			String str = json.getString("data");
			if (str != null && !str.equals("") && str.startsWith("{")) {
				init(json.getJSONObject("data"));
			}
		}else{
			init(json);
		}
		// "state" gets the same shape check, so a value that is not an object is skipped before
		// getJSONObject is called.
		if (!json.isNull("state")) {
			String str = json.getString("state");
			if (str != null && !str.equals("") && str.startsWith("{")) {
				state = new WeiYuanState(json.getJSONObject("state"));
			}
		}

	}

	/**
	 * Each key is read only if present and non-null, so a field keeps its default when its key is
	 * missing. A read that throws stops the method at that key and skips every later key,
	 * including the nested lists.
	 */
	private void init(JSONObject json) throws JSONException {
		if (json == null || json.equals(""))
			return;
		if (!json.isNull("goods_id")) {
			goods_id = json.getString("goods_id");
		}
		if (!json.isNull("cat_id")) {
			cat_id = json.getString("cat_id");
		}
		if (!json.isNull("goods_sn")) {
			goods_sn = json.getString("goods_sn");
		}
		if (!json.isNull("goods_name")) {
			goods_name = json.getString("goods_name");
		}
		if (!json.isNull("goods_name_style")) {
			goods_name_style = json.getString("goods_name_style");
		}
		if (!json.isNull("click_count")) {
			click_count = json.getString("click_count");
		}
		if (!json.isNull("sales_count")) {
			sales_count = json.getString("sales_count");
		}
		if (!json.isNull("brand_id")) {
			brand_id = json.getString("brand_id");
		}
		if (!json.isNull("provider_name")) {
			provider_name = json.getString("provider_name");
		}
		if (!json.isNull("goods_number")) {
			goods_number = json.getInt("goods_number");
		}
		if (!json.isNull("goods_weight")) {
			goods_weight = json.getString("goods_weight");
		}
		if (!json.isNull("market_price")) {
			market_price = json.getDouble("market_price");
		}
		if (!json.isNull("goods_price")) {
			goods_price = json.getDouble("goods_price");
		}
		if (!json.isNull("shop_price")) {
			shop_price = json.getDouble("shop_price");
		}
		if (!json.isNull("promote_price")) {
			promote_price = json.getDouble("promote_price");
		}
		if (!json.isNull("promote_start_date")) {
			promote_start_date = json.getString("promote_start_date");
		}
		if (!json.isNull("promote_end_date")) {
			promote_end_date = json.getString("promote_end_date");
		}
		if (!json.isNull("warn_number")) {
			warn_number = json.getString("warn_number");
		}
		if (!json.isNull("keywords")) {
			keywords = json.getString("keywords");
		}
		if (!json.isNull("goods_brief")) {
			goods_brief = json.getString("goods_brief");
		}
		if (!json.isNull("goods_desc")) {
			goods_desc = json.getString("goods_desc");
		}
		if (!json.isNull("goods_thumb")) {
			goods_thumb = json.getString("goods_thumb");
		}
		if (!json.isNull("goods_img")) {
			goods_img = json.getString("goods_img");
		}
		if (!json.isNull("original_img")) {
			original_img = json.getString("original_img");
		}
		if (!json.isNull("is_real")) {
			is_real = json.getString("is_real");
		}
		if (!json.isNull("extension_code")) {
			extension_code = json.getString("extension_code");
		}
		if (!json.isNull("is_on_sale")) {
			is_on_sale = json.getString("is_on_sale");
		}
		if (!json.isNull("is_alone_sale")) {
			is_alone_sale = json.getString("is_alone_sale");
		}
		if (!json.isNull("is_shipping")) {
			is_shipping = json.getString("is_shipping");
		}
		if (!json.isNull("integral")) {
			integral = json.getString("integral");
		}
		if (!json.isNull("add_time")) {
			add_time = json.getLong("add_time");
		}
		if (!json.isNull("sort_order")) {
			sort_order = json.getString("sort_order");
		}
		if (!json.isNull("is_delete")) {
			is_delete = json.getString("is_delete");
		}
		if (!json.isNull("is_best")) {
			is_best = json.getString("is_best");
		}
		if (!json.isNull("is_new")) {
			is_new = json.getString("is_new");
		}
		if (!json.isNull("is_hot")) {
			is_hot = json.getString("is_hot");
		}
		if (!json.isNull("is_promote")) {
			is_promote = json.getString("is_promote");
		}
		if (!json.isNull("bonus_type_id")) {
			bonus_type_id = json.getString("bonus_type_id");
		}
		if (!json.isNull("last_update")) {
			last_update = json.getString("last_update");
		}
		if (!json.isNull("goods_type")) {
			goods_type = json.getString("goods_type");
		}
		if (!json.isNull("seller_note")) {
			seller_note = json.getString("seller_note");
		}
		if (!json.isNull("give_integral")) {
			give_integral = json.getString("give_integral");
		}
		if (!json.isNull("rank_integral")) {
			rank_integral = json.getString("rank_integral");
		}
		if (!json.isNull("suppliers_id")) {
			suppliers_id = json.getString("suppliers_id");
		}
		if (!json.isNull("is_check")) {
			is_check = json.getString("is_check");
		}
		if (!json.isNull("goods_shipai")) {
			goods_shipai = json.getString("goods_shipai");
		}
		if (!json.isNull("comments_number")) {
			comments_number = json.getString("comments_number");
		}
		if (!json.isNull("sales_volume")) {
			sales_volume = json.getString("sales_volume");
		}
		if (!json.isNull("bb_chicun")) {
			bb_chicun = json.getString("bb_chicun");
		}
		if (!json.isNull("mobile_desc")) {
			mobile_desc = json.getString("mobile_desc");
		}
		if (!json.isNull("sales_volume_base")) {
			sales_volume_base = json.getString("sales_volume_base");
		}
		if (!json.isNull("fencheng")) {
			fencheng = json.getString("fencheng");
		}
		if (!json.isNull("logo")) {
			logo = json.getString("logo");
		}
		if (!json.isNull("categoryid")) {
			categoryid = json.getString("categoryid");
		}
		if (!json.isNull("categoryName")) {
			categoryName = json.getString("categoryName");
		}
		if (!json.isNull("goods_info")) {
			goods_info = json.getString("goods_info");
		}

		if (!json.isNull("commentcount")) {
			commentCount = json.getInt("commentcount");
		}

		if (!json.isNull("isfavorite")) {
			isfavorite = json.getInt("isfavorite");
		}

		if (!json.isNull("content")) {
			content = json.getString("content");
		}

		if (!json.isNull("parameter")) {
			parameter = json.getString("parameter");
		}
		
		if (!json.isNull("store_id")) {
			store_id = json.getInt("store_id");
		}

		if (!json.isNull("goodsCounts")) {
			goodsCounts = json.getInt("goodsCounts");
		}
		
		// The JSON key "num" fills serialNumber; without it, serialNumber stays -1.
		if (!json.isNull("num")) {
			serialNumber = json.getInt("num");
		}

		if (!json.isNull("goods_attr")) {
			goods_attr = json.getString("goods_attr");
		}

		// Each list below follows one pattern. The value's string form must start with "[" before
		// getJSONArray is called, and the list is created only for a non-empty array. A missing,
		// non-array or empty value therefore leaves the list null rather than empty.
		JSONArray jsonArray;
		if (!json.isNull("picture")) {
			String str = json.getString("picture");
			if (str != null && !str.equals("") && str.startsWith("[")) {
				jsonArray = json.getJSONArray("picture");
				if (jsonArray != null && jsonArray.length() > 0) {
					pictureList = new ArrayList<Picture>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each picture element is passed to Picture.getInfo as its string form,
						// not as a JSONObject.
						pictureList.add(Picture.getInfo(jsonArray.getString(i)));
					}
				}
			}
		}

		if (!json.isNull("video_url")) {
			String str = json.getString("video_url");
			if (str != null && !str.equals("") && str.startsWith("[")) {
				jsonArray = json.getJSONArray("video_url");
				if (jsonArray != null && jsonArray.length() > 0) {
					videoURL = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						videoURL.add(jsonArray.getString(i));
					}
				}
			}
		}


		if (!json.isNull("comment")) {
			String str = json.getString("comment");
			if (str != null && !str.equals("") && str.startsWith("[")) {
				jsonArray = json.getJSONArray("comment");
				if (jsonArray != null && jsonArray.length() > 0) {
					goodsComment = new ArrayList<GoodsComment>();
					for (int i = 0; i < jsonArray.length(); i++) {
						goodsComment.add(new GoodsComment(jsonArray
								.getJSONObject(i)));
					}
				}
			}
		}

		if (!json.isNull("moregoods")) {
			String str = json.getString("moregoods");
			if (str != null && !str.equals("") && str.startsWith("[")) {
				jsonArray = json.getJSONArray("moregoods");
				if (jsonArray != null && jsonArray.length() > 0) {
					moregoods = new ArrayList<GoodsBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// Related goods are parsed recursively through the JSONObject constructor.
						// Each element goes through initCompent, so it may carry its own "data"
						// wrapper, "state" object or moregoods list.
						moregoods.add(new GoodsBean(jsonArray
								.getJSONObject(i)));
					}
				}
			}
		}


		if (!json.isNull("attribute")) {
			String str = json.getString("attribute");
			if (str != null && !str.equals("") && str.startsWith("[")) {
				jsonArray = json.getJSONArray("attribute");
				if (jsonArray != null && jsonArray.length() > 0) {
					attribute = new ArrayList<AttributeBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						attribute.add(new AttributeBean(jsonArray
								.getJSONObject(i)));
					}
				}
			}
		}
	}
}
