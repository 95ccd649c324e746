/*
 * Holds a user card of uid, headsmall, nickname and content, with the same pair of static getInfo
 * overloads as AppNewsItem: one parses a JSON string into a Card, the other renders a Card as JSON
 * text.
 */
package com.fentavel.Entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 卡片名片
 * 
 */
public class Card implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String uid;
	public String headsmall;
	public String nickname;
	public String content;
	
	public Card(String uid, String headsmall, String nickname, String content) {
		this.uid = uid;
		this.headsmall = headsmall;
		this.nickname = nickname;
		this.content = content;
	}
	
	public Card() {
		
	}
	
	/**
	 * 解析json
	 * @param string
	 * @return 解析失败时为 null
	 */
	public static Card getInfo(String string){
		// Stays null unless parsing succeeds; exceptions are printed and swallowed, so callers
		// must check the result for null.
		Card result = null;
		try {
			result = JSONObject.parseObject(string, Card.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 变成String
	 * @param info
	 */
	public static String getInfo(Card info) {
		String result = JSONObject.toJSON(info).toString();
		return result;
	}
}
