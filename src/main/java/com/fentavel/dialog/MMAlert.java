package com.fentavel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.fentavel.R;

/**
 * The broadcast screens' dialogs: each asks a question and posts the answer to the screen's
 * handler.
 */
public class MMAlert {

	/** Where BroadCastMyNewActivity's confirm shows the edited picture; set by the screen showing it. */
	public static ImageView newImageView;

	/** A request to answer: yes posts okWhat, no posts noWhat. */
	public static void applyChangeLive(Context context, final Handler handler, String msg,
			final int okWhat, final int noWhat) {
		new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
				.setPositiveButton(R.string.broad_live_yes, (dialog, which) -> handler.sendEmptyMessage(okWhat))
				.setNegativeButton(R.string.broad_live_no, (dialog, which) -> handler.sendEmptyMessage(noWhat))
				.show();
	}

	/** A step to confirm: yes posts what, no posts nothing. */
	public static void endLiveBroad(Context context, final Handler handler, String msg, final int what) {
		new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(R.string.broad_live_yes, (dialog, which) -> handler.sendEmptyMessage(what))
				.setNegativeButton(R.string.broad_live_no, null).show();
	}

	/** Asks whether to report the anchor: yes posts 200026. */
	public static void reportIsTrue(Context context, Handler handler) {
		endLiveBroad(context, handler, "确定举报该播主?", 200026);
	}
}
