package com.fentavel.broadcast.imagEdit;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A picture for the filters: the source bitmap and its pixels, the output pixels that a filter
 * computes, and destImage, a copy of the source that receives them in copyPixelsFromBuffer.
 */
public class Image {
	public Bitmap image;
	public Bitmap destImage;
	final int width, height;
	private final int[] src, out;

	/** A filter's rule for one pixel: the new colour of (x, y), whose source colour is c. */
	interface Rule {
		int at(int x, int y, int c);
	}

	public Image(Bitmap bitmap) {
		image = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		destImage = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		src = new int[width * height];
		bitmap.getPixels(src, 0, width, 0, 0, width, height);
		out = src.clone();
	}

	public Bitmap getImage() {
		return destImage;
	}

	/** Writes the output pixels into destImage. */
	public void copyPixelsFromBuffer() {
		destImage.setPixels(out, 0, width, 0, 0, width, height);
	}

	/** Source colour at (x, y); points outside take the nearest edge pixel. */
	int get(int x, int y) {
		return src[Math.max(0, Math.min(height - 1, y)) * width + Math.max(0, Math.min(width - 1, x))];
	}

	/** Computes every output pixel by the rule. */
	Image map(Rule rule) {
		for (int y = 0, i = 0; y < height; y++)
			for (int x = 0; x < width; x++, i++)
				out[i] = rule.at(x, y, src[i]);
		return this;
	}

	/** Colour of alpha a and channels rounded and clamped to 0..255. */
	static int argb(int a, double r, double g, double b) {
		return Color.argb(a, clamp(r), clamp(g), clamp(b));
	}

	private static int clamp(double v) {
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}

	/** Brightness 0..255 of a colour. */
	static int gray(int c) {
		return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
	}
}
