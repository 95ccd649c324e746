package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

import java.util.Random;

/**
 * Noise: film grain; adds a random Gaussian amount (deviation 25) to the brightness of each pixel.
 */
public class NoiseFilter implements IImageFilter {
	public Image process(Image img) {
		Random random = new Random();
		return img.map((x, y, c) -> {
			double n = random.nextGaussian() * 25;
			return Image.argb(Color.alpha(c), Color.red(c) + n, Color.green(c) + n, Color.blue(c) + n);
		});
	}
}
