package com.fentavel.broadcast.imagEdit;

/**
 * Radial distortion: a bulge; the centre is magnified twice and the stretch fades out towards the
 * corners, which stay in place.
 */
public class RadialDistortionFilter implements IImageFilter {
	public Image process(Image img) {
		double cx = (img.width - 1) / 2.0, cy = (img.height - 1) / 2.0, max = cx * cx + cy * cy;
		return img.map((x, y, c) -> {
			double f = 0.5 + 0.5 * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
			return img.get((int) Math.round(cx + (x - cx) * f), (int) Math.round(cy + (y - cy) * f));
		});
	}
}
