package com.fentavel.broadcast.imagEdit;

import java.util.Random;

/**
 * Mist: a frosted-glass haze; every pixel takes the colour of a random pixel up to 3 away.
 */
public class MistFilter implements IImageFilter {
	public Image process(Image img) {
		Random random = new Random();
		return img.map((x, y, c) -> img.get(x + random.nextInt(7) - 3, y + random.nextInt(7) - 3));
	}
}
