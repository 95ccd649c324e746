/*
 * Stand-in for the Vitamio player's video view. It shows no picture and connects to no outside
 * address. setVideoPath(path) decides, off the main thread, whether it can play the address:
 * - it plays an http(s) address on 127.0.0.1 or localhost whose server answers a GET with a 2xx
 *   status, or a file: address of an existing file; the address carries a recording's length in
 *   milliseconds as its query parameter "duration" (http://127.0.0.1:8080/v/1.ts?duration=60000),
 *   and an address without it is a live stream, which has no end (Integer.MAX_VALUE);
 * - for anything else (rtmp:// or another host, no answer, an error status) it calls
 *   onError(mp, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO). When no listener
 *   handles the error, nothing else happens.
 * A playable address gets onPrepared, then onBufferingUpdate(100) (there is nothing to fetch), and
 * plays at once, as the callers expect (they never call start() after setVideoPath): the position
 * moves on from 0 while playing, onCompletion comes when it reaches the duration. All listeners are
 * called on the main thread. setBufferSize and setVideoLayout change nothing (nothing is fetched or
 * drawn). Playback stops when the view leaves its window.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

	private final Handler mMain = new Handler(Looper.getMainLooper());
	/** Marks the address being looked at; null when none is. */
	private Object mLoad;
	/** Player of the prepared address; null when none is. */
	private MediaPlayer mPlayer;
	private MediaPlayer.OnPreparedListener mOnPrepared;
	private MediaPlayer.OnErrorListener mOnError;
	private MediaPlayer.OnBufferingUpdateListener mOnBuffering;
	private MediaPlayer.OnCompletionListener mOnCompletion;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBufferSize(int bufSize) {
	}

	public void setVideoLayout(int layout, float aspectRatio) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPrepared = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnError = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		mOnBuffering = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletion = l;
	}

	public void setVideoPath(final String path) {
		stopPlayback();
		final Object load = new Object();
		mLoad = load;
		new Thread(() -> {
			final long duration = durationOf(path);
			mMain.post(() -> {
				if (mLoad != load) {
					return;
				}
				mLoad = null;
				MediaPlayer mp = new MediaPlayer(duration, p -> {
					if (mOnCompletion != null) {
						mOnCompletion.onCompletion(p);
					}
				});
				if (duration < 0) {
					if (mOnError != null) {
						mOnError.onError(mp, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN,
								android.media.MediaPlayer.MEDIA_ERROR_IO);
					}
					return;
				}
				mPlayer = mp;
				if (mOnPrepared != null) {
					mOnPrepared.onPrepared(mp);
				}
				if (mPlayer == mp && mOnBuffering != null) {
					mOnBuffering.onBufferingUpdate(mp, 100);
				}
				if (mPlayer == mp) {
					mp.start();
				}
			});
		}).start();
	}

	public void start() {
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	public void stopPlayback() {
		mLoad = null;
		if (mPlayer != null) {
			mPlayer.pause();
			mPlayer = null;
		}
	}

	/** Length in ms; -1 while nothing is prepared. */
	public long getDuration() {
		return mPlayer == null ? -1 : mPlayer.getDuration();
	}

	public long getCurrentPosition() {
		return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopPlayback();
		super.onDetachedFromWindow();
	}

	/** The length that the address carries, if the address can be played; else -1. */
	private static long durationOf(String path) {
		Uri uri = Uri.parse(path == null ? "" : path);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		boolean file = "file".equals(scheme);
		boolean local = ("http".equals(scheme) || "https".equals(scheme))
				&& ("127.0.0.1".equals(host) || "localhost".equals(host));
		if (!file && !local) {
			return -1;
		}
		long duration = Integer.MAX_VALUE;
		try {
			if (uri.getQueryParameter("duration") != null) {
				duration = Long.parseLong(uri.getQueryParameter("duration"));
			}
		} catch (NumberFormatException e) {
			return -1;
		}
		if (duration < 0 || (file ? !new File(uri.getPath()).isFile() : !answers(path))) {
			return -1;
		}
		return duration;
	}

	private static boolean answers(String address) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			try {
				int code = conn.getResponseCode();
				return code >= 200 && code < 300;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
