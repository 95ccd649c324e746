/*
 * Stand-in for the ijkplayer player interface (the SDK is not served). The app only declares an
 * error listener of this type and never attaches it to a player, so there is nothing behind it.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

	interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}
}
