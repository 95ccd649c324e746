/*
 * Stand-in for DanmakuFlameMaster's error of a comment stream that cannot be loaded.
 */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

	public IllegalDataException(String message, Throwable cause) {
		super(message, cause);
	}
}
