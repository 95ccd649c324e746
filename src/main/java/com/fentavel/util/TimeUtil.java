package com.fentavel.util;

import com.fentavel.global.FeatureFunction;

/**
 * Times of lives.
 */
public class TimeUtil {

	/** A live's time, given in Unix seconds, as "yyyy-MM-dd HH:mm". */
	public static String getLiveTime(long seconds) {
		return FeatureFunction.formartTime(seconds * 1000, "yyyy-MM-dd HH:mm");
	}
}
