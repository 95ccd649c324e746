package com.fentavel.global;

import android.content.Context;
import android.graphics.Bitmap;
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

	/** bitmap cut to a circle: the middle square of it, its corners rounded by half its side. */
	public static Bitmap getYuan(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size);
		return ToolsUtil.toRoundCorner(square, size / 2);
	}
}
