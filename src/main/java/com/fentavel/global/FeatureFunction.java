package com.fentavel.global;

import android.content.Context;
import android.text.TextUtils;

import com.fentavel.R;
import com.fentavel.map.BMapApiApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers for pictures and times.
 */
public class FeatureFunction {

	/**
	 * Downloads the picture at url into the app's cache as the user's head; returns its path, or
	 * "" when there is no url or the download fails.
	 */
	public static String downLoadImageTwo(String uid, String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		File file = new File(BMapApiApp.getInstance().getCacheDir(), "head_" + uid + ".jpg");
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return "";
		}
	}

	/** A time in milliseconds as text in the given SimpleDateFormat pattern. */
	public static String formartTime(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * How long ago a time (date, and the same time in milliseconds) was: just now, minutes, hours or
	 * days ago, and from 30 days on its date.
	 */
	public static String calculaterReleasedTime(Context context, Date date, long time, int type) {
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return context.getString(R.string.just_now);
		}
		String before = context.getString(R.string.before);
		if (minutes < 60) {
			return minutes + context.getString(R.string.minutes) + before;
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + context.getString(R.string.hour) + before;
		}
		if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + context.getString(R.string.day) + before;
		}
		return formartTime(date.getTime(), "yyyy-MM-dd");
	}
}
