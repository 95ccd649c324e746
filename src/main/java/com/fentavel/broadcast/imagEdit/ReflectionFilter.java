package com.fentavel.broadcast.imagEdit;

/**
 * Reflection: mirrors the left half onto the right half (horizontal) or the top half onto the
 * bottom half.
 */
public class ReflectionFilter implements IImageFilter {
	private final boolean horizontal;

	public ReflectionFilter(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public Image process(Image img) {
		return img.map((x, y, c) -> horizontal ? img.get(Math.min(x, img.width - 1 - x), y)
				: img.get(x, Math.min(y, img.height - 1 - y)));
	}
}
