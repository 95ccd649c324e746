package com.util;

import android.media.MediaFormat;

/**
 * Formats for the live's video encoder.
 */
public class CodecManager {

	/** A video format of that type and size; the caller adds bit rate, frame rate and key frame interval. */
	public static MediaFormat configureMediaFormat(String mime, int width, int height) {
		return MediaFormat.createVideoFormat(mime, width, height);
	}
}
