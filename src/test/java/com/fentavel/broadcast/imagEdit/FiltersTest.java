/*
 * Checks the image filters on an 8 by 8 bitmap of random opaque colours. run() rebuilds src from a
 * fixed seed on each call, and the tests compare the filter's output pixels with src. Every filter
 * must change the picture, and several must match an exact rule. Invert gives the complement, and
 * threshold leaves only black and white. Mosaic copies 2 by 2 blocks, reflection mirrors the left
 * half, and X-ray and old photo follow gray and sepia rules.
 */
package com.fentavel.broadcast.imagEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
	private final int[] src = new int[64];

	/** Runs the filter the way the app does over an 8x8 picture of random colours and returns the result's pixels. */
	private int[] run(IImageFilter filter) {
		// A fixed seed gives every call, and every test run, the same 64 colours.
		Random random = new Random(9);
		for (int i = 0; i < 64; i++)
			src[i] = 0xFF000000 | random.nextInt(0x1000000);
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(src, 0, 8, 0, 0, 8, 8);
		Image img = filter.process(new Image(bitmap));
		// The result pixels are read only after copyPixelsFromBuffer, the step the app takes
		// before using the image.
		img.copyPixelsFromBuffer();
		int[] out = new int[64];
		img.getImage().getPixels(out, 0, 8, 0, 0, 8, 8);
		return out;
	}

	@Test
	public void everyFilterChangesThePicture() {
		IImageFilter[] filters = { new OldPhotoFilter(), new GaussianBlurFilter(), new InvertFilter(), new LightFilter(),
				new RadialDistortionFilter(), new MistFilter(), new NoiseFilter(), new MosaicFilter(), new OilPaintFilter(),
				new PaintBorderFilter(10), new RectMatrixFilter(), new ReflectionFilter(true), new ReliefFilter(),
				new SaturationModifyFilter(), new SmashColorFilter(), new ThresholdFilter(), new TintFilter(),
				new VignetteFilter(), new WaterWaveFilter(), new XRadiationFilter() };
		// src is refilled by each run, so every filter is compared with the same input; the class
		// name tells which filter failed.
		for (IImageFilter filter : filters)
			assertFalse(filter.getClass().getSimpleName(), Arrays.equals(src, run(filter)));
	}

	@Test
	public void invertGivesTheComplement() {
		int[] out = run(new InvertFilter());
		// Each channel becomes 255 minus itself with the alpha kept; 0x123456 becomes 0xEDCBA9.
		for (int i = 0; i < 64; i++)
			assertEquals(0xFF000000 | 0xFFFFFF - (src[i] & 0xFFFFFF), out[i]);
	}

	@Test
	public void thresholdLeavesBlackAndWhite() {
		Set<Integer> colours = new HashSet<>();
		for (int c : run(new ThresholdFilter()))
			colours.add(c);
		// Both colours must occur, and no other colour may appear.
		assertEquals(Set.of(Color.BLACK, Color.WHITE), colours);
	}

	@Test
	public void mosaicFillsEachBlockWithItsCentreColour() {
		int[] out = run(new MosaicFilter());
		// OR-ing with 1 picks the odd coordinate of each 2 by 2 block, so pixels (4,2), (5,2),
		// (4,3) and (5,3) all take src at (5,3).
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++)
				assertEquals(src[(y | 1) * 8 + (x | 1)], out[y * 8 + x]);
	}

	@Test
	public void reflectionMirrorsTheLeftHalf() {
		int[] out = run(new ReflectionFilter(true));
		// The left four columns stay as they were, and column 7 - x repeats column x; for example
		// column 7 copies column 0.
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 4; x++) {
				assertEquals(src[y * 8 + x], out[y * 8 + x]);
				assertEquals(src[y * 8 + x], out[y * 8 + 7 - x]);
			}
	}

	@Test
	public void xRadiationIsInvertedGrayAndOldPhotoSepia() {
		int[] xray = run(new XRadiationFilter()), old = run(new OldPhotoFilter());
		for (int i = 0; i < 64; i++) {
			// Gray is the 299/587/114 weighted sum in thousandths, truncated and inverted; pure
			// red 255 gives 76, so the expected gray is 179.
			int v = 255 - (Color.red(src[i]) * 299 + Color.green(src[i]) * 587 + Color.blue(src[i]) * 114) / 1000;
			assertEquals(Color.rgb(v, v, v), xray[i]);
			// Sepia keeps red at least green and green above blue in every pixel.
			assertTrue(Color.red(old[i]) >= Color.green(old[i]) && Color.green(old[i]) > Color.blue(old[i]));
		}
	}
}
