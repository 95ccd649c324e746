/*
 * Holds one entry of a broadcast list, built from a single JSON object rather than from a whole
 * response. The constructor copies the top-level fields under renamed Java fields and flattens the
 * nested "liveuser" object into the host name, avatar and totals. It turns the "goods" and
 * "video_url" arrays into lists. Unlike BroadDetailsJson, it lets JSONException reach the caller,
 * so a malformed entry aborts construction instead of yielding a partial object.
 */
package com.fentavel.broadcast;

import com.fentavel.org.json.JSONArray;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;
import com.fentavel.shop.bean.GoodsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表
 */
public class BroadListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 用户ID
	 */
	public int uid;
	/**
	 * 直播ID
	 */
	public int liveID;
	/**
	 * 纬度
	 */
	public String lat;
	/**
	 * 经度
	 */
	public String lng;
	/**
	 * 地址
	 */
	public String addess;
	/**
	 * 添加时间
	 */
	public long add_time;
	/**
	 * 显示与否
	 */
	public String liveShow;
	/**
	 * 商品ID
	 */
	public String goodsIDS;
	/**
	 * 直播的标题
	 */
	public String liveTitle;
	/**
	 * 直播排序
	 */
	public String sortOrder;
	/**
	 * 是否推荐
	 */
	public String isREC;
	/**
	 * 直播的距离
	 */
	public String distance;
	/**
	 * 点赞数
	 */
	public String praise;
	/**
	 * 观看人数
	 */
	public String viewers;
	/**
	 * 用户的昵称
	 */
	public String user_name;
	/**
	 * 用户头像
	 */
	public String headsmall;
	/**
	 * 用户的总直播次数
	 */
	public String  totallive;
	/**
	 * 总点赞数
	 */
	public String totalpraise;
	
	/**
	 * goodsBean商品信息
	 */
	public List<GoodsBean> goodsList;
	
	/**
	 * 视频列表
	 */
	public List<String> videoURL;
	
	/**
	 * Leaves every field at its default: ints 0 and references null.
	 */
	public BroadListBean() {
	}
	
	
	/**
	 * 初始化直播列表
	 */
	public BroadListBean(JSONObject json)throws JSONException  {
		// Key names differ from field names: "user_id" goes to uid, "live_id" to liveID, "address"
		// to addess, and "is_rec" to isREC.
		if(json!=null&&!json.equals("")){
			if(!json.isNull("user_id")){
				uid = json.getInt("user_id");
			}
			if(!json.isNull("live_id")){
				liveID = json.getInt("live_id");
			}
			if(!json.isNull("lat")){
				lat = json.getString("lat");
			}
			if(!json.isNull("lng")){
				lng = json.getString("lng");
			}
			if(!json.isNull("address")){
				addess = json.getString("address");
			}
			if(!json.isNull("add_time")){
				add_time = json.getLong("add_time");
			}
			if(!json.isNull("live_show")){
				liveShow = json.getString("live_show");
			}
			if(!json.isNull("goods_ids")){
				goodsIDS = json.getString("goods_ids");
			}
			if(!json.isNull("live_title")){
				liveTitle = json.getString("live_title");
			}
			if(!json.isNull("sort_order")){
				sortOrder = json.getString("sort_order");
			}
			if(!json.isNull("is_rec")){
				isREC = json.getString("is_rec");
			}
			// "distance" appears only in list entries; BroadDetailsJson does not read it.
			if(!json.isNull("distance")){
				distance = json.getString("distance");
			}
			if(!json.isNull("praise")){
				praise = json.getString("praise");
			}
			if(!json.isNull("viewers")){
				viewers = json.getString("viewers");
			}
			if(!json.isNull("liveuser")){
				// The value is first read as text and checked for being non-empty, then read again
				// as an object; a non-object value throws here.
				String liveuserString = json.getString("liveuser");
				if (liveuserString != null && !liveuserString.equals("")) {		
					JSONObject childObj = json.getJSONObject("liveuser");
					if(!childObj.isNull("user_name")){
						user_name = childObj.getString("user_name");
					}
					if(!childObj.isNull("headsmall")){
						headsmall = childObj.getString("headsmall");
					}
					if(!childObj.isNull("totallive")){
						totallive = childObj.getString("totallive");
					}
					if(!childObj.isNull("totalpraise")){
						totalpraise = childObj.getString("totalpraise");
					}
				}
			}
			
			// goodsList stays null unless "goods" is text starting with "[" that parses to an
			// array with at least one element; each element must be an object and becomes a
			// GoodsBean.
			String dataString = json.isNull("goods") ? null : json.getString("goods");
			if (dataString != null && !dataString.equals("")&& dataString.startsWith("[")) {				
				JSONArray array = json.getJSONArray("goods");
				if (array != null && array.length() > 0) {
					goodsList = new ArrayList<GoodsBean>();					
					for (int i = 0; i < array.length(); i++) {
						goodsList.add(new GoodsBean(array.getJSONObject(i)));
					}
				}
			}		
			
			// Same rule for videos: "[]" passes the "[" test but has length 0, so videoURL stays
			// null.
			String videoString = json.isNull("video_url") ? null : json.getString("video_url");
			if (videoString != null && !videoString.equals("")&& videoString.startsWith("[")) {				
				JSONArray array = json.getJSONArray("video_url");
				if (array != null && array.length() > 0) {
					videoURL = new ArrayList<String>();					
					for (int i = 0; i < array.length(); i++) {
						videoURL.add(array.getString(i));
					}
				}
			}	
		}
	}
}
