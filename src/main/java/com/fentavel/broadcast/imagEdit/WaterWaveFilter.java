package com.fentavel.broadcast.imagEdit;

/**
 * Water wave: ripples spreading from the centre; each pixel is shifted along its radius by a sine
 * of its distance (wavelength a tenth of the shorter side, at least 4 pixels).
 */
public class WaterWaveFilter implements IImageFilter {
	public Image process(Image img) {
		double cx = img.width / 2.0, cy = img.height / 2.0, wave = Math.max(4, Math.min(img.width, img.height) / 10.0);
		return img.map((x, y, c) -> {
			double d = Math.hypot(x - cx, y - cy), s = d == 0 ? 0 : wave / 3 * Math.sin(2 * Math.PI * d / wave) / d;
			return img.get((int) Math.round(x + (x - cx) * s), (int) Math.round(y + (y - cy) * s));
		});
	}
}
