package com.fentavel.tools;

import android.util.Log;

import com.fentavel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Helpers that the screens share: the image loader with its display options, and the debug log.
 */
public class ToolsUtil {

	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/** Pictures in rooms and lists. */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg)
			.cacheInMemory(true).cacheOnDisc(true).build();

	/** Covers of lives. */
	public static DisplayImageOptions newLiveoptions = options;

	/** Users' heads. */
	public static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.contact_default_header)
			.showImageOnFail(R.drawable.contact_default_header).cacheInMemory(true)
			.cacheOnDisc(true).build();

	public static void print(String tag, String msg) {
		Log.i(tag, msg);
	}
}
