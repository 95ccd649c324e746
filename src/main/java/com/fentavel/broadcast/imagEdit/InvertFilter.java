package com.fentavel.broadcast.imagEdit;

/**
 * Invert: turns every pixel into its complement (each channel 255 minus itself); alpha stays.
 */
public class InvertFilter implements IImageFilter {
	public Image process(Image img) {
		return img.map((x, y, c) -> c ^ 0x00FFFFFF);
	}
}
