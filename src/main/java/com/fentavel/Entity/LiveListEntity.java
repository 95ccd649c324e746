/*
 * Describes one row of a live list with nineteen fields, every one of them a String, including
 * lng, lat, createtime, endtime, onlines, isPrivate and diamond. It is the element type of
 * LiveEntity's list. Each field has one getter and one setter. The full constructor fills every
 * field except livenum, and the empty constructor leaves all of them null.
 */
package com.fentavel.Entity;

import java.io.Serializable;

public class LiveListEntity implements Serializable {

		/**
		 * Only setLivenum assigns this field; neither constructor does, so rows built with the
		 * full constructor hold null here until it is set.
		 */
		private String livenum;
	    
	    
	    /**
	     * Stored as text like endtime, so comparing the two needs parsing first; String comparison
	     * orders by characters, not by value.
	     */
	    private String createtime;
	    
	    private String livepic;
	    
	    /**
	     * lng and lat are separate Strings, not a numeric pair. The constructor takes lng third
	     * but lat sixteenth, so they are easy to swap without any compiler error.
	     */
	    private String lng;
	    
	    private String liveDesc;
	    
	    private String liveTitle;
	    
	    private String endtime;
	    
	    private String headsmall;
	    
	    /**
	     * A String, not a boolean, so any check on it must compare text; nothing in this class
	     * interprets its value.
	     */
	    private String isPrivate;
	    
	    /**
	     * Shares its name and String type with IntoLiveRoom.onlines and LiveUser.onlines.
	     */
	    private String onlines;
	    
	    /**
	     * The same liveid key, also a String, appears in GiftEntityLive, LivePraise and LiveUser,
	     * which lets rows be matched across those types by string equality.
	     */
	    private String liveid;
	    
	    private String uid;
	    
	    private String liveKeywords;
	    
	    private String videoUrl;
	    
	    private String nickname;
	    
	    private String position;
	    
	    private String lat;
	    
	    private String sessionName;
	    
	    /**
	     * The last constructor parameter; unlike GiftEntityLive.diamondNum, it is included in
	     * toString.
	     */
	    private String diamond;

	    public String getLivenum() {
			return livenum;
		}

		public void setLivenum(String livenum) {
			this.livenum = livenum;
		}

		public String getDiamond() {
			return diamond;
		}
	    
	    public void setDiamond(String diamond) {
			this.diamond = diamond;
		}
	    
	    
		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public String getLivepic() {
			return livepic;
		}

		public void setLivepic(String livepic) {
			this.livepic = livepic;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getLiveDesc() {
			return liveDesc;
		}

		public void setLiveDesc(String liveDesc) {
			this.liveDesc = liveDesc;
		}

		public String getLiveTitle() {
			return liveTitle;
		}

		public void setLiveTitle(String liveTitle) {
			this.liveTitle = liveTitle;
		}

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public String getHeadsmall() {
			return headsmall;
		}

		public void setHeadsmall(String headsmall) {
			this.headsmall = headsmall;
		}

		public String getIsPrivate() {
			return isPrivate;
		}

		public void setIsPrivate(String isPrivate) {
			this.isPrivate = isPrivate;
		}

		public String getOnlines() {
			return onlines;
		}

		public void setOnlines(String onlines) {
			this.onlines = onlines;
		}

		public String getLiveid() {
			return liveid;
		}

		public void setLiveid(String liveid) {
			this.liveid = liveid;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getLiveKeywords() {
			return liveKeywords;
		}

		public void setLiveKeywords(String liveKeywords) {
			this.liveKeywords = liveKeywords;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getSessionName() {
			return sessionName;
		}

		public void setSessionName(String sessionName) {
			this.sessionName = sessionName;
		}

		/**
		 * Eighteen String parameters in a row, so the compiler cannot catch swapped arguments;
		 * keep callers in exactly this order, which is the field order without livenum.
		 */
		public LiveListEntity(String createtime, String livepic, String lng,
				String liveDesc, String liveTitle, String endtime,
				String headsmall, String isPrivate, String onlines,
				String liveid, String uid, String liveKeywords,
				String videoUrl, String nickname, String position, String lat,
				String sessionName, String diamond) {
			// Assignments follow the parameter order one to one, so adding a field means changing
			// this list, the signature and toString together, or the new field is silently left
			// null or unprinted.
			super();
			this.createtime = createtime;
			this.livepic = livepic;
			this.lng = lng;
			this.liveDesc = liveDesc;
			this.liveTitle = liveTitle;
			this.endtime = endtime;
			this.headsmall = headsmall;
			this.isPrivate = isPrivate;
			this.onlines = onlines;
			this.liveid = liveid;
			this.uid = uid;
			this.liveKeywords = liveKeywords;
			this.videoUrl = videoUrl;
			this.nickname = nickname;
			this.position = position;
			this.lat = lat;
			this.sessionName = sessionName;
			this.diamond = diamond;
		}

		/**
		 * Leaves every field null, including livenum, so each value has to be filled through its
		 * setter.
		 */
		public LiveListEntity() {
			super();
		}

		/**
		 * Prints the fields in constructor order with livenum appended last, matching its absence
		 * from the constructor's parameters.
		 */
		@Override
		public String toString() {
			return "LiveListEntity [createtime=" + createtime + ", livepic="
					+ livepic + ", lng=" + lng + ", liveDesc=" + liveDesc
					+ ", liveTitle=" + liveTitle + ", endtime=" + endtime
					+ ", headsmall=" + headsmall + ", isPrivate=" + isPrivate
					+ ", onlines=" + onlines + ", liveid=" + liveid + ", uid="
					+ uid + ", liveKeywords=" + liveKeywords + ", videoUrl="
					+ videoUrl + ", nickname=" + nickname + ", position="
					+ position + ", lat=" + lat + ", sessionName="
					+ sessionName + ", diamond=" + diamond + ", livenum="
					+ livenum + "]";
		}
	
}
