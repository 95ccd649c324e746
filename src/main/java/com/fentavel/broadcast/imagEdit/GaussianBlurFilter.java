package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

/**
 * Gaussian blur: each pixel becomes the Gaussian-weighted mean (sigma 1.5) of the pixels up to 3
 * away.
 */
public class GaussianBlurFilter implements IImageFilter {
	public Image process(Image img) {
		double[] k = new double[7];
		for (int i = 0; i < 7; i++)
			k[i] = Math.exp(-(i - 3) * (i - 3) / 4.5);
		return img.map((x, y, c) -> {
			double r = 0, g = 0, b = 0, sum = 0;
			for (int dy = -3; dy <= 3; dy++)
				for (int dx = -3; dx <= 3; dx++) {
					double w = k[dx + 3] * k[dy + 3];
					int p = img.get(x + dx, y + dy);
					r += w * Color.red(p);
					g += w * Color.green(p);
					b += w * Color.blue(p);
					sum += w;
				}
			return Image.argb(Color.alpha(c), r / sum, g / sum, b / sum);
		});
	}
}
