package com.fentavel.broadcast.imagEdit;

import android.graphics.Color;

/**
 * Old photo: sepia tones, from the usual sepia mix of the three channels.
 */
public class OldPhotoFilter implements IImageFilter {
	public Image process(Image img) {
		return img.map((x, y, c) -> {
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			return Image.argb(Color.alpha(c), .393 * r + .769 * g + .189 * b, .349 * r + .686 * g + .168 * b,
					.272 * r + .534 * g + .131 * b);
		});
	}
}
