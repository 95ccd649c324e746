package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

/**
 * Relief: an embossed gray picture; mid-gray plus the brightness step from the upper-left to the
 * lower-right neighbour.
 */
public class ReliefFilter implements IImageFilter {
	public Image process(Image img) {
		return img.map((x, y, c) -> {
			int v = 128 + Image.gray(img.get(x + 1, y + 1)) - Image.gray(img.get(x - 1, y - 1));
			return Image.argb(Color.alpha(c), v, v, v);
		});
	}
}
