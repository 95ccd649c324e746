/*
 * Shows each viewer of the live room as a round head image in a list. Images load through the
 * shared ToolsUtil loader with the shared head display options. Tapping a head logs the user entry
 * and passes the handler, code 0x200002 and the row position to WeiYuanCommon.sendMsg.
 */
package com.fentavel.activity.live.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentavel.Entity.LiveUser;
import com.fentavel.R;
import com.fentavel.custom.RoundImageView;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.tools.ToolsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.utils.Log;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
	List<LiveUser> lUser;
	Context mContext;
	Handler mHandler;
	ImageLoader mImageLoader;
	private DisplayImageOptions options;

	public UserListAdapter(List<LiveUser> lUser, Context mContext,
			Handler mHandler) {
		super();
		this.lUser = lUser;
		this.mContext = mContext;
		this.mHandler = mHandler;
		mImageLoader = ToolsUtil.imageLoader;
		// The display options are the shared head options, so these heads use the same loading
		// settings as other head images that use headOptions.
		options = ToolsUtil.headOptions;
	}

	@Override
	public int getCount() {
		return lUser.size();
	}

	@Override
	public Object getItem(int position) {
		return lUser.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_liveuseritem, null);
			holder = new ViewHolder();
			holder.headImg = (RoundImageView) view.findViewById(R.id.user_head);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// displayImage runs asynchronously, and Universal Image Loader ties each load to its
		// ImageView, so a reused row's newer request takes the image's place.
		mImageLoader.displayImage(lUser.get(position).getHeadsmall(),
				holder.headImg, options);
		// A new listener is set on each bind, so the captured position always matches the user the
		// row now shows.
		holder.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("xxxx", "数据:" + lUser.get(position).toString());
				WeiYuanCommon.sendMsg(mHandler, 0x200002, position);
			}
		});
		return view;
	}

	class ViewHolder {
		RoundImageView headImg;
	}
}
