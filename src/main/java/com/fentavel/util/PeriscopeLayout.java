package com.fentavel.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentavel.R;

import java.util.Random;

/**
 * Layer of the live room where each praise adds a heart of a random colour that rises from the
 * bottom centre along a random Bezier curve, fades out and is removed.
 */
public class PeriscopeLayout extends RelativeLayout {
	private static final int[] HEARTS = { R.drawable.heart_1, R.drawable.heart_2,
			R.drawable.heart_3, R.drawable.heart_4 };
	private Random mRandom = new Random();

	public PeriscopeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeart() {
		final ImageView heart = new ImageView(getContext());
		heart.setImageResource(HEARTS[mRandom.nextInt(HEARTS.length)]);
		addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		Drawable d = heart.getDrawable();
		int w = getWidth(), h = getHeight();
		PointF start = new PointF((w - d.getIntrinsicWidth()) / 2f, h - d.getIntrinsicHeight());
		PointF end = new PointF(random(w - d.getIntrinsicWidth()), 0);
		// The first control point lies in the lower half, the second in the upper half.
		PointF lower = new PointF(random(w), h / 2 + random(h / 2));
		PointF upper = new PointF(random(w), random(h / 2));
		ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(lower, upper), start, end);
		animator.setDuration(3000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF p = (PointF) animation.getAnimatedValue();
				heart.setX(p.x);
				heart.setY(p.y);
				heart.setAlpha(1 - animation.getAnimatedFraction());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				removeView(heart);
			}
		});
		animator.start();
	}

	/** A random int in [0, bound), 0 when bound is not positive (before layout). */
	private int random(int bound) {
		return bound > 0 ? mRandom.nextInt(bound) : 0;
	}
}
