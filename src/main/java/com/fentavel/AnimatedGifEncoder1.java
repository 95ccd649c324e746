package com.fentavel;

import android.graphics.Bitmap;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;

import java.io.IOException;

/**
 * Writes an animated GIF through Glide's encoder, throwing where that encoder only answers false.
 * Every frame is scaled to the first frame's size, as the encoder cannot take a frame of another size.
 */
public class AnimatedGifEncoder1 {

	private final AnimatedGifEncoder mEncoder = new AnimatedGifEncoder();
	private int mWidth;
	private int mHeight;

	/** Times the frames play again after the first time; 0 plays them forever. */
	public void setRepeat(int iter) {
		mEncoder.setRepeat(iter);
	}

	/** Milliseconds the next frames stay on. */
	public void setDelay(int ms) {
		mEncoder.setDelay(ms);
	}

	public void start(String file) throws IOException {
		if (!mEncoder.start(file)) {
			throw new IOException("cannot write " + file);
		}
	}

	public void addFrame(Bitmap frame) throws IOException {
		if (frame == null) {
			throw new IOException("no picture");
		}
		if (mWidth == 0) {
			mWidth = frame.getWidth();
			mHeight = frame.getHeight();
		}
		if (!mEncoder.addFrame(Bitmap.createScaledBitmap(frame, mWidth, mHeight, true))) {
			throw new IOException("cannot write the frame");
		}
	}

	public void finish() throws IOException {
		if (!mEncoder.finish() || mWidth == 0) {
			throw new IOException("no GIF written");
		}
	}
}
