/*
 * Holds one mutable static int, starting at 3, shared process-wide.
 */
package com.fentavel.util;

public class PublicWay {
	public static int num = 3;
}
