package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

/**
 * Vignette: darkens towards the corners, by the square of the distance from the centre, down to
 * a fifth of the brightness in the corners.
 */
public class VignetteFilter implements IImageFilter {
	public Image process(Image img) {
		double cx = (img.width - 1) / 2.0, cy = (img.height - 1) / 2.0, max = cx * cx + cy * cy;
		return img.map((x, y, c) -> {
			double f = 1 - 0.8 * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
			return Image.argb(Color.alpha(c), Color.red(c) * f, Color.green(c) * f, Color.blue(c) * f);
		});
	}
}
