/*
 * Binds live-stream entries to rows showing the host's avatar, the stream cover, nickname,
 * position, title and online count. Images go through the loader shared in ToolsUtil, and recycled
 * rows reuse a ViewHolder kept in their tag.
 */
package com.fentavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.Entity.LiveListEntity;
import com.fentavel.R;
import com.fentavel.custom.RoundImageView;
import com.fentavel.tools.ToolsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AttentionAdapter extends BaseAdapter{
	/**
	 * The caller's list reference is kept without copying, so the row count follows that list.
	 */
	List<LiveListEntity> ll = null;
	Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsHead;
	public AttentionAdapter(List<LiveListEntity> ll,Context mContext){
		this.ll = ll;
		this.mContext = mContext;
		imageLoader = ToolsUtil.imageLoader;
		options = ToolsUtil.newLiveoptions;
		optionsHead = ToolsUtil.headOptions;
	}
	@Override
	public int getCount() {
		return ll.size();
	}
	@Override
	public Object getItem(int position) {
		return ll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared holder reference, valid only while the current getView call binds its row.
	 */
	ViewHolder vh;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveListEntity item = ll.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_live_attention, null);
			vh = new ViewHolder();
			vh.head = (RoundImageView) convertView.findViewById(R.id.my_head);
			vh.image = (ImageView) convertView.findViewById(R.id.image_head);
			vh.userName = (TextView) convertView.findViewById(R.id.user_name);
			vh.city = (TextView) convertView.findViewById(R.id.r_city);
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.userNumber = (TextView) convertView.findViewById(R.id.user_num);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Only the empty string skips loading, and a null URL is still passed to the loader. When
		// a load is skipped, a recycled row keeps the image it showed before.
		if(!"".equals(item.getHeadsmall())){
			imageLoader.displayImage(item.getHeadsmall(), vh.head,optionsHead);	
		}
		if(!"".equals(item.getLivepic())){
			// This call passes no options, so the loader's default display options apply to the
			// cover.
			imageLoader.displayImage(item.getLivepic(), vh.image);	
		}
		vh.userName.setText(item.getNickname());
		vh.city.setText(item.getPosition());
		vh.title.setText(item.getLiveTitle());
		vh.userNumber.setText(item.getOnlines());
		return convertView;
	}
	class ViewHolder{
		RoundImageView head;
        ImageView image;
        TextView userName;
        TextView city;
        TextView title;
        TextView userNumber;
    }

}
