/*
 * Stand-in for DanmakuFlameMaster's danmaku item: one line of text that the DanmakuView stand-in
 * shows from its time on. Type values are those of the Bilibili comment file ("mode").
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

	/** Crosses the view from right to left. */
	public static final int TYPE_SCROLL_RL = 1;
	/** Stays centred at the top. */
	public static final int TYPE_FIX_TOP = 5;

	private final int mType;
	public CharSequence text;
	/** Time in ms of the view's clock at which it appears. */
	public long time;
	public float textSize;
	public int textColor;
	/** Kept, not drawn by the stand-in. */
	public int padding;
	public int priority;
	public boolean isLive;
	public int textShadowColor;
	public int borderColor;

	public BaseDanmaku(int type) {
		this.mType = type;
	}

	public int getType() {
		return mType;
	}
}
