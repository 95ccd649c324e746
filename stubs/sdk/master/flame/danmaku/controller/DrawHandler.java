/*
 * Stand-in for DanmakuFlameMaster's drawing controller; here it only names the callback of the
 * DanmakuView stand-in, which does the drawing and the timing itself.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

	public interface Callback {
		/** The view has taken the parser's danmakus (called on the main thread). */
		void prepared();

		/** The view's clock, on every frame while it runs. */
		void updateTimer(DanmakuTimer timer);

		/** Not called by the stand-in: it draws until it is released. */
		void drawingFinished();
	}
}
