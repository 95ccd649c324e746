/*
 * Stand-in for DanmakuFlameMaster's parser input: the data that a loader read.
 */
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

	T data();
}
