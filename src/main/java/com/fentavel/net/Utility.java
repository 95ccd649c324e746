package com.fentavel.net;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.RelativeLayout;

import com.fentavel.sharedSDK.ShareResult;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fentavel.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The HTTP layer: posts a form and returns the answer's text. Also shares through the share SDK.
 */
public class Utility {

	private static final HttpHeaderFactory HEADER = new Oauth2AccessTokenHeader();

	public static String encodeParameters(WeiYuanParameters params) {
		StringBuilder buf = new StringBuilder();
		try {
			for (int i = 0; i < params.size(); i++) {
				if (i > 0) {
					buf.append('&');
				}
				buf.append(URLEncoder.encode(params.getKey(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(params.getValue(i), "UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return buf.toString();
	}

	/**
	 * Posts params to url. A failed connection or an HTTP error is a WeiYuanException whose status
	 * code is the string resource of the message to show.
	 */
	public static String openUrl(String url, WeiYuanParameters params) throws WeiYuanException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Authorization", HEADER.getWeiboAuthHeader("POST", url, params));
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(encodeParameters(params).getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new WeiYuanException(conn.getResponseMessage(), R.string.load_error);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				content.write(buffer, 0, n);
			}
			in.close();
			return content.toString("UTF-8");
		} catch (IOException e) {
			throw new WeiYuanException(e.getMessage(), e, R.string.network_error);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Shares a title, text, link and image through the share SDK: to the platform named, or, when
	 * that is null, to the one the user picks from a list; the platform's answer goes to result.
	 * layout, silent and captureView change nothing: the list is a dialog and the image is imageUrl.
	 */
	public static void showShare(Context context, final ShareResult result, RelativeLayout layout,
			String imageUrl, String url, String title, String text, boolean silent, String platform,
			boolean captureView) {
		ShareSDK.initSDK(context);
		final Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setTitleUrl(url);
		params.setText(text);
		params.setImageUrl(imageUrl);
		params.setSite(title);
		params.setSiteUrl(url);
		if (platform != null) {
			share(platform, params, result);
			return;
		}
		final String[] names = { QQ.NAME, Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME };
		new AlertDialog.Builder(context).setItems(names, (dialog, which) -> share(names[which], params, result))
				.show();
	}

	private static void share(String name, Platform.ShareParams params, final ShareResult result) {
		Platform platform = ShareSDK.getPlatform(name);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				result.onComplete(plat, action, res);
			}

			@Override
			public void onError(Platform plat, int action, Throwable t) {
				result.onError(plat, action, t);
			}

			@Override
			public void onCancel(Platform plat, int action) {
				result.onCancel(plat, action);
			}
		});
		platform.share(params);
	}
}
