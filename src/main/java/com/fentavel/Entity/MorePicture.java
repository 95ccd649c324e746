/*
 * Pairs one picture's key with its file path in public fields; the empty constructor leaves both
 * null.
 */
package com.fentavel.Entity;

/**
 *	发表动态中传每一张图片的路径和key值
 */
public class MorePicture {
	public String key;
	public String filePath;
	public MorePicture(String key, String filePath) {
		this.key = key;
		this.filePath = filePath;
	}
	public MorePicture() {}
}
