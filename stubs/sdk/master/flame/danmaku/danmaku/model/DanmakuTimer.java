/*
 * Stand-in for DanmakuFlameMaster's timer: the DanmakuView stand-in's clock in ms.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

	public long currMillisecond;
}
