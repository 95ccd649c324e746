/*
 * Robolectric tests of the picture editor, which reads its input from the static ToolsUtil.mBitmap
 * and, on confirm, writes its result there and into the static MMAlert.newImageView. open seeds
 * those statics with a 16×16 picture of seeded random colours, and forget clears them after each
 * test so the next test seeds them again. Filters are applied through the seven buttons, the
 * gallery and its thumbnails. turned compares each shown bitmap with the expected filter's own
 * output on the same picture, with looser checks for the two random filters.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fentavel.broadcast.imagEdit.*;
import com.fentavel.dialog.MMAlert;
import com.fentavel.tools.ToolsUtil;

import java.util.Arrays;
import java.util.Random;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BroadCastMyNewActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** The gallery's filters by position, as its labels name them; "情景效果" (14) has none. */
	private static final IImageFilter[] GALLERY = { new OldPhotoFilter(), new GaussianBlurFilter(), new InvertFilter(),
			new LightFilter(), new RadialDistortionFilter(), new MistFilter(), new NoiseFilter(), new MosaicFilter(),
			new OilPaintFilter(), new PaintBorderFilter(10), new RectMatrixFilter(), new ReflectionFilter(true),
			new ReliefFilter(), new SaturationModifyFilter(), null, new SmashColorFilter(), new ThresholdFilter(),
			new TintFilter(), new VignetteFilter(), new WaterWaveFilter(), new XRadiationFilter() };

	/**
	 * picture is the 16×16 bitmap handed to the editor, and source holds its 256 pixels row by row
	 * as the reference that turned compares results against.
	 */
	private final Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
	private final int[] source = new int[256];

	/** Logs in, gives the editor a picture of random colours and opens it, as the host does. */
	private BroadCastMyNewActivity open() throws Exception {
		// Seeding happens only while mBitmap is unset, so the seven-button test, which opens
		// several editors, gives each of them the same picture.
		if (ToolsUtil.mBitmap == null) {
			backend.logIn("anna", "anna123");
			// Seed 5 gives the same colours on every run, and each channel lies in 60..195. An
			// output channel at 0 or 255 can therefore only come from a filter clamping it, which
			// the NoiseFilter check relies on.
			Random random = new Random(5);
			for (int i = 0; i < source.length; i++)
				source[i] = Color.rgb(60 + random.nextInt(136), 60 + random.nextInt(136), 60 + random.nextInt(136));
			picture.setPixels(source, 0, 16, 0, 0, 16, 16);
			ToolsUtil.mBitmap = picture;
			// A fresh view for the editor to put its result into on confirm.
			MMAlert.newImageView = new ImageView(RuntimeEnvironment.getApplication());
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BroadCastMyNewActivity.class);
		return Robolectric.buildActivity(BroadCastMyNewActivity.class, intent).setup().get();
	}

	@After
	public void forget() {
		ToolsUtil.mBitmap = null;
		MMAlert.newImageView = null;
	}

	/** The picture that an image view shows once it shows one. */
	private static Bitmap shown(ImageView view, Supplier<Boolean> done) throws InterruptedException {
		// The done check lets a caller also wait for the progress dialog to close; the drawable is
		// cast as a BitmapDrawable.
		Backend.waitUntil(() -> view.getDrawable() != null && done.get());
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Whether the picture is the source as the filter turns it; for the random ones, as it may turn it. */
	private boolean turned(IImageFilter filter, Bitmap result) {
		int[] out = new int[256];
		result.getPixels(out, 0, 16, 0, 0, 16, 16);
		// An output equal to the source means the filter had no effect, which fails every filter.
		if (Arrays.equals(out, source))
			return false;
		for (int i = 0; i < out.length; i++) {
			int s = source[i], o = out[i], d = Color.red(o) - Color.red(s);
			// Mist only moves pixels around, so each output pixel must be one of the source's
			// colours.
			if (filter instanceof MistFilter && Arrays.stream(source).noneMatch(c -> c == o))
				return false;
			// Noise adds one offset to all three channels of a pixel. For pixels with no channel
			// at 0 or 255, the three deltas must agree: (100,120,140) to (110,130,150) passes, and
			// to (110,125,150) fails.
			if (filter instanceof NoiseFilter && Color.green(o) % 255 != 0 && Color.red(o) % 255 != 0 && Color.blue(o) % 255 != 0
					&& (Color.green(o) - Color.green(s) != d || Color.blue(o) - Color.blue(s) != d))
				return false;
		}
		// The two random filters can't be predicted exactly, so passing the checks above is enough
		// for them.
		if (filter instanceof MistFilter || filter instanceof NoiseFilter)
			return true;
		// For every other filter, the expected result is the same filter run on the original
		// picture, read after copyPixelsFromBuffer and compared pixel for pixel with sameAs.
		Image expected = filter.process(new Image(picture));
		expected.copyPixelsFromBuffer();
		return result.sameAs(expected.getImage());
	}

	@Test
	public void eachOfTheSevenButtonsShowsThePictureThroughItsFilter() throws Exception {
		int[] buttons = { R.id.Text_Broad_MyBew_1, R.id.Text_Broad_MyBew_2, R.id.Text_Broad_MyBew_3, R.id.Text_Broad_MyBew_4,
				R.id.Text_Broad_MyBew_5, R.id.Text_Broad_MyBew_6, R.id.Text_Broad_MyBew_7 };
		// Button i applies GALLERY[i]; each round opens a new editor on the same picture, so
		// filters never stack.
		for (int i = 0; i < buttons.length; i++) {
			BroadCastMyNewActivity editor = open();
			editor.findViewById(buttons[i]).performClick();
			Bitmap result = shown(editor.findViewById(R.id.Imag_Broad_MyNew_Pictrue), () -> !ShadowDialog.getLatestDialog().isShowing());
			assertTrue(GALLERY[i].getClass().getSimpleName(), turned(GALLERY[i], result));
		}
	}

	@Test
	public void eachGalleryFilterShowsThePictureThroughIt() throws Exception {
		BroadCastMyNewActivity editor = open();
		Gallery gallery = editor.findViewById(R.id.galleryFilter);
		ImageView view = editor.findViewById(R.id.Imag_Broad_MyNew_Pictrue);
		for (int i = 0; i < GALLERY.length; i++) {
			// Clearing the view first makes shown wait for this filter's result rather than the
			// previous one.
			view.setImageDrawable(null);
			gallery.performItemClick(null, i, i);
			// Position 14 has no filter, so once the dialog closes the view must still be empty.
			if (GALLERY[i] == null) {
				Backend.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
				assertNull(view.getDrawable());
			} else {
				// Each gallery filter must match its output on the original picture, so the editor
				// does not apply it on top of the previous result.
				assertTrue(i + "", turned(GALLERY[i], shown(view, () -> !ShadowDialog.getLatestDialog().isShowing())));
			}
		}
	}

	@Test
	public void galleryThumbnailsShowEachFiltersResult() throws Exception {
		BroadCastMyNewActivity editor = open();
		Gallery gallery = editor.findViewById(R.id.galleryFilter);
		// One thumbnail for each of the 21 entries, including the filterless position 14.
		assertEquals(GALLERY.length, gallery.getAdapter().getCount());
		for (int i = 0; i < GALLERY.length; i++) {
			ImageView thumbnail = gallery.getAdapter().getView(i, null, gallery).findViewById(R.id.Imag_Broad_new_item);
			if (GALLERY[i] != null)
				assertTrue(i + "", turned(GALLERY[i], shown(thumbnail, () -> true)));
		}
		// A row already showing a thumbnail, when reused for position 14, must drop its old
		// picture.
		View reused = gallery.getAdapter().getView(0, null, gallery);
		shown(reused.findViewById(R.id.Imag_Broad_new_item), () -> true);
		gallery.getAdapter().getView(14, reused, gallery);
		assertNull(((ImageView) reused.findViewById(R.id.Imag_Broad_new_item)).getDrawable());
	}

	@Test
	public void effectsShowTheGalleryFromItsStart() throws Exception {
		BroadCastMyNewActivity editor = open();
		Gallery gallery = editor.findViewById(R.id.galleryFilter);
		// Whatever was selected before, the effects button shows the gallery with position 2
		// selected.
		gallery.setSelection(10);
		editor.findViewById(R.id.Text_Broad_MyRight).performClick();
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(2, gallery.getSelectedItemPosition());
	}

	@Test
	public void confirmHandsTheNewPictureOn() throws Exception {
		BroadCastMyNewActivity editor = open();
		// Button 3 applies InvertFilter; confirm must finish the editor and hand on that same
		// bitmap object to both statics.
		editor.findViewById(R.id.Text_Broad_MyBew_3).performClick();
		Bitmap result = shown(editor.findViewById(R.id.Imag_Broad_MyNew_Pictrue), () -> true);
		editor.findViewById(R.id.more_btn).performClick();
		assertTrue(editor.isFinishing());
		assertSame(result, ToolsUtil.mBitmap);
		assertSame(result, ((BitmapDrawable) MMAlert.newImageView.getDrawable()).getBitmap());
	}

	@Test
	public void backLeavesThePictureAsItWas() throws Exception {
		BroadCastMyNewActivity editor = open();
		editor.findViewById(R.id.Text_Broad_MyBew_3).performClick();
		shown(editor.findViewById(R.id.Imag_Broad_MyNew_Pictrue), () -> true);
		// Back finishes without changing either static: mBitmap is still the original picture and
		// the view has no drawable.
		editor.findViewById(R.id.left_icon).performClick();
		assertTrue(editor.isFinishing());
		assertSame(picture, ToolsUtil.mBitmap);
		assertNull(MMAlert.newImageView.getDrawable());
	}
}
