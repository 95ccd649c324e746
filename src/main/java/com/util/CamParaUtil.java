package com.util;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks the camera's preview size for the screen.
 */
public class CamParaUtil {

	private static final CamParaUtil INSTANCE = new CamParaUtil();

	public static CamParaUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * The smallest size at least minWidth wide whose width to height ratio is within 0.03 of rate;
	 * the smallest size of all when none is.
	 */
	public Camera.Size getPropPreviewSize(List<Camera.Size> sizes, float rate, int minWidth) {
		List<Camera.Size> sorted = new ArrayList<Camera.Size>(sizes);
		Collections.sort(sorted, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size a, Camera.Size b) {
				return a.width - b.width;
			}
		});
		for (Camera.Size size : sorted) {
			if (size.width >= minWidth && Math.abs((float) size.width / size.height - rate) <= 0.03f) {
				return size;
			}
		}
		return sorted.get(0);
	}
}
