package com.fentavel.broadcast.imagEdit;

/**
 * Mosaic: squares of a twentieth of the shorter side (at least 2 pixels), each in the colour of
 * its centre pixel.
 */
public class MosaicFilter implements IImageFilter {
	public Image process(Image img) {
		int n = Math.max(2, Math.min(img.width, img.height) / 20);
		return img.map((x, y, c) -> img.get(x / n * n + n / 2, y / n * n + n / 2));
	}
}
