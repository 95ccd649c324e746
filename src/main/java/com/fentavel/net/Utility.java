package com.fentavel.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The HTTP layer: posts a form and returns the answer's text.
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

	/** Posts params to url; a failed connection or an HTTP error is a WeiYuanException. */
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
				throw new WeiYuanException(conn.getResponseMessage(), status);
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
			throw new WeiYuanException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
