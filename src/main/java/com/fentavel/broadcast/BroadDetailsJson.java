/*
 * Parses one server response string into the detail record of a single live broadcast. The
 * constructor reads the top-level "data" object into the broadcast fields and flattens its nested
 * "liveuser" object into the host fields. It turns the "video_url", "users" and "goods" arrays
 * into lists, building a BroadLookUserBean or GoodsBean from each object entry. It then reads the
 * "state" object into code, errorMsg, debugMsg and time. Any JSONException stops parsing where it
 * occurs and is only printed, so fields read before it keep their values and the rest keep their
 * defaults.
 */
package com.fentavel.broadcast;

import com.fentavel.org.json.JSONArray;
import com.fentavel.org.json.JSONException;
import com.fentavel.org.json.JSONObject;
import com.fentavel.shop.bean.GoodsBean;
import com.fentavel.tools.ToolsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情
 */
public class BroadDetailsJson implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 请求返回文本
	 */
	public String requestText;

	/**
	 * 状态码
	 */
	public int code = -1;

	/**
	 * 错误信息反馈
	 */
	public String errorMsg = "";

	/**
	 * 调试信息反馈
	 */
	public String debugMsg = "";

	/**
	 * 服务器返回的时间
	 */
	public long time;

	/**
	 * 直播ID
	 */
	public int live_id;
	/**
	 * 用户ID
	 */
	public int user_id;
	/**
	 * 直播纬度
	 */
	public String lat;
	/**
	 * 直播经度
	 */
	public String lng;
	/**
	 * 直播地址
	 */
	public String address;
	/**
	 * 直播添加时间
	 */
	public long add_time;

	/**
	 * 直播显示
	 */
	public String live_show;
	/**
	 * 直播商品ID
	 */
	public String goods_ids;
	
	/**
	 * Raw text of the "goods" value, stored before the array check, so it is set even when the
	 * value is not an array; goodsList holds the parsed entries.
	 */
	public String goods;
	
	/**
	 * Null unless "goods" is a JSON array with at least one element; parsing never leaves an empty
	 * list here.
	 */
	public List<GoodsBean> goodsList;
	
	/**
	 * Raw text of the "users" value, stored before any array parsing, so it is filled even when no
	 * lookUserList is built.
	 */
	public String users;
	
	
	/**
	 * 直播标题
	 */
	public String live_title;
	/**
	 * 直播排序
	 */
	public String sort_order;
	/**
	 * 是否推荐
	 */
	public String is_rec;
	/**
	 * 点赞数
	 */
	public String praise;
	/**
	 * 观看人数
	 */
	public String viewers;
	/**
	 * 当前用户ID
	 */
	public String current_user_id;
	/**
	 * 直播得主播姓名
	 */
	public String user_name;
	/**
	 * 主播的头像
	 */
	public String headsmall;
	/**
	 * 主播的总点赞数
	 */
	public String totalpraise;
	/**
	 * 主播直播次数
	 */
	public String totallive;
	
	/**
	 * 主播信息
	 */
	public String liveuser;
	
	
	/**
	 * 直播视频
	 */
	public List<String> videoURL;
	
	/**
	 * 观看用户列表
	 */
	public List<BroadLookUserBean> lookUserList;

	/**
	 * Leaves every field at its default: code -1, errorMsg and debugMsg empty, and lists null.
	 */
	public BroadDetailsJson() {
	}

	/**
	 * 初始化
	 * @param reqString
	 */
	public BroadDetailsJson(String reqString) {
		// Stored before parsing, so the raw response is kept even when it is null, empty or not
		// valid JSON.
		requestText = reqString;
		try {
			if (reqString != null && !reqString.equals("")) {
				JSONObject obj = new JSONObject(reqString);
				// isNull is true for both a missing key and a JSON null, so a response without
				// "data" goes straight to the "state" block.
				if (!obj.isNull("data")) {
					JSONObject json = obj.getJSONObject("data");
					if (json != null && !json.equals("")) {
						// Each field is copied only when present and non-null; a missing key
						// leaves 0 or null. A value that cannot be read as the requested type
						// throws JSONException, which ends the whole parse.
						if (!json.isNull("live_id")) {
							live_id = json.getInt("live_id");
						}
						if (!json.isNull("user_id")) {
							user_id = json.getInt("user_id");
						}
						if (!json.isNull("lat")) {
							lat = json.getString("lat");
						}
						if (!json.isNull("lng")) {
							lng = json.getString("lng");
						}
						if (!json.isNull("address")) {
							address = json.getString("address");
						}
						if (!json.isNull("add_time")) {
							add_time = json.getLong("add_time");
						}
						if (!json.isNull("live_show")) {
							live_show = json.getString("live_show");
						}
						if (!json.isNull("goods_ids")) {
							goods_ids = json.getString("goods_ids");
						}
						if (!json.isNull("live_title")) {
							live_title = json.getString("live_title");
						}
						if (!json.isNull("sort_order")) {
							sort_order = json.getString("sort_order");
						}
						if (!json.isNull("is_rec")) {
							is_rec = json.getString("is_rec");
						}
						if (!json.isNull("praise")) {
							praise = json.getString("praise");
						}
						if (!json.isNull("viewers")) {
							viewers = json.getString("viewers");
						}
						if (!json.isNull("current_user_id")) {
							current_user_id = json.getString("current_user_id");
						}
						// Host details come from the nested "liveuser" object and land in
						// user_name, headsmall, totalpraise and totallive.
						if (!json.isNull("liveuser")) {
							JSONObject liveuserJson = json.getJSONObject("liveuser");
							
							if (liveuserJson != null && !liveuserJson.equals("")) {
								if (!liveuserJson.isNull("user_name")) {
									user_name = liveuserJson.getString("user_name");
								}
								if (!liveuserJson.isNull("headsmall")) {
									headsmall = liveuserJson.getString("headsmall");
								}
								if (!liveuserJson.isNull("totalpraise")) {
									totalpraise = liveuserJson.getString("totalpraise");
								}
								if (!liveuserJson.isNull("totallive")) {
									totallive = liveuserJson.getString("totallive");
								}
							}
						}
						
						ToolsUtil.print("-----", "==hehe001==");
						// The value is read as text and must start with "[" before it is parsed as
						// an array. A plain string URL leaves videoURL null, as does "[]". For
						// example, ["a.mp4","b.mp4"] yields a two-element videoURL.
						String video_url = json.isNull("video_url") ? null : json.getString("video_url");
						if (video_url != null && !video_url.equals("") && video_url.startsWith("[")) {
							ToolsUtil.print("-----", "==hehe002==");
							JSONArray array = json.getJSONArray("video_url");
							if (array != null && array.length() > 0) {
								ToolsUtil.print("-----", "==hehe003==");
								videoURL = new ArrayList<String>();					
								for (int i = 0; i < array.length(); i++) {
									ToolsUtil.print("-----", "==hehe004==");
								    videoURL.add(array.getString(i));
								}
							}
						}
						
						// Every element of the "users" array must be a JSON object; getJSONObject
						// throws on anything else and aborts the rest of the parse.
						String dataString = json.isNull("users") ? null : json.getString("users");
						users = dataString;
						if (dataString != null && !dataString.equals("")&& dataString.startsWith("[")) {				
							JSONArray array = json.getJSONArray("users");
							if (array != null && array.length() > 0) {
								lookUserList = new ArrayList<BroadLookUserBean>();					
								for (int i = 0; i < array.length(); i++) {
								    lookUserList.add(new BroadLookUserBean(array.getJSONObject(i)));
								}
							}
						}
						
						// Same rule as "users": only a non-empty array builds goodsList, one
						// GoodsBean per object element.
						String goodsString = json.isNull("goods") ? null : json.getString("goods");
						goods = goodsString;
						if (goodsString != null && !goodsString.equals("")&& goodsString.startsWith("[")) {				
							JSONArray array = json.getJSONArray("goods");
							if (array != null && array.length() > 0) {
								goodsList = new ArrayList<GoodsBean>();					
								for (int i = 0; i < array.length(); i++) {
									goodsList.add(new GoodsBean(array.getJSONObject(i)));
								}
							}
						}						
					}
				}
				// The state block is parsed after "data", so an exception while reading "data"
				// skips it, and code stays -1.
				if (!obj.isNull("state")) {
					String stateString = obj.getString("state");
					if (stateString != null && !stateString.equals("")) {
						// The non-empty text check does not make the value an object;
						// getJSONObject throws if "state" is a scalar.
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
			}
		} catch (JSONException e) {
			// The exception is only printed, so the constructor returns normally with a partly
			// filled object.
			e.printStackTrace();
		}
	}
}
