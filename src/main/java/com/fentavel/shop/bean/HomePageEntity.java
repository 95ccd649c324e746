/*
 * Parses the home-page response text into four product lists plus the response state and paging
 * info. The "data" value must be an object, and its string form is parsed again as a JSONObject.
 * From it, bannerlist, recommend_goods_list, livelist and new_goods_list each become a list of
 * GoodsBean, with livelist stored in broad_goods_list. Any JSONException is printed and swallowed,
 * leaving whatever was parsed before it.
 */
package com.fentavel.shop.bean;

import com.fentavel.Entity.PageInfo;
import com.fentavel.Entity.WeiYuanState;
import com.fentavel.org.json.JSONArray;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 首页实体
public class HomePageEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<GoodsBean> bannerlist;
	public List<GoodsBean> recommend_goods_list;
	/**
	 * Filled from the "livelist" key, not from a key of its own name.
	 */
	public List<GoodsBean> broad_goods_list;
	public List<GoodsBean> new_goods_list;
	public WeiYuanState state;
	public PageInfo pageInfo;
	public HomePageEntity(String content){
		try {
			// Null or empty content returns with every field left null.
			if(content == null || content.equals("")){
				return;
			}
			JSONObject json = new JSONObject(content);
			JSONArray jsonArray;
			if(!json.isNull("data")){
				String str = json.getString("data");
				if (str != null && !str.equals("") && str.startsWith("{")) {
					JSONObject object = new JSONObject(str);
					if(!object.isNull("bannerlist")){
						str = object.getString("bannerlist");
						if (str != null && !str.equals("") && str.startsWith("[")) {
							jsonArray = object.getJSONArray("bannerlist");
							// A list is created only for a non-empty array, so each list field is
							// null, never empty, when its key is missing, not an array, or has no
							// elements.
							if (jsonArray != null && jsonArray.length() > 0) {
								bannerlist = new ArrayList<GoodsBean>();
								for (int i = 0; i < jsonArray.length(); i++) {
									// Each element goes through GoodsBean's JSONObject
									// constructor, which reads the element itself unless the
									// element holds a "data" key.
									bannerlist.add(new GoodsBean(jsonArray
											.getJSONObject(i)));
								}
							}
						}
					}	
					
					if(!object.isNull("recommend_goods_list")){
						str = object.getString("recommend_goods_list");
						if (str != null && !str.equals("") && str.startsWith("[")) {
							jsonArray = object.getJSONArray("recommend_goods_list");
							if (jsonArray != null && jsonArray.length() > 0) {
								recommend_goods_list = new ArrayList<GoodsBean>();
								for (int i = 0; i < jsonArray.length(); i++) {
									recommend_goods_list.add(new GoodsBean(jsonArray
											.getJSONObject(i)));
								}
							}
						}
					}	
					
					if(!object.isNull("livelist")){
						str = object.getString("livelist");
						if (str != null && !str.equals("") && str.startsWith("[")) {
							jsonArray = object.getJSONArray("livelist");
							if (jsonArray != null && jsonArray.length() > 0) {
								broad_goods_list = new ArrayList<GoodsBean>();
								for (int i = 0; i < jsonArray.length(); i++) {
									broad_goods_list.add(new GoodsBean(jsonArray
											.getJSONObject(i)));
								}
							}
						}
					}	
					
					if(!object.isNull("new_goods_list")){
						str = object.getString("new_goods_list");
						if (str != null && !str.equals("") && str.startsWith("[")) {
							jsonArray = object.getJSONArray("new_goods_list");
							if (jsonArray != null && jsonArray.length() > 0) {
								new_goods_list = new ArrayList<GoodsBean>();
								for (int i = 0; i < jsonArray.length(); i++) {
									new_goods_list.add(new GoodsBean(jsonArray
											.getJSONObject(i)));
								}
							}
						}
					}	
				}
			}				
			
			// Unlike "data", state and pageInfo are read with getJSONObject without a prior shape
			// check. If reading state throws, the catch ends the constructor and pageInfo stays
			// null.
			if(!json.isNull("state")){
				state = new WeiYuanState(json.getJSONObject("state"));
			}
			
			if(!json.isNull("pageInfo")){
				pageInfo = new PageInfo(json.getJSONObject("pageInfo"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
