/*
 * Stand-in for DanmakuFlameMaster's settings. The DanmakuView stand-in uses the scroll speed
 * factor, the text scale and the maximum lines per type; the style, duplicate merging and
 * overlap prevention are accepted and change nothing.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {

	public final Factory mDanmakuFactory = new Factory();
	private float mScrollSpeedFactor = 1f;
	private float mScaleTextSize = 1f;
	private final Map<Integer, Integer> mMaximumLines = new HashMap<Integer, Integer>();

	public static DanmakuContext create() {
		return new DanmakuContext();
	}

	public DanmakuContext setDanmakuStyle(int style, float... values) {
		return this;
	}

	public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
		return this;
	}

	public DanmakuContext setScrollSpeedFactor(float factor) {
		mScrollSpeedFactor = factor;
		return this;
	}

	public DanmakuContext setScaleTextSize(float scale) {
		mScaleTextSize = scale;
		return this;
	}

	public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
		mMaximumLines.clear();
		if (maxLines != null) {
			mMaximumLines.putAll(maxLines);
		}
		return this;
	}

	public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPairs) {
		return this;
	}

	public float getScrollSpeedFactor() {
		return mScrollSpeedFactor;
	}

	public float getScaleTextSize() {
		return mScaleTextSize;
	}

	/** Most lines for danmakus of that type; null when not limited. */
	public Integer getMaximumLines(int type) {
		return mMaximumLines.get(type);
	}

	public static class Factory {
		public BaseDanmaku createDanmaku(int type) {
			return new BaseDanmaku(type);
		}
	}
}
