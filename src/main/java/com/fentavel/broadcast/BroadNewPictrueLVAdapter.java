/*
 * Shows one list row per image-filter name and fills each row's picture with a preview made by
 * running the matching filter over one shared bitmap. The constructor fixes the order of the
 * labels, and getView maps a row's position to a filter in a switch that must follow that same
 * order. For each filtered row, getView starts a new processImageTask, which filters in the
 * background and posts the bitmap to the row's ImageView on the UI thread. Rows keep their views
 * in a ViewHolder stored as the row view's tag.
 */
package com.fentavel.broadcast;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.R;
import com.fentavel.broadcast.imagEdit.GaussianBlurFilter;
import com.fentavel.broadcast.imagEdit.IImageFilter;
import com.fentavel.broadcast.imagEdit.Image;
import com.fentavel.broadcast.imagEdit.InvertFilter;
import com.fentavel.broadcast.imagEdit.LightFilter;
import com.fentavel.broadcast.imagEdit.MistFilter;
import com.fentavel.broadcast.imagEdit.MosaicFilter;
import com.fentavel.broadcast.imagEdit.NoiseFilter;
import com.fentavel.broadcast.imagEdit.OilPaintFilter;
import com.fentavel.broadcast.imagEdit.OldPhotoFilter;
import com.fentavel.broadcast.imagEdit.PaintBorderFilter;
import com.fentavel.broadcast.imagEdit.RadialDistortionFilter;
import com.fentavel.broadcast.imagEdit.RectMatrixFilter;
import com.fentavel.broadcast.imagEdit.ReflectionFilter;
import com.fentavel.broadcast.imagEdit.ReliefFilter;
import com.fentavel.broadcast.imagEdit.SaturationModifyFilter;
import com.fentavel.broadcast.imagEdit.SmashColorFilter;
import com.fentavel.broadcast.imagEdit.ThresholdFilter;
import com.fentavel.broadcast.imagEdit.TintFilter;
import com.fentavel.broadcast.imagEdit.VignetteFilter;
import com.fentavel.broadcast.imagEdit.WaterWaveFilter;
import com.fentavel.broadcast.imagEdit.XRadiationFilter;

import java.util.ArrayList;
import java.util.List;

