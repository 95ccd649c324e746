/*
 * Stand-in for DanmakuFlameMaster's comment loader (see DanmakuLoaderFactory).
 */
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {

	void load(InputStream in) throws IllegalDataException;

	/** What load() read; null before. */
	IDataSource<?> getDataSource();
}
