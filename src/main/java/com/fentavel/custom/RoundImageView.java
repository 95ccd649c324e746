/*
 * Clips the drawing to a circle whose diameter is the view's shorter side, centred in the view.
 */
package com.fentavel.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for avatars: its picture is drawn clipped to the largest circle centred in the view.
 */
public class RoundImageView extends ImageView {
	private Path mCircle = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on each draw so it follows the current size: a 100×60 view gets
		// centre (50, 30) and radius 30.
		mCircle.reset();
		mCircle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Saving and restoring keeps the clip from outliving this draw.
		canvas.save();
		canvas.clipPath(mCircle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
