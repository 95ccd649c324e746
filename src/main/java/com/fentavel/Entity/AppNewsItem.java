/*
 * Holds one news entry in public fields and converts it to and from JSON with fastjson through two
 * overloaded static getInfo methods. The String overload parses text into a new item. The
 * AppNewsItem overload writes an item back out as a JSON string.
 */
package com.fentavel.Entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * App新闻
 * 
 */
public class AppNewsItem implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String id;
	public String title;
	public String text;
	public long createtime;
	public String pic;
	public String url;
	
	public AppNewsItem(String id, String title, String text, long createtime, String pic, String url) {
		this.id = id;
		this.title = title;
		this.text = text;
		this.createtime = createtime;
		this.pic = pic;
		this.url = url;
	}
	
	public AppNewsItem() {
		
	}
	
	/**
	 * 解析json
	 * @param string
	 * @return 解析失败时为 null
	 */
	public static AppNewsItem getInfo(String string){
		// Starts as null, so a parse exception, which is caught below after its stack trace is
		// printed, yields null instead of propagating.
		AppNewsItem result = null;
		try {
			result = JSONObject.parseObject(string, AppNewsItem.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 变成String
	 * @param info
	 */
	public static String getInfo(AppNewsItem info) {
		// toJSON builds a fastjson tree from the public fields, and toString then renders that
		// tree as text.
		String result = JSONObject.toJSON(info).toString();
		return result;
	}
}
