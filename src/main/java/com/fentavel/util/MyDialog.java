package com.fentavel.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The live rooms' dialogs: a question with a cancel button and up to two other buttons, and a
 * list of choices.
 */
public class MyDialog {

	public interface OnAlertViewClickNormalListener {
		/** indexStr is the index in others of the button tapped, as text ("0", "1"). */
		void confirm(String indexStr);

		void cancel();
	}

	public interface DialogItemClickListener {
		/** result is the text of the item tapped. */
		void confirm(String result);
	}

	/** icon is a drawable id, 0 for none; an empty title or a null others leaves it out. */
	public static void showAlertView(Context context, int icon, String title, String msg,
			String cancel, String[] others, final OnAlertViewClickNormalListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setIcon(icon).setMessage(msg);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.cancel();
			}
		});
		DialogInterface.OnClickListener other = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.confirm(which == DialogInterface.BUTTON_POSITIVE ? "0" : "1");
			}
		};
		if (others != null && others.length > 0) {
			builder.setPositiveButton(others[0], other);
		}
		if (others != null && others.length > 1) {
			builder.setNeutralButton(others[1], other);
		}
		builder.show();
	}

	public static void ShowDialog(Context context, String title, final String[] items,
			final DialogItemClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.confirm(items[which]);
					}
				}).show();
	}
}
