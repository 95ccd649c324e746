/*
 * Binds blocked users to rows showing a nickname, the text from getSends and a level badge.
 * Tapping that text sends message 101 with the row position to the handler passed in, and rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.fentavel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.R;
import com.fentavel.custom.RoundImageView;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.tools.ToolsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BlacklistAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, so getCount and getView read its current contents.
	 */
	List<UserDetailEntity> luser;
	Context mContext;
	ImageLoader mImageLoader;
	private Handler mHandler;
	DisplayImageOptions headOptions;
	
	public BlacklistAdapter(List<UserDetailEntity> luser,Context mContext,Handler mHandler,ImageLoader mImageLoader,DisplayImageOptions headOptions){
		this.luser = luser;
		this.mContext = mContext;
		this.mHandler = mHandler;
		ImageLoader imageLoader = ToolsUtil.imageLoader;
		DisplayImageOptions headOptions1 = ToolsUtil.headOptions;
	}
	
	@Override
	public int getCount() {
		return luser.size();
	}

	@Override
	public Object getItem(int position) {
		return luser.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Shared holder that points at the row getView is currently binding.
	 */
	ViewHolder vh;
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		final UserDetailEntity item = luser.get(index);
		// Final copy of the index, captured by the click listener below.
		final int position = index;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.blacklist_item, null);
			vh = new ViewHolder();
			vh.f_head = (RoundImageView) convertView.findViewById(R.id.head_black);
			vh.f_username = (TextView) convertView.findViewById(R.id.name_black);
			vh.f_move = (TextView) convertView.findViewById(R.id.move_black);
			vh.f_level = (ImageView) convertView.findViewById(R.id.level_black);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.f_username.setText(item.getNickname());
		// Both null and "" are skipped. In those cases the view keeps the text from the layout or
		// from the user it last showed when recycled.
		if(!"".equals(item.getSends()) && item.getSends() != null){
			vh.f_move.setText(item.getSends());
		}
		String levles = item.getLevel();
		// Levels "1", "2", "3" and "50" each get their own badge. Any other value, null included,
		// falls back to the rank_3 badge.
		if("1".equals(levles)){
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_1));
		}else if("2".equals(levles)){
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_2));
		}else if("3".equals(levles)){
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_3));
		}else if("50".equals(levles)){
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_50));
		}else{
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_3));
		}
		// The listener is replaced on every bind, so a click sends the position of the user
		// currently shown.
		vh.f_move.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WeiYuanCommon.sendMsg(mHandler, 101, position);
			}
		});
		return convertView;
	}
	class ViewHolder{
		RoundImageView f_head;
        TextView f_username;
        TextView f_move;
        ImageView f_level;
    }
}
