/*
 * Stand-in for DanmakuFlameMaster's danmaku view (the renderer is not served); a layout names it
 * master.flame.danmaku.ui.widget.DanmakuView and the callers cast it to IDanmakuView.
 * prepare() takes the parser's danmakus into the view's list, gives the parser this view's
 * density as its displayer and reports prepared() to the callback on the main thread;
 * addDanmaku() adds to the same list. A clock starts at 0 with start(), stops with pause() and
 * goes on with resume(); while it runs the callback gets updateTimer() on every frame. The view
 * draws the text of each danmaku from its time on: TYPE_FIX_TOP centred on the top line for
 * SHOW_MS, any other type from the right edge to the left one in SHOW_MS divided by the context's
 * scroll speed factor, on line (its place in the list) modulo the context's maximum lines for its
 * type (or the lines that fit). Text size is the danmaku's times the context's text scale.
 * hide() stops drawing, show() draws again, release() stops and empties the view. There is no FPS
 * display and no drawing cache: showFPS and enableDanmakuDrawingCache change nothing.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

	static final long SHOW_MS = 4000;
	private static final long FRAME_MS = 16;

	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final List<BaseDanmaku> mItems = new ArrayList<BaseDanmaku>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DanmakuTimer mTimer = new DanmakuTimer();
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			mTimer.currMillisecond = getCurrentTime();
			if (mCallback != null) {
				mCallback.updateTimer(mTimer);
			}
			invalidate();
			mMain.postDelayed(this, FRAME_MS);
		}
	};
	private DrawHandler.Callback mCallback;
	private DanmakuContext mConfig;
	private boolean mPrepared;
	private boolean mShown = true;
	/** Clock time at mSince. */
	private long mTime;
	/** Uptime at which the clock last began running; -1 while stopped. */
	private long mSince = -1;

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCallback(DrawHandler.Callback callback) {
		mCallback = callback;
	}

	@Override
	public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
		mConfig = config;
		final float density = getResources().getDisplayMetrics().density;
		parser.setDisplayer(() -> density);
		mItems.addAll(parser.getDanmakus().items);
		mPrepared = true;
		mMain.post(() -> {
			if (mPrepared && mCallback != null) {
				mCallback.prepared();
			}
		});
	}

	@Override
	public boolean isPrepared() {
		return mPrepared;
	}

	@Override
	public void start() {
		pause();
		mTime = 0;
		resume();
	}

	@Override
	public void pause() {
		if (mSince >= 0) {
			mTime = getCurrentTime();
			mSince = -1;
			mMain.removeCallbacks(mFrame);
		}
	}

	@Override
	public boolean isPaused() {
		return mSince < 0;
	}

	@Override
	public void resume() {
		if (mSince < 0) {
			mSince = SystemClock.uptimeMillis();
			mMain.post(mFrame);
		}
	}

	@Override
	public void release() {
		pause();
		mItems.clear();
		mPrepared = false;
		mCallback = null;
		invalidate();
	}

	@Override
	public void show() {
		mShown = true;
		invalidate();
	}

	@Override
	public void hide() {
		mShown = false;
		invalidate();
	}

	@Override
	public void showFPS(boolean show) {
	}

	@Override
	public void enableDanmakuDrawingCache(boolean enable) {
	}

	@Override
	public long getCurrentTime() {
		return mSince < 0 ? mTime : mTime + SystemClock.uptimeMillis() - mSince;
	}

	@Override
	public void addDanmaku(BaseDanmaku item) {
		mItems.add(item);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mShown) {
			return;
		}
		long now = getCurrentTime();
		float speed = mConfig == null ? 1f : mConfig.getScrollSpeedFactor();
		if (speed <= 0) {
			speed = 1f;
		}
		float scale = mConfig == null ? 1f : mConfig.getScaleTextSize();
		for (int i = 0; i < mItems.size(); i++) {
			BaseDanmaku item = mItems.get(i);
			boolean top = item.getType() == BaseDanmaku.TYPE_FIX_TOP;
			long show = top ? SHOW_MS : (long) (SHOW_MS / speed);
			long age = now - item.time;
			if (item.text == null || age < 0 || age >= show) {
				continue;
			}
			String text = item.text.toString();
			mPaint.setColor(item.textColor);
			mPaint.setTextSize(item.textSize * scale);
			float width = mPaint.measureText(text);
			float line = mPaint.getFontSpacing();
			if (top) {
				canvas.drawText(text, (getWidth() - width) / 2, line, mPaint);
				continue;
			}
			Integer max = mConfig == null ? null : mConfig.getMaximumLines(item.getType());
			int lines = Math.max(1, max != null ? max : (int) (getHeight() / Math.max(1f, line)));
			float x = getWidth() - (getWidth() + width) * age / show;
			canvas.drawText(text, x, line * (1 + i % lines), mPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		pause();
		super.onDetachedFromWindow();
	}
}
