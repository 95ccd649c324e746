/*
 * Stand-in for the Vitamio player engine. It decodes nothing: it is the clock of one source that
 * the VideoView stand-in has prepared (see the rule there), made with the source's length. While
 * playing, the position moves on with the main looper's uptime, times the playback speed; when it
 * reaches the length the player pauses and reports completion on the main thread.
 */
package io.vov.vitamio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mEnd;
	/** Length in ms; below 0 for a source that cannot be played. */
	private final long mDuration;
	private float mSpeed = 1f;
	private long mPosition;
	/** Uptime at which playing began; -1 while not playing. */
	private long mSince = -1;

	public MediaPlayer(long duration, final OnCompletionListener onEnd) {
		mDuration = duration;
		mEnd = () -> {
			pause();
			onEnd.onCompletion(this);
		};
	}

	/** Speed of the clock (1 is real time); a speed of 0 or less is refused. */
	public void setPlaybackSpeed(float speed) {
		if (speed <= 0) {
			return;
		}
		boolean playing = mSince >= 0;
		pause();
		mSpeed = speed;
		if (playing) {
			start();
		}
	}

	public void start() {
		if (mSince >= 0 || mDuration < 0) {
			return;
		}
		mSince = SystemClock.uptimeMillis();
		mHandler.postDelayed(mEnd, (long) Math.ceil((mDuration - mPosition) / mSpeed));
	}

	public void pause() {
		if (mSince < 0) {
			return;
		}
		mPosition = getCurrentPosition();
		mSince = -1;
		mHandler.removeCallbacks(mEnd);
	}

	public long getDuration() {
		return mDuration;
	}

	public long getCurrentPosition() {
		if (mSince < 0) {
			return mPosition;
		}
		long played = (long) ((SystemClock.uptimeMillis() - mSince) * mSpeed);
		return Math.min(mDuration, mPosition + played);
	}
}
