package com.fentavel.broadcast.imagEdit;

/**
 * A picture effect: computes the image's output pixels and returns the image.
 */
public interface IImageFilter {
	Image process(Image image);
}
