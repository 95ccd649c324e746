package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

/**
 * Paint border: paints a white frame of the given width in pixels round the picture.
 */
public class PaintBorderFilter implements IImageFilter {
	private final int border;

	public PaintBorderFilter(int border) {
		this.border = border;
	}

	public Image process(Image img) {
		return img.map((x, y, c) -> Math.min(Math.min(x, y), Math.min(img.width - 1 - x, img.height - 1 - y)) < border
				? Color.WHITE : c);
	}
}
