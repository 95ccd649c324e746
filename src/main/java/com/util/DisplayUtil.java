package com.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class DisplayUtil {

	public static Point getScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	/** Height to width. */
	public static float getScreenRate(Context context) {
		Point p = getScreenMetrics(context);
		return (float) p.y / p.x;
	}
}
