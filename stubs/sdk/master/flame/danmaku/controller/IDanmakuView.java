/*
 * Stand-in for DanmakuFlameMaster's danmaku view interface (the renderer is not served); the one
 * view behind it is master.flame.danmaku.ui.widget.DanmakuView, which says what each call does.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

	void setCallback(DrawHandler.Callback callback);

	void prepare(BaseDanmakuParser parser, DanmakuContext config);

	boolean isPrepared();

	void start();

	void pause();

	boolean isPaused();

	void resume();

	void release();

	void show();

	void hide();

	void showFPS(boolean show);

	void enableDanmakuDrawingCache(boolean enable);

	/** Time of the view's clock in ms. */
	long getCurrentTime();

	void addDanmaku(BaseDanmaku item);
}
