/*
 * Stand-in for DanmakuFlameMaster's display description: the density of the view that draws.
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

	/** Outlined text (accepted by DanmakuContext.setDanmakuStyle, not drawn differently here). */
	int DANMAKU_STYLE_STROKEN = 2;

	float getDensity();
}
