package com.fentavel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentavel.Entity.TopListEntity;
import com.fentavel.R;
import com.fentavel.custom.RoundImageView;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.tools.ToolsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows only the head images of a top list. Tapping a head reports the row's position to mHandler.
 */
public class HaiGoldAdapter extends BaseAdapter {

	List<TopListEntity> lUser;
	Context mContext;
	Handler mHandler;
	ImageLoader mImageLoader;
	private DisplayImageOptions options;

	public HaiGoldAdapter(List<TopListEntity> lUser, Context mContext, Handler mHandler) {
		this.lUser = lUser;
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mImageLoader = ToolsUtil.imageLoader;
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
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.adapter_liveuseritem, null);
			vh = new ViewHolder();
			vh.headImg = (RoundImageView) v.findViewById(R.id.user_head);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		 // The image is reloaded on every bind so a recycled view shows the picture for its
		 // current position.
		 mImageLoader.displayImage(lUser.get(position).getHeadsmall(),
				vh.headImg, options);
		// The listener is re-set on each bind to capture the current position. The handler must
		// index the same lUser list.
		vh.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeiYuanCommon.sendMsg(mHandler, 2097154, position);
			}
		});

		return v;
	}

	class ViewHolder {
		RoundImageView headImg;
	}
}
