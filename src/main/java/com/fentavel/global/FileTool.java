/*
 * Static helpers for external storage: mount state, its path, free space and a 40 MB threshold,
 * plus renaming a file in place and comparing two strings.
 */
package com.fentavel.global;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileTool {

	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static boolean reNameFile(File file, String newName) {
		File toFile = new File(file.getParentFile(), newName);
		return file.renameTo(toFile);
	}

	/**
	 * SDCard的可用空间
	 * 
	 * 
	 */

	public static long SDCardAvailable() {
		long re = -1;
		try {
			StatFs statfs = new StatFs(getExternalDirectory());
			int size = statfs.getBlockSize();
			int available = statfs.getAvailableBlocks();
			// Casting before multiplying avoids int overflow: 4096 × 1,000,000 blocks is about
			// 4.1e9.
			re = (long) size * (long) available;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Stays -1 if StatFs fails, so isSDCardAvailable then returns false.
		return re;
	}

	/**
	 * 
	 * 功能：判断SD卡可用空间是否大于40MB
	 */
	public static boolean isSDCardAvailable() {
		long availableSpare = SDCardAvailable();
		// 40 * 1024 * 1024 = 41,943,040 bytes, which still fits in an int.
		return availableSpare > (40 * 1024 * 1024);
	}

	public static boolean isSort(String startData, String endData) {
		// Lexical order: true when equal or startData sorts first.
		return (startData.compareTo(endData) <= 0);
	}

	/**
	 * 功能：获取SD卡目录
	 */
	public static String getExternalDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

}
