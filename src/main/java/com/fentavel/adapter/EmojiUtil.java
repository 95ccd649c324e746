package com.fentavel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emoji names in a text (such as "emoji_12") as their pictures.
 */
public class EmojiUtil {

	/** The text with every match of regex that names a drawable drawn as it; other matches stay text. */
	public static CharSequence getExpressionString(Context context, String text, String regex) {
		SpannableString out = new SpannableString(text == null ? "" : text);
		Matcher matcher = Pattern.compile(regex).matcher(out);
		while (matcher.find()) {
			int id = context.getResources().getIdentifier(matcher.group(), "drawable",
					context.getPackageName());
			if (id != 0) {
				Drawable drawable = context.getResources().getDrawable(id);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				out.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return out;
	}
}
