package com.fentavel.global;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fentavel.tools.ToolsUtil;

/**
 * Shows a picture from a URL in an ImageView through Universal Image Loader (set up by
 * BMapApiApp). This form shows the picture as it is: the callers' display flags change nothing.
 */
public class ImageLoader {

	public void getBitmap(Context context, ImageView imageView, ProgressBar progressBar, String url,
			int mode, boolean flag1, boolean flag2, boolean flag3) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView,
				ToolsUtil.options);
	}
}