public class BroadNewPictrueLVAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> goodsList;
	/**
	 * Source image given to every preview task; each task wraps it in its own Image before
	 * filtering.
	 */
	private Bitmap mBitmap;
	private final LayoutInflater mInflater;

	/**
	 * The index of each label is the position that getView's switch reads, so the label at index 9
	 * gets PaintBorderFilter(10). Adding or reordering a label means shifting the matching case.
	 */
	public BroadNewPictrueLVAdapter(Context context,Bitmap mBitmap) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.mBitmap = mBitmap;
		goodsList = new ArrayList<String>();
		goodsList.add("怀旧效果");
		goodsList.add("模糊效果");
		goodsList.add("反色效果");
		goodsList.add("光照效果");
		goodsList.add("扭曲效果");
		goodsList.add("雾化效果");
		goodsList.add("噪点效果");
		goodsList.add("马赛克效果");
		goodsList.add("油画效果");
		goodsList.add("lomo效果");
		goodsList.add("方块矩阵效果");
		goodsList.add("投影效果");
		goodsList.add("浮雕效果");
		goodsList.add("色采饱和度效果");
		goodsList.add("情景效果");
		goodsList.add("碎花效果");
		goodsList.add("阈值效果");
		goodsList.add("色度效果");
		goodsList.add("Vignette相机效果");
		goodsList.add("水波纹效果");
		goodsList.add("X光效果");
	}

	@Override
	public int getCount() {
		// Twenty-one labels are added in the constructor, so positions run from 0 to 20.
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, because labels are fixed and never change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String str = goodsList.get(position);

		ViewHolder holder;
		// A new row is inflated once and its two views are cached in the tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.broad_newpictrue_lv_item,
					null);

			holder = new ViewHolder();
			holder.userName = (TextView) convertView
					.findViewById(R.id.Text_Broad_new_item);
			holder.userPictrue = (ImageView) convertView
					.findViewById(R.id.Imag_Broad_new_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.userName.setText(str);
		// A reused row drops the preview of the position it showed before.
		holder.userPictrue.setImageDrawable(null);
		// This stays null for position 14, so no task starts and that row keeps the cleared
		// picture.
		IImageFilter imageFilter=null;
		// position 14 has no filter preview
		switch (position) {
		case 0: // 怀旧效果
			
			imageFilter = new OldPhotoFilter();
			// Every getView call for a filtered row starts a fresh task, so a row that scrolls
			// back into view is filtered again from mBitmap.
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 1: // 模糊效果
			imageFilter = new GaussianBlurFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 2: // 反色效果
			imageFilter = new InvertFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 3: // 光照效果
			imageFilter = new LightFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 4: // 扭曲效果
			imageFilter = new RadialDistortionFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 5: // 雾化效果
			imageFilter = new MistFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 6: // 噪点效果
			imageFilter = new NoiseFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 7:// 马赛克
			imageFilter = new MosaicFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;

		case 8: // 油画效果
			imageFilter = new OilPaintFilter();
			new processImageTask(imageFilter, holder.userPictrue, mBitmap).execute();
			break;

		case 9: // lomo效果
			imageFilter = new PaintBorderFilter(10);
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;

		case 10: // 方块矩阵效果
			imageFilter = new RectMatrixFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 11: // 投影效果
			imageFilter = new ReflectionFilter(true);
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 12: // 浮雕效果
			imageFilter = new ReliefFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 13: // 色彩饱和度效果
			imageFilter = new SaturationModifyFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 15: // 碎花效果
			imageFilter = new SmashColorFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 16: // 阈值效果
			imageFilter = new ThresholdFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 17: // 色度效果
			imageFilter = new TintFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 18: // Vignette相机效果
			imageFilter = new VignetteFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 19: // 水波纹效果
			imageFilter = new WaterWaveFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		case 20: // X光效果
			imageFilter = new XRadiationFilter();
			new processImageTask(imageFilter, holder.userPictrue,mBitmap).execute();
			break;
		}

		return convertView;
	}

	/**
	 * Caches a row's label and preview views; getView sets it as the row view's tag and reads it
	 * back on reuse.
	 */
	static final class ViewHolder {
		TextView userName;
		ImageView userPictrue;
	}

	/**
	 * Holds the filter, the target ImageView and the source bitmap from construction.
	 * doInBackground builds the result off the UI thread, and onPostExecute hands it to the view.
	 */
	public class processImageTask extends AsyncTask<Void, Void, Bitmap> {
		private IImageFilter filter;
		private ImageView mImageView;
		Bitmap bitmap;

		public processImageTask(IImageFilter imageFilter, ImageView mImageView,Bitmap bitmap) {
			this.filter = imageFilter;
			this.mImageView = mImageView;
			this.bitmap = bitmap;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Bitmap doInBackground(Void... params) {
		
			Image img = null;
			try {
				
				// If no filter was given, the wrapped image is returned unchanged through
				// getImage.
				img = new Image(bitmap);
				if (filter != null) {
					img = filter.process(img);
					
					// This runs only on the filtered path, after process and before getImage is
					// read.
					img.copyPixelsFromBuffer();
				}
				return img.getImage();
			} catch (Exception e) {
				if (img != null && img.destImage.isRecycled()) {
					img.destImage.recycle();
					img.destImage = null;
					System.gc();
				}
			} finally {
				if (img != null && img.image.isRecycled()) {
					img.image.recycle();
					img.image = null;
					System.gc();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
		
			// A null result from a failed run leaves the ImageView as getView cleared it.
			if (result != null) {
				super.onPostExecute(result);

				mImageView.setImageBitmap(result);
			}

		}
	}

}
