/*
 * Callback reporting current and total size and whether work finished.
 */
package com.fentavel.global;

public interface EntityCallBack {
	void callBack(long curSize, long totalSize, boolean isFinished);
}
