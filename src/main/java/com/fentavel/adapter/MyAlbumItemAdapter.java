package com.fentavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.Entity.FriendsLoopItem;
import com.fentavel.Entity.Picture;
import com.fentavel.R;
import com.fentavel.ShowMultiImageActivity;
import com.fentavel.custom.MyGridView;
import com.fentavel.global.ImageLoader;

import java.util.List;

/**
 * Each row is one album entry, a date above a grid of thumbnails. The inner PicAdapter fills that
 * grid.
 */
public class MyAlbumItemAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader mImageLoader;
	private PicAdapter adapter;
	private List<FriendsLoopItem> list;

	public class PicAdapter extends BaseAdapter {
		List<Picture> picList;

		public PicAdapter(List<Picture> ls) {
			picList = ls;
		}

		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return picList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View conView, ViewGroup arg2) {
			ViewHolder holder = null;
			if(conView == null){
				holder = new ViewHolder();
				conView = LayoutInflater.from(mContext).inflate(R.layout.all_imageview_activity, null);
				holder.image = (ImageView) conView.findViewById(R.id.all_image_view);
				conView.setTag(holder);
			}else{
				holder = (ViewHolder)conView.getTag();
			}
			// Loads the thumbnail from smallUrl on every bind, since the image view is recycled
			// along with conView.
			mImageLoader.getBitmap(mContext, holder.image, null,
					picList.get(position).smallUrl, 0, false,
					true, false);
			holder.image.setTag(picList.get(position).smallUrl);
			return conView;
		}

		class ViewHolder {
			ImageView image;
		}
	}

	public MyAlbumItemAdapter(Context context, List<FriendsLoopItem> list) {
		this.mContext = context;
		this.list = list;
		mImageLoader = new ImageLoader();
	}

	/**
	 * Swaps in the given list reference and redraws. The list is used as passed, not copied.
	 */
	public void refush(List<FriendsLoopItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (conView == null) {
			holder = new ViewHolder();
			conView = LayoutInflater.from(mContext).inflate(
					R.layout.myalbum_item_activity, null);
			holder.time = (TextView) conView.findViewById(R.id.myalbum_date);
			holder.gridview = (MyGridView) conView
					.findViewById(R.id.myalbum_item);
			// The grid starts hidden and is shown only when a bind finds pictures.
			holder.gridview.setVisibility(View.GONE);
			conView.setTag(holder);
		} else {
			holder = (ViewHolder) conView.getTag();
		}

		final FriendsLoopItem item = list.get(position);

		List<Picture> picList = item.listpic;

		holder.time.setText(item.date);
		// A fresh PicAdapter is set for each bind. An empty or null picture list hides the grid.
		if (picList != null && picList.size() > 0) {
			holder.gridview.setVisibility(View.VISIBLE);
			adapter = new PicAdapter(picList);
			holder.gridview.setAdapter(adapter);
		} else {
			holder.gridview.setVisibility(View.GONE);
		}

		// Any thumbnail tap opens the viewer with the whole entry. "pos" carries the picture tapped
		// and "hide" is fixed at 1.
		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(mContext,
						ShowMultiImageActivity.class);
				intent.putExtra("share", item);
				intent.putExtra("hide", 1);
				intent.putExtra("pos", arg2);
				mContext.startActivity(intent);
			}
		});

		return conView;
	}

	class ViewHolder {
		TextView time;
		MyGridView gridview;
	}

}
