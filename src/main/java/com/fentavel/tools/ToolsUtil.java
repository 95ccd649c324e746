package com.fentavel.tools;

import android.util.Log;

import com.fentavel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Helpers that the screens share.
 */
public class ToolsUtil {

	/** Pictures of goods and categories: the normal picture while loading, for none or on failure. */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.normal).showImageForEmptyUri(R.drawable.normal)
			.showImageOnFail(R.drawable.normal).cacheInMemory(true).cacheOnDisc(true).build();

	public static void print(String tag, String msg) {
		Log.i(tag, msg);
	}
}
