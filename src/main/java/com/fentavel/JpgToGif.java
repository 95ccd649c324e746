/*
 * Encodes a list of image files, in array order, into one GIF at newPic through
 * AnimatedGifEncoder1, setting a delay of 300 before each frame and repeat 1; any exception makes
 * it return false.
 */
package com.fentavel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class JpgToGif {

	public static boolean jpgToGif(String[] pic, String newPic) {
		boolean isSuccess = true;
		AnimatedGifEncoder1 e;
		try {
			e = new AnimatedGifEncoder1();
			e.setRepeat(1);
			e.start(newPic);
			for (int i = 0; i < pic.length; i++) {
				e.setDelay(300);
				Bitmap src = BitmapFactory.decodeFile(pic[i]);
				e.addFrame(src);
			}
			e.finish();
		} catch (Exception ef) {
			try {
				ef.printStackTrace();
				isSuccess = false;
			} catch (Exception efe) {
				efe.printStackTrace();
				isSuccess = false;
			}
		}
		return isSuccess;
	}

}
