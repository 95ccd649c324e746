package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

/**
 * Light: a spot of light on the centre; it brightens by up to 150, fading out at half the
 * shorter side.
 */
public class LightFilter implements IImageFilter {
	public Image process(Image img) {
		double cx = img.width / 2.0, cy = img.height / 2.0, radius = Math.min(cx, cy);
		return img.map((x, y, c) -> {
			double light = 150 * Math.max(0, 1 - Math.hypot(x - cx, y - cy) / radius);
			return Image.argb(Color.alpha(c), Color.red(c) + light, Color.green(c) + light, Color.blue(c) + light);
		});
	}
}
