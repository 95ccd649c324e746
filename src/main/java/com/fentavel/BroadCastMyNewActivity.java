/*
 * Lets the user apply an image filter to the bitmap shared through ToolsUtil.mBitmap and, on
 * confirmation, writes the result back. onCreate reads the source into bitmapOld once. Each
 * choice, from the seven text buttons or the gallery, builds an IImageFilter and runs it in a new
 * processImageTask off the UI thread. Every task starts from bitmapOld, so filters replace each
 * other rather than stack. onPostExecute stores the output in bitmapNew, shows it and dismisses
 * the progress dialog that the click opened.
 */
package com.fentavel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavel.broadcast.BroadNewPictrueLVAdapter;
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
import com.fentavel.dialog.MMAlert;
import com.fentavel.tools.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class BroadCastMyNewActivity extends BaseActivity {
	private RelativeLayout myNewLayout;
	private ImageView myNewImageView;
	private Gallery gallery;
	private LinearLayout myNewLVLayout;
	private TextView Text_Broad_MyLeft, Text_Broad_MyRight, newLvTextView_1, newLvTextView_2, newLvTextView_3,
			newLvTextView_4, newLvTextView_5, newLvTextView_6, newLvTextView_7;
	/**
	 * Unfiltered source, taken from ToolsUtil.mBitmap in onCreate and never reassigned; every
	 * filter task reads it, so it must be set before any task starts.
	 */
	private Bitmap bitmapOld;
	/**
	 * Latest filter output, null until a task returns a bitmap; the confirm button writes it back
	 * only when it is non-null.
	 */
	private Bitmap bitmapNew;
	private ProgressDialog mProgressDialog;
	/**
	 * Message code that the handler matches to dismiss the dialog and show bitmapNew as the view
	 * background.
	 */
	private final int setBackgroundID = 100;
	/**
	 * Guards Text_Broad_MyRight so that the gallery is revealed and given a fresh adapter only on
	 * the first click.
	 */
	private boolean newPicIS = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.broadcast_mynew_activity);
		((TextView) findViewById(R.id.title)).setText(R.string.broad_new_pictrue);
		// One dialog is created and reused: each filter click shows it, and onPostExecute or the
		// handler dismisses it.
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("正在绘制......");
		// This must come before initAll, which sets the preview background from bitmapOld and
		// builds the gallery adapter over it.
		bitmapOld = ToolsUtil.mBitmap;
		ImageView backImageView = (ImageView) findViewById(R.id.left_icon);
		backImageView.setOnClickListener(this);
		ImageView yesImageView = (ImageView) findViewById(R.id.more_btn);
		yesImageView.setBackgroundResource(R.drawable.broad_new_pictrue_yes);
		yesImageView.setVisibility(View.VISIBLE);
		yesImageView.setOnClickListener(this);
		initAll();
	}

	/**
	 * Binds the views and routes their clicks to this activity's onClick, then calls
	 * LoadImageFilter so the gallery has an adapter even while it is hidden.
	 */
	private void initAll() {
		myNewImageView = (ImageView) findViewById(R.id.Imag_Broad_MyNew_Pictrue);
		myNewImageView.setBackgroundDrawable(new BitmapDrawable(bitmapOld));
		myNewLVLayout = (LinearLayout) findViewById(R.id.Linear_Broad_MyNew_LV);
		Text_Broad_MyLeft = (TextView) findViewById(R.id.Text_Broad_MyLeft);
		Text_Broad_MyRight = (TextView) findViewById(R.id.Text_Broad_MyRight);
		Text_Broad_MyLeft.setOnClickListener(this);
		Text_Broad_MyRight.setOnClickListener(this);
		newLvTextView_1 = (TextView) findViewById(R.id.Text_Broad_MyBew_1);
		newLvTextView_1.setOnClickListener(this);
		newLvTextView_2 = (TextView) findViewById(R.id.Text_Broad_MyBew_2);
		newLvTextView_2.setOnClickListener(this);
		newLvTextView_3 = (TextView) findViewById(R.id.Text_Broad_MyBew_3);
		newLvTextView_3.setOnClickListener(this);
		newLvTextView_4 = (TextView) findViewById(R.id.Text_Broad_MyBew_4);
		newLvTextView_4.setOnClickListener(this);
		newLvTextView_5 = (TextView) findViewById(R.id.Text_Broad_MyBew_5);
		newLvTextView_5.setOnClickListener(this);
		newLvTextView_6 = (TextView) findViewById(R.id.Text_Broad_MyBew_6);
		newLvTextView_6.setOnClickListener(this);
		newLvTextView_7 = (TextView) findViewById(R.id.Text_Broad_MyBew_7);
		newLvTextView_7.setOnClickListener(this);
		gallery = (Gallery) findViewById(R.id.galleryFilter);
		LoadImageFilter();
	}

	/**
	 * Text buttons 1 to 7 start the same filters as gallery positions 0 to 6, but they also hide
	 * the button list first; back closes the screen without writing anything back.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.Text_Broad_MyRight:
			if (!newPicIS) {
				gallery.setVisibility(View.VISIBLE);
				LoadImageFilter();
				newPicIS = true;
			}
			break;
		case R.id.Text_Broad_MyBew_1:
			myNewLVLayout.setVisibility(View.GONE);
			mProgressDialog.show();
			IImageFilter filter1 = new OldPhotoFilter();
			// Each click needs a new task, because an AsyncTask instance can be executed only
			// once.
			new processImageTask(BroadCastMyNewActivity.this, filter1).execute();
			break;
		case R.id.Text_Broad_MyBew_2:
			myNewLVLayout.setVisibility(View.GONE);
			mProgressDialog.show();
			IImageFilter filter2 = new GaussianBlurFilter();
			new processImageTask(BroadCastMyNewActivity.this, filter2).execute();
			break;
		case R.id.Text_Broad_MyBew_3:
			myNewLVLayout.setVisibility(View.GONE);
			mProgressDialog.show();
			IImageFilter filter3 = new InvertFilter();
			new processImageTask(BroadCastMyNewActivity.this, filter3).execute();
			break;
		case R.id.Text_Broad_MyBew_4:
			myNewLVLayout.setVisibility(View.GONE);
			mProgressDialog.show();
			IImageFilter filter4 = new LightFilter();
			new processImageTask(BroadCastMyNewActivity.this, filter4).execute();
			break;
		case R.id.Text_Broad_MyBew_5:
			myNewLVLayout.setVisibility(View.GONE);
			mProgressDialog.show();
			IImageFilter filter5 = new RadialDistortionFilter();
			new processImageTask(BroadCastMyNewActivity.this, filter5).execute();
			break;
		case R.id.Text_Broad_MyBew_6:
			myNewLVLayout.setVisibility(View.GONE);
			mProgressDialog.show();
			IImageFilter filter6 = new MistFilter();
			new processImageTask(BroadCastMyNewActivity.this, filter6).execute();
			break;
		case R.id.Text_Broad_MyBew_7:
			myNewLVLayout.setVisibility(View.GONE);
			mProgressDialog.show();
			IImageFilter filter7 = new NoiseFilter();
			new processImageTask(BroadCastMyNewActivity.this, filter7).execute();
			break;
		case R.id.left_icon:
			finish();
			break;
		case R.id.more_btn:
			// The write-back happens only when a filter has produced a bitmap and the static
			// target view exists; otherwise the screen just closes and ToolsUtil.mBitmap keeps its
			// old value.
			if (bitmapNew != null && MMAlert.newImageView != null) {
				MMAlert.newImageView.setImageBitmap(bitmapNew);
				ToolsUtil.mBitmap = bitmapNew;
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread. Unlike onPostExecute, which sets the image source, it sets
	 * bitmapNew as the view's background.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case setBackgroundID:
				mProgressDialog.dismiss();
				myNewImageView.setBackgroundDrawable(new BitmapDrawable(bitmapNew));
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Builds a new BroadNewPictrueLVAdapter over bitmapOld on each call, then maps gallery
	 * positions 0 to 20 to filters.
	 */
	private void LoadImageFilter() {
		BroadNewPictrueLVAdapter mAdapter = new BroadNewPictrueLVAdapter(mContext, bitmapOld);
		gallery.setAdapter(mAdapter);
		// Opens with position 2 selected.
		gallery.setSelection(2);
		gallery.setAnimationDuration(3000);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The dialog is shown before the switch, so each branch must either start a task or
			// dismiss it, as case 14 does. A position outside 0 to 20 matches no case and leaves
			// the dialog shown.
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				if (mProgressDialog != null) {
					mProgressDialog.show();
				}
				switch (position) {
				case 0:
					IImageFilter filter1 = new OldPhotoFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter1).execute();
					break;
				case 1:
					IImageFilter filter2 = new GaussianBlurFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter2).execute();
					break;
				case 2:
					IImageFilter filter3 = new InvertFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter3).execute();
					break;
				case 3:
					IImageFilter filter4 = new LightFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter4).execute();
					break;
				case 4:
					IImageFilter filter5 = new RadialDistortionFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter5).execute();
					break;
				case 5:
					IImageFilter filter6 = new MistFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter6).execute();
					break;
				case 6:
					IImageFilter filter7 = new NoiseFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter7).execute();
					break;
				case 7:
					IImageFilter filter8 = new MosaicFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter8).execute();
					break;
				case 8:
					IImageFilter filter9 = new OilPaintFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter9).execute();
					break;
				case 9:
					IImageFilter filter10 = new PaintBorderFilter(10);
					new processImageTask(BroadCastMyNewActivity.this, filter10).execute();
					break;
				case 10:
					IImageFilter filter11 = new RectMatrixFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter11).execute();
					break;
				case 11:
					IImageFilter filter12 = new ReflectionFilter(true);
					new processImageTask(BroadCastMyNewActivity.this, filter12).execute();
					break;
				case 12:
					IImageFilter filter13 = new ReliefFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter13).execute();
					break;
				case 13:
					IImageFilter filter14 = new SaturationModifyFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter14).execute();
					break;
				case 14: // 情景效果 has no filter: nothing to draw
					mProgressDialog.dismiss();
					break;
				case 15:
					IImageFilter filter16 = new SmashColorFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter16).execute();
					break;
				case 16:
					IImageFilter filter17 = new ThresholdFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter17).execute();
					break;
				case 17:
					IImageFilter filter18 = new TintFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter18).execute();
					break;
				case 18:
					IImageFilter filter19 = new VignetteFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter19).execute();
					break;
				case 19:
					IImageFilter filter20 = new WaterWaveFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter20).execute();
					break;
				case 20:
					IImageFilter filter21 = new XRadiationFilter();
					new processImageTask(BroadCastMyNewActivity.this, filter21).execute();
					break;
				}
			}
		});
	}

	/**
	 * 利用AsyncTask在后台对图片执行滤镜处理
	 */
	public class processImageTask extends AsyncTask<Void, Void, Bitmap> {
		/**
		 * 图片滤镜处理的接口类
		 */
		private IImageFilter filter = null;
		private Activity activity = null;

		/**
		 * The filter may be null; then doInBackground wraps bitmapOld and returns img.getImage()
		 * without calling process.
		 */
		public processImageTask(Activity activity, IImageFilter filter) {
			this.filter = filter;
			this.activity = activity;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			Image img = null;
			try {
				img = new Image(bitmapOld);
				// 开始处理图片
				if (null != filter) {
					img = filter.process(img);
					img.copyPixelsFromBuffer();
				}
				return img.getImage();
			} catch (Exception e) {
				if (null != img && img.destImage.isRecycled()) {
					img.destImage.recycle();
					img.destImage = null;
					System.gc();
				}
			} finally {
				if (null != img && img.image.isRecycled()) {
					img.image.recycle();
					img.image = null;
					System.gc();
				}
			}
			return null;
		}

		/**
		 * Runs on the main thread. A null result changes nothing, and the dialog then stays shown.
		 */
		protected void onPostExecute(Bitmap result) {
			if (null != result) {
				super.onPostExecute(result);
				// Kept in the field so that the confirm button can write it back.
				bitmapNew = result;
				if (null != myNewImageView) {
					myNewImageView.setImageBitmap(null);
				}
				myNewImageView.setImageBitmap(bitmapNew);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 图片滤镜效果缩略图显示适配器
	 */
	public class ImageFilterAdapter extends BaseAdapter {
		private Context mContext;

		public ImageFilterAdapter(Context c) {
			mContext = c;
		}

		/**
		 * Pairs a drawable resource id used as the thumbnail with the filter that entry stands
		 * for.
		 */
		private class FilterInfo {
			public int filterID;
			public IImageFilter filter;

			public FilterInfo(int id, IImageFilter filter) {
				filterID = id;
				this.filter = filter;
			}
		}

		/**
		 * Drives both getCount and getView, so the adapter shows one thumbnail per entry here.
		 */
		private List<FilterInfo> filterArray = new ArrayList<FilterInfo>();


		@Override
		public int getCount() {
			return filterArray.size();
		}

		@Override
		public Object getItem(int position) {
			// An index past the end returns null instead of throwing.
			return position < filterArray.size() ? filterArray.get(position).filter : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Bitmap bmImg = BitmapFactory.decodeResource(mContext.getResources(), filterArray.get(position).filterID);
			int width = 100;
			int height = 100;
			bmImg.recycle();
			ImageView imageview = new ImageView(mContext);
			imageview.setImageResource(filterArray.get(position).filterID);
			// Thumbnails have a fixed size of 100 by 100 pixels, and FIT_CENTER keeps their aspect
			// ratio inside that box.
			imageview.setLayoutParams(new Gallery.LayoutParams(width, height));
			imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return imageview;
		}
	}

}
