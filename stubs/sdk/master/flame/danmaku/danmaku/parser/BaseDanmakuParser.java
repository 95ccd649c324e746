/*
 * Stand-in for DanmakuFlameMaster's parser base: holds the data source given with load() and the
 * displayer that the view sets on prepare, and parses once, when the view asks for the danmakus.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

	protected IDataSource<?> mDataSource;
	private IDisplayer mDisplayer;
	private Danmakus mDanmakus;

	public BaseDanmakuParser load(IDataSource<?> source) {
		mDataSource = source;
		return this;
	}

	/** The displayer of the view that this parser was prepared in; null before. */
	public IDisplayer getDisplayer() {
		return mDisplayer;
	}

	public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
		mDisplayer = displayer;
		return this;
	}

	public Danmakus getDanmakus() {
		if (mDanmakus == null) {
			mDanmakus = parse();
		}
		return mDanmakus;
	}

	protected abstract Danmakus parse();
}
