/*
 * Holds one user's profile and relationship data as a plain Serializable bean that callers fill
 * and read through setters and getters. Every value except the list is kept as a String, including
 * counts and the 0/1 flags, so callers must parse any number themselves. No method validates,
 * converts or copies anything, and a field never set reads back as null. The list passed to
 * setToplist is stored by reference, so the caller and this object share it.
 */
package com.fentavel.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-static field below, so serializing an instance also needs
 * the toplist list and each element in it to be serializable.
 */
public class UserDetailEntity implements Serializable {
	/**
	 * The class declares no constructor or initializers, so each of these fields starts as null
	 * and changes only through its own setter.
	 */
	private String uid;
	private String xmppuid;
	private String nickname;
	private String picture1;
	private String picture2;
	private String picture3;
	/**
	 * Kept apart from diamond: setting either one leaves the other untouched.
	 */
	private String sumDiamond;
	private String hometown;
	private String age;
	private String career;
	private String sign;
	private String headsmall;
	private String fans;
	private String follows;
	private String level;
	private String deliver;
	private String vote;
	private String sort;
	private String lives;
	private String albumCover;
	private String rzstatus;
	private String gender;
	private String islive;
	private String cover;
	private String emotion;
	private String livenum;
	private String phone;
	private String shares;
	/**
	 * 0：否 1：是
	 */
	private String isfriend;
	private String diamond;
	/**
	 * It is not marked transient, so it is written out with the rest of the object whenever the
	 * instance is serialized.
	 */
	private String password;
	private String maxexp;
	private String exp;
	/**
	 * No setter limits what this holds; unlike isfriend and isfollow, no set of values is given
	 * for it here.
	 */
	private String isblack;
	/**
	 * 0没有关注,1已关注
	 */
	private String isfollow;
	/**
	 * 贡献榜数据
	 */
	private List<TopListEntity> toplist;
	private String sends;
	private String counts;
	private String rzmarkname;
	private String fid;
	// 0：否 1：是
	private String isAttention;
	/**
	 * This field can be written by two setters, setIsfan and setisfriendan.
	 */
	private String isfan;
	private String recordid;
	private String fuid;

	/**
	 * Returns the stored text unchanged; turning it into a number is left to the caller, and a
	 * parse fails on null or non-numeric text.
	 */
	public String getSumDiamond() {
		return sumDiamond;
	}

	public void setSumDiamond(String sumDiamond) {
		this.sumDiamond = sumDiamond;
	}

	public String getIsfan() {
		return isfan;
	}

	/**
	 * Assigns the same isfan field as setIsfan, so the last of the two calls decides what getIsfan
	 * returns.
	 */
	public void setisfriendan(String isfan) {
		this.isfan = isfan;
	}

	public void setIsfan(String isfan) {
		this.isfan = isfan;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getRecordid() {
		return recordid;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}

	public String getFuid() {
		return fuid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public String getRzmarkname() {
		return rzmarkname;
	}

	public void setRzmarkname(String rzmarkname) {
		this.rzmarkname = rzmarkname;
	}

	public String getSends() {
		return sends;
	}

	public void setSends(String sends) {
		this.sends = sends;
	}

	/**
	 * Returns whatever text was last set; nothing here limits it to the documented 0 or 1, so
	 * callers comparing it should allow for null.
	 */
	public String getIsfollow() {
		return isfollow;
	}

	public void setIsfollow(String isfollow) {
		this.isfollow = isfollow;
	}

	public String getIsblack() {
		return isblack;
	}

	public void setIsblack(String isblack) {
		this.isblack = isblack;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getMaxexp() {
		return maxexp;
	}

	public void setMaxexp(String maxexp) {
		this.maxexp = maxexp;
	}

	/**
	 * Returns the stored value as is, with no masking or transformation.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getXmppuid() {
		return xmppuid;
	}

	public void setXmppuid(String xmppuid) {
		this.xmppuid = xmppuid;
	}

	public String getDiamond() {
		return diamond;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}

	public String getAlbumCover() {
		return albumCover;
	}

	public void setAlbumCover(String albumCover) {
		this.albumCover = albumCover;
	}

	/**
	 * Returns whatever text was last set; nothing here limits it to the documented 0 or 1, so a
	 * caller that compares it should handle null too.
	 */
	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}

	public String getLivenum() {
		return livenum;
	}

	public void setLivenum(String livenum) {
		this.livenum = livenum;
	}

	public String getShares() {
		return shares;
	}

	public void setShares(String shares) {
		this.shares = shares;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getIslive() {
		return islive;
	}

	public void setIslive(String islive) {
		this.islive = islive;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLives() {
		return lives;
	}

	public void setLives(String lives) {
		this.lives = lives;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPicture1() {
		return picture1;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	public String getFollows() {
		return follows;
	}

	public void setFollows(String follows) {
		this.follows = follows;
	}

	public String getDeliver() {
		return deliver;
	}

	public void setDeliver(String deliver) {
		this.deliver = deliver;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getHeadsmall() {
		return headsmall;
	}

	public void setHeadsmall(String headsmall) {
		this.headsmall = headsmall;
	}

	public String getPicture3() {
		return picture3;
	}

	public void setPicture3(String picture3) {
		this.picture3 = picture3;
	}

	public String getPicture2() {
		return picture2;
	}

	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEmotion() {
		return emotion;
	}

	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRzstatus() {
		return rzstatus;
	}

	public void setRzstatus(String rzstatus) {
		this.rzstatus = rzstatus;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getVote() {
		return vote;
	}

	public void setVote(String vote) {
		this.vote = vote;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * Returns the stored list itself, so adding or removing elements through the result changes
	 * what this object holds.
	 */
	public List<TopListEntity> getToplist() {
		return toplist;
	}

	/**
	 * Keeps the caller's list without copying it; later changes the caller makes to that list show
	 * through getToplist, and passing null makes getToplist return null.
	 */
	public void setToplist(List<TopListEntity> toplist) {
		this.toplist = toplist;
	}

}
