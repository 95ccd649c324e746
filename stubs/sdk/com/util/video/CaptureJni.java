/*
 * Stand-in for capture-jni, the app's native library behind H264Encoder's library methods, which
 * cannot be had. A Java class cannot be bound to `native` methods, so H264Encoder extends this
 * class instead of loading the library, and its methods (same names) are these:
 * - SetMediaServer("host:port"), SetRTMPApplication(app) and SetSessionId(id) say where the live
 *   goes. Connect() asks http://host:port/app/id and is connected while that answers 2xx (the
 *   backend stand-in does while the live of that session is on); a failure goes to
 *   H264Encoder.OnNetworkEvent. No frame is sent over the network.
 * - SendFrame takes a frame while connected or recording; while recording (StartRecordMp4 to
 *   StopRecordMp4) it appends the frame's bytes, as they come, to the file SetMp4File names. The
 *   file holds the bare frames, not an MP4 container.
 * - ConvertFrame converts a 4:2:0 frame between yv12, nv21, nv12 and yuv420p, turning it by 90
 *   (clockwise) or -90 degrees; flags change nothing here.
 * - AddRef and Release count references; Start, Stop, SetParameter, SetUser and DisableAudio do
 *   nothing here.
 */
package com.util.video;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CaptureJni {

	private int mRefs;
	private volatile boolean mConnected;
	private String mServer;
	private String mApplication;
	private String mSessionId;
	private String mMp4File;
	private FileOutputStream mRecord;

	public int AddRef() {
		return ++mRefs;
	}

	public int Release() {
		return --mRefs;
	}

	public int Start() {
		return 0;
	}

	public int Stop() {
		return 0;
	}

	public synchronized void SetMp4File(String mp4file) {
		mMp4File = mp4file;
	}

	public synchronized boolean IsRecordingMp4() {
		return mRecord != null;
	}

	/** Opens the record file afresh; false when it cannot be written. */
	public synchronized boolean StartRecordMp4() {
		StopRecordMp4();
		try {
			mRecord = new FileOutputStream(mMp4File);
			return true;
		} catch (IOException | NullPointerException e) {
			H264Encoder.OnError(H264Encoder.Error, "cannot record to " + mMp4File);
			return false;
		}
	}

	public synchronized void StopRecordMp4() {
		if (mRecord != null) {
			try {
				mRecord.close();
			} catch (IOException e) {
				H264Encoder.OnError(H264Encoder.Error, e.getMessage());
			}
			mRecord = null;
		}
	}

	public int DisableAudio(boolean bDisable) {
		return 0;
	}

	public String GetSessionId() {
		return mSessionId;
	}

	public int SetSessionId(String sessionid) {
		mSessionId = sessionid;
		return 0;
	}

	public int SetMediaServer(String mediaServer) {
		mServer = mediaServer;
		return 0;
	}

	public int SetRTMPApplication(String application) {
		mApplication = application;
		return 0;
	}

	/** 0 when the media server answers for the session, else -1. */
	public int Connect() {
		String address = "http://" + mServer + "/" + mApplication + "/" + mSessionId;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			try {
				mConnected = conn.getResponseCode() / 100 == 2;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			mConnected = false;
		}
		if (!mConnected) {
			H264Encoder.OnNetworkEvent(H264Encoder.NetworkEvent, "cannot connect to " + address);
		}
		return mConnected ? 0 : -1;
	}

	public int Disconnect() {
		mConnected = false;
		return 0;
	}

	public int SetUser(String loginname, String loginpasswd) {
		return 0;
	}

	public boolean IsConnected() {
		return mConnected;
	}

	/** len when the frame was taken, -1 when neither connected nor recording. */
	public synchronized int SendFrame(byte[] frame, int offset, int len, int w, int h, int keyframe, String fmt) {
		if (mRecord != null) {
			try {
				mRecord.write(frame, offset, len);
			} catch (IOException e) {
				H264Encoder.OnError(H264Encoder.Error, e.getMessage());
				StopRecordMp4();
			}
		} else if (!mConnected) {
			return -1;
		}
		return len;
	}

	/** The w by h frame in dstImgFmt, turned by rotation; null for an unknown format or a short frame. */
	public byte[] ConvertFrame(String srcImgFmt, String dstImgFmt, byte[] frame, int w, int h, int rotation, int flags) {
		int ySize = w * h;
		int cSize = ySize / 4;
		if (frame == null || frame.length < ySize + 2 * cSize) {
			return null;
		}
		byte[] u = new byte[cSize];
		byte[] v = new byte[cSize];
		for (int i = 0; i < cSize; i++) {
			if ("yv12".equals(srcImgFmt)) {
				v[i] = frame[ySize + i];
				u[i] = frame[ySize + cSize + i];
			} else if ("yuv420p".equals(srcImgFmt)) {
				u[i] = frame[ySize + i];
				v[i] = frame[ySize + cSize + i];
			} else if ("nv21".equals(srcImgFmt)) {
				v[i] = frame[ySize + 2 * i];
				u[i] = frame[ySize + 2 * i + 1];
			} else if ("nv12".equals(srcImgFmt)) {
				u[i] = frame[ySize + 2 * i];
				v[i] = frame[ySize + 2 * i + 1];
			} else {
				return null;
			}
		}
		byte[] out = new byte[ySize + 2 * cSize];
		System.arraycopy(turn(frame, w, h, rotation), 0, out, 0, ySize);
		u = turn(u, w / 2, h / 2, rotation);
		v = turn(v, w / 2, h / 2, rotation);
		for (int i = 0; i < cSize; i++) {
			if ("yv12".equals(dstImgFmt)) {
				out[ySize + i] = v[i];
				out[ySize + cSize + i] = u[i];
			} else if ("yuv420p".equals(dstImgFmt)) {
				out[ySize + i] = u[i];
				out[ySize + cSize + i] = v[i];
			} else if ("nv21".equals(dstImgFmt)) {
				out[ySize + 2 * i] = v[i];
				out[ySize + 2 * i + 1] = u[i];
			} else if ("nv12".equals(dstImgFmt)) {
				out[ySize + 2 * i] = u[i];
				out[ySize + 2 * i + 1] = v[i];
			} else {
				return null;
			}
		}
		return out;
	}

	/** The first w by h bytes of plane as a plane turned by 90 (clockwise), -90 or 0 degrees. */
	private static byte[] turn(byte[] plane, int w, int h, int rotation) {
		byte[] out = new byte[w * h];
		for (int r = 0; r < h; r++) {
			for (int c = 0; c < w; c++) {
				int to = rotation == 90 ? c * h + h - 1 - r : rotation == -90 ? (w - 1 - c) * h + r : r * w + c;
				out[to] = plane[r * w + c];
			}
		}
		return out;
	}

	public int SetParameter(String para) {
		return 0;
	}
}
