package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

/**
 * Tint: a blue cast; every pixel moves 30 % of the way towards #3366CC.
 */
public class TintFilter implements IImageFilter {
	public Image process(Image img) {
		return img.map((x, y, c) -> Image.argb(Color.alpha(c), Color.red(c) * .7 + 0x33 * .3,
				Color.green(c) * .7 + 0x66 * .3, Color.blue(c) * .7 + 0xCC * .3));
	}
}
