package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

/**
 * Oil paint: each pixel takes the mean colour of the most common of 16 brightness levels among
 * the pixels up to 2 away, which flattens detail into strokes.
 */
public class OilPaintFilter implements IImageFilter {
	public Image process(Image img) {
		return img.map((x, y, c) -> {
			int[] count = new int[16], r = new int[16], g = new int[16], b = new int[16];
			int best = 0;
			for (int dy = -2; dy <= 2; dy++)
				for (int dx = -2; dx <= 2; dx++) {
					int p = img.get(x + dx, y + dy), level = Image.gray(p) / 16;
					count[level]++;
					r[level] += Color.red(p);
					g[level] += Color.green(p);
					b[level] += Color.blue(p);
					if (count[level] > count[best])
						best = level;
				}
			double n = count[best];
			return Image.argb(Color.alpha(c), r[best] / n, g[best] / n, b[best] / n);
		});
	}
}
