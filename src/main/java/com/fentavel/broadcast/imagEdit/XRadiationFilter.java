package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

/**
 * X radiation: an X-ray look; gray, bright where the picture is dark and dark where it is bright.
 */
public class XRadiationFilter implements IImageFilter {
	public Image process(Image img) {
		return img.map((x, y, c) -> {
			int v = 255 - Image.gray(c);
			return Color.argb(Color.alpha(c), v, v, v);
		});
	}
}
