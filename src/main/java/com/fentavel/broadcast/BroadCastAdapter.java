/*
 * Feeds a ListView with one row per BroadListBean, recycling inflated rows through a ViewHolder
 * stored as the view's tag. Each bind loads the show picture and the avatar through ImageLoader,
 * or falls back to a drawable, and fills in name, title, viewer and praise text. It then shows or
 * hides the live and time areas according to the tab id given at construction. Tapping the show
 * picture posts message 1001 to the caller's Handler, carrying the item, its live id and the tab
 * id.
 */
package com.fentavel.broadcast;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavel.R;
import com.fentavel.global.ImageLoader;
import com.fentavel.global.WeiYuanCommon;

import java.util.List;

public class BroadCastAdapter extends BaseAdapter {
	/**
	 * Fixed for the adapter's lifetime. The values 1, 2 and 3 select a row layout; any other value
	 * leaves visibility as inflated, or as a recycled row last had it.
	 */
	private int tabID = 0;
	private final LayoutInflater mInflater;
	/**
	 * The caller's list object itself is kept, so changes the caller makes to it show up only
	 * after notifyDataSetChanged.
	 */
	private List<BroadListBean> goodsList;
	private Context mContext;
	/**
	 * Receives the 1001 messages posted when a row's picture is tapped.
	 */
	private Handler mHandler;
	private ImageLoader mImageLoader;

	public BroadCastAdapter(Context context, List<BroadListBean> list,
			int tabID, Handler mHandler) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		this.goodsList = list;
		this.mHandler = mHandler;
		this.tabID = tabID;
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
		// The row index doubles as its id, so an id follows the position rather than the item when
		// the list changes.
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		final BroadListBean item = goodsList.get(position);
		ViewHolder holder;

		// A null convertView means no row is available for reuse; only then is the layout inflated
		// and its children looked up, once.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.broadcast_list_item, null);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.userName = (TextView) convertView
					.findViewById(R.id.id_head_name);

			holder.userTitle = (TextView) convertView
					.findViewById(R.id.id_head_title);

			holder.broadNumber = (TextView) convertView
					.findViewById(R.id.id_text_number);

			holder.broadLove = (TextView) convertView
					.findViewById(R.id.id_text_love);

			holder.userPictrue = (ImageView) convertView
					.findViewById(R.id.id_head_pic);

			holder.id_broad_goods_list = (ListView) convertView
					.findViewById(R.id.id_broad_goods_list);

			holder.broadLiveLayout = (RelativeLayout) convertView
					.findViewById(R.id.id_relative_live);

			holder.broadTimeLayout = (RelativeLayout) convertView
					.findViewById(R.id.id_relative_tria);

			holder.imag_broadNumber = (ImageView) convertView
					.findViewById(R.id.id_image_number);

			holder.imag_pictrue = (ImageView) convertView
					.findViewById(R.id.imag_broad_pictrue);

			convertView.setTag(holder);

		} else {
			// Get the ViewHolder back to get fast access to the child views.
			holder = (ViewHolder) convertView.getTag();
		}

		// After the load request, the URL is stored as the view's tag. A null or empty liveShow
		// shows head_img instead.
		if (item.liveShow != null && !item.liveShow.equals("")) {
			mImageLoader.getBitmap(mContext, holder.imag_pictrue, null,
					item.liveShow, 0, false, false, false);
			holder.imag_pictrue.setTag(item.liveShow);
		} else {
			holder.imag_pictrue.setImageResource(R.drawable.head_img);
		}

		if (item.headsmall != null && !item.headsmall.equals("")) {
			mImageLoader.getBitmap(mContext, holder.userPictrue, null,
					item.headsmall, 0, false, false, false);
			holder.userPictrue.setTag(item.liveShow);
		} else {
			holder.userPictrue
					.setBackgroundResource(R.drawable.goods_noraml);
		}
		// Concatenating with "" turns each value into text; for example, a null user_name displays
		// as the word null.
		holder.userName.setText(item.user_name + "");
		holder.userTitle.setText(item.liveTitle + "");
		holder.broadNumber.setText(item.viewers + "");
		holder.broadLove.setText(item.praise + "");
		// Case 1 shows the live area with the viewer count, case 3 shows the live area without the
		// count, and case 2 shows only the time area.
		switch (tabID) {

		case 1:// 正在直播
			holder.broadLiveLayout.setVisibility(View.VISIBLE);
			holder.broadTimeLayout.setVisibility(View.GONE);
			holder.imag_broadNumber.setVisibility(View.VISIBLE);
			holder.broadNumber.setVisibility(View.VISIBLE);
			break;

		case 2:// 直播预览
			holder.broadLiveLayout.setVisibility(View.GONE);
			holder.broadTimeLayout.setVisibility(View.VISIBLE);
			break;

		case 3:// 直播回放
			holder.broadLiveLayout.setVisibility(View.VISIBLE);
			holder.broadTimeLayout.setVisibility(View.GONE);
			holder.imag_broadNumber.setVisibility(View.GONE);
			holder.broadNumber.setVisibility(View.GONE);
			break;

		}

		if (item.goodsList != null) {

			holder.id_broad_goods_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int pos, long id) {
						}
					});

		}

		// The listener is replaced on every bind and captures the current item, so a recycled row
		// reports its new item. liveID goes through Integer.valueOf before it is passed with the
		// item and tabID.
		holder.imag_pictrue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (tabID == 0) {
					WeiYuanCommon.sendMsg(mHandler, 1001, item,
							Integer.valueOf(item.liveID), tabID);
				} else {
					WeiYuanCommon.sendMsg(mHandler, 1001, item,
							Integer.valueOf(item.liveID), tabID);
				}
			}
		});

		return convertView;
	}

	/**
	 * One instance belongs to each inflated row; it is attached as the row's tag and fetched back
	 * when the row is reused.
	 */
	static final class ViewHolder {
		TextView userName;
		TextView userTitle;
		TextView broadNumber;
		TextView broadLove;
		ImageView userPictrue;
		ImageView imag_pictrue;
		ListView id_broad_goods_list;
		RelativeLayout broadLiveLayout;
		RelativeLayout broadTimeLayout;
		ImageView imag_broadNumber;

	}
}
