/*
 * Stand-in for DanmakuFlameMaster's loader factory. The one kind it makes, TAG_BILI, reads the
 * whole stream (a Bilibili comment file, parsed later by BiliDanmukuParser) and closes it; its
 * data source gives a fresh stream of those bytes. A stream that cannot be read is an
 * IllegalDataException. Another tag gives null.
 */
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {

	public static final String TAG_BILI = "bili";

	public static ILoader create(String tag) {
		return TAG_BILI.equals(tag) ? new BiliLoader() : null;
	}

	private static class BiliLoader implements ILoader {

		private IDataSource<InputStream> mSource;

		@Override
		public void load(InputStream in) throws IllegalDataException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream stream = in) {
				byte[] buf = new byte[4096];
				for (int n; (n = stream.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} catch (IOException e) {
				throw new IllegalDataException("comment stream cannot be read", e);
			}
			final byte[] bytes = out.toByteArray();
			mSource = () -> new ByteArrayInputStream(bytes);
		}

		@Override
		public IDataSource<?> getDataSource() {
			return mSource;
		}
	}
}
