/*
 * Stand-in for android-gif-drawable's GifImageView (served only with a native library that does
 * not load here): a plain ImageView that shows the image it is given (a GIF's first frame, as
 * the host decodes it), without animation.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
