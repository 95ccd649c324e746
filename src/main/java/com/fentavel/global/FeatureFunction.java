package com.fentavel.global;

import android.text.TextUtils;

import com.fentavel.map.BMapApiApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
}
