package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

/**
 * Smash colour: crushes each channel to four levels (0, 85, 170, 255), a poster look.
 */
public class SmashColorFilter implements IImageFilter {
	public Image process(Image img) {
		return img.map((x, y, c) -> Color.argb(Color.alpha(c), Color.red(c) / 64 * 85, Color.green(c) / 64 * 85,
				Color.blue(c) / 64 * 85));
	}
}
