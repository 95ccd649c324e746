/*
 * Builds one-colour JPEG files in the app's cache directory, passes their paths to
 * JpgToGif.jpgToGif, and reads the resulting GIF back with ImageIO to check its frame count, size
 * and colours; a missing input path must make the call return false.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * NATIVE graphics mode makes Bitmap.compress write real JPEG pixel data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JpgToGifTest {

	private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

	/**
	 * Writes a size-by-size picture of one colour at JPEG quality 100 and returns its path;
	 * calling it again with the same name overwrites the file.
	 */
	private String jpg(String name, int color, int size) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file.getPath();
	}

	private static void assertColor(int expected, int rgb) {
		// JPEG is lossy, so each channel may be off by up to 12; the shifts pull red, green and
		// blue out of an ARGB int, e.g. 0xFFFF0000 gives 255, 0, 0.
		assertEquals(Color.red(expected), (rgb >> 16) & 0xff, 12);
		assertEquals(Color.green(expected), (rgb >> 8) & 0xff, 12);
		assertEquals(Color.blue(expected), rgb & 0xff, 12);
	}

	@Test
	public void thePicturesBecomeTheFramesOfOneGif() throws Exception {
		String gif = new File(dir, "out.gif").getPath();
		assertTrue(JpgToGif.jpgToGif(new String[] { jpg("a.jpg", Color.RED, 16), jpg("b.jpg", Color.BLUE, 32) }, gif));
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		try (ImageInputStream in = ImageIO.createImageInputStream(new File(gif))) {
			reader.setInput(in);
			// Passing true lets the reader scan the whole stream, because a GIF does not store its
			// frame count up front.
			assertEquals(2, reader.getNumImages(true));
			// The 32-pixel second picture comes out 16 wide, so every frame takes the first
			// picture's size.
			assertEquals(16, reader.read(1).getWidth());
			assertColor(Color.RED, reader.read(0).getRGB(8, 8));
			assertColor(Color.BLUE, reader.read(1).getRGB(8, 8));
		}
	}

	@Test
	public void aMissingPictureGivesFalse() throws Exception {
		assertFalse(JpgToGif.jpgToGif(new String[] { jpg("a.jpg", Color.RED, 16), new File(dir, "none.jpg").getPath() },
				new File(dir, "out.gif").getPath()));
	}
}
