package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

/**
 * Rect matrix: cuts the picture into square tiles (a twelfth of the shorter side, at least 4
 * pixels) parted by black lines.
 */
public class RectMatrixFilter implements IImageFilter {
	public Image process(Image img) {
		int n = Math.max(4, Math.min(img.width, img.height) / 12);
		return img.map((x, y, c) -> x % n == 0 || y % n == 0 ? Color.BLACK : c);
	}
}
