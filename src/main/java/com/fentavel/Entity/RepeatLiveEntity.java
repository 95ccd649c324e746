/*
 * Serializable record of an ended live whose public fields are mirrored by plain getters; every
 * value is held as text except videoUrl, the only list field.
 */
package com.fentavel.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * A replay: a live that has ended, with its recorded segments in order.
 */
public class RepeatLiveEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String liveid;
	public String uid;
	public String nickname;
	public String headsmall;
	public String livepic;
	public String level;
	public String position;
	/**
	 * Counts such as onlines, livenum, visitNum and praiseNum arrive as strings, so callers parse
	 * them before doing any arithmetic.
	 */
	public String onlines;
	public String livenum;
	public String diamond;
	public String visitNum;
	public String praiseNum;
	public String endtime;
	/**
	 * Kept as a string, so a test for a private replay compares text rather than a boolean.
	 */
	public String isPrivate;
	/**
	 * Stays null unless the answer fills it, so callers check it before iterating the segments.
	 */
	public List<String> videoUrl;

	public String getLiveid() {
		return liveid;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadsmall() {
		return headsmall;
	}

	public String getLivepic() {
		return livepic;
	}

	public String getLevel() {
		return level;
	}

	public String getPosition() {
		return position;
	}

	public String getOnlines() {
		return onlines;
	}

	public String getLivenum() {
		return livenum;
	}

	public String getDiamond() {
		return diamond;
	}

	public String getVisitNum() {
		return visitNum;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getIsPrivate() {
		return isPrivate;
	}

	public List<String> getVideoUrl() {
		return videoUrl;
	}
}
