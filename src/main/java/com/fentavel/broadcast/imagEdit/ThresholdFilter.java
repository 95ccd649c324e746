package com.fentavel.broadcast.imagEdit;

/**
 * Threshold: black where the brightness is below 128, white elsewhere; alpha stays.
 */
public class ThresholdFilter implements IImageFilter {
	public Image process(Image img) {
		return img.map((x, y, c) -> c & 0xFF000000 | (Image.gray(c) < 128 ? 0 : 0x00FFFFFF));
	}
}
