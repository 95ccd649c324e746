package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

/**
 * Saturation: doubles each channel's distance from the pixel's gray, for more vivid colours.
 */
public class SaturationModifyFilter implements IImageFilter {
	public Image process(Image img) {
		return img.map((x, y, c) -> {
			int l = Image.gray(c);
			return Image.argb(Color.alpha(c), 2 * Color.red(c) - l, 2 * Color.green(c) - l, 2 * Color.blue(c) - l);
		});
	}
}
