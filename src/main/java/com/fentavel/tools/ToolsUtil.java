package com.fentavel.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Helpers that the screens share: the image loader with its display options, and the debug log.
 */
public class ToolsUtil {

	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/** Pictures in rooms and lists. */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg)
			.cacheInMemory(true).cacheOnDisc(true).build();

	/** Covers of lives. */
	public static DisplayImageOptions newLiveoptions = options;

	/** Users' heads. */
	public static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.contact_default_header)
			.showImageOnFail(R.drawable.contact_default_header).cacheInMemory(true)
			.cacheOnDisc(true).build();

	public static void print(String tag, String msg) {
		Log.i(tag, msg);
	}

	/** The picture being edited: BroadCastMyNewActivity filters it and puts its result back here. */
	public static Bitmap mBitmap;

	/**
	 * A card under anchor about a user: head, name, address, lives and praise. Its home page posts
	 * 13001 and its info posts 13002 to handler, each with the user's id as obj and as arg2 and
	 * anchor's id as arg1; either closes the card, and so does a touch outside it.
	 */
	public static void showPopupWindow(final View anchor, Context context, final Handler handler,
			String name, String address, String totallive, String totalpraise, String headsmall,
			com.fentavel.global.ImageLoader loader, final String uid) {
		View card = LayoutInflater.from(context).inflate(R.layout.broad_popup_user, null);
		if (headsmall != null && !headsmall.equals("")) {
			loader.getBitmap(context, (ImageView) card.findViewById(R.id.popup_head), null, headsmall,
					0, false, true, false);
		}
		((TextView) card.findViewById(R.id.popup_name)).setText(name);
		((TextView) card.findViewById(R.id.popup_address)).setText(address);
		((TextView) card.findViewById(R.id.popup_numbers)).setText("直播" + (totallive == null ? "0" : totallive)
				+ "次  获赞" + (totalpraise == null ? "0" : totalpraise));
		final PopupWindow popup = new PopupWindow(card, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View.OnClickListener listener = v -> {
			popup.dismiss();
			handler.sendMessage(handler.obtainMessage(v.getId() == R.id.popup_home ? 13001 : 13002,
					anchor.getId(), Integer.parseInt(uid), uid));
		};
		card.findViewById(R.id.popup_home).setOnClickListener(listener);
		card.findViewById(R.id.popup_info).setOnClickListener(listener);
		popup.showAsDropDown(anchor);
	}

	/**
	 * Floats v up through parent by height px, drifting offset px sideways and fading out, then
	 * takes it out of parent.
	 */
	public static void startHotelNearByIconAnim(final View v, float offset, final RelativeLayout parent,
			int height) {
		v.animate().translationY(-height).translationX(offset).alpha(0f).setDuration(2000)
				.withEndAction(() -> parent.removeView(v)).start();
	}

	/** A copy of bitmap with its corners rounded to a radius of pixels. */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/** Saves a picture of the view as a PNG in the app's files and tells where, or that it failed. */
	public static void myScreenshot(View view, Context context) {
		java.io.File file = new java.io.File(context.getFilesDir(), "screenshot_" + System.currentTimeMillis() + ".png");
		String text = "截图失败";
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				text = "截图已保存到" + file.getPath();
			} catch (java.io.IOException e) {
				Log.e("ToolsUtil", "screenshot", e);
			}
		}
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}
}
