package com.fentavel.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.R;
import com.fentavel.global.ImageLoader;

import java.util.List;

/**
 * Grid adapter showing the cover picture and title of each live show. The list is kept by
 * reference, so changes show only after notifyDataSetChanged.
 */
public class BroadCastMainInfoAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private List<BroadListBean> goodsList;
	private Context mContext;
	private ImageLoader mImageLoader;

	public BroadCastMainInfoAdapter(Context context, List<BroadListBean> list) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		this.goodsList = list;
		mImageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		BroadListBean item = goodsList.get(position);
		ViewHolder holder;

		// Each cell is inflated once, then reused with the holder kept in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.broad_main_info_griditem,
					null);

			// Creates a ViewHolder and store references to the two children
			// views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.broadPictrue = (ImageView) convertView
					.findViewById(R.id.Imag_Broad_Maininfo);

			holder.mainName = (TextView) convertView
					.findViewById(R.id.Text_Broad_More_Name);

			convertView.setTag(holder);

		} else {
			// Get the ViewHolder back to get fast access to the child views.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Without a liveShow URL the cell shows add_search, so a recycled cell never keeps the
		// previous show's cover.
		if (item.liveShow != null && !item.liveShow.equals("")) {
			mImageLoader.getBitmap(mContext,
					holder.broadPictrue, null, item.liveShow, 0, false, false,
					false);
			holder.broadPictrue.setTag(item.liveShow);
		} else {
			holder.broadPictrue
					.setImageResource(R.drawable.add_search);
		}
		// Concatenation shows a null title as the text null.
		holder.mainName.setText(""+item.liveTitle);
		return convertView;
	}

	static final class ViewHolder {
		ImageView broadPictrue;
		TextView mainName;

	}
}
