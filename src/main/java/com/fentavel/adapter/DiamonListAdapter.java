/*
 * Binds a ranked list of users: avatar, nickname, count, gender icon, level badge, a "No.n" rank
 * label and a follow button. The rank comes only from the item's index, and the button text comes
 * from getIsAttention. Follow clicks send message 101 with the row position to the handler given
 * at construction, and recycled rows reuse a ViewHolder kept in their tag.
 */
package com.fentavel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class DiamonListAdapter extends BaseAdapter {
	List<UserDetailEntity> luser;
	Context mContext;
	ImageLoader mImageLoader;
	Handler mHandler;
	DisplayImageOptions headOptions;
	
	/**
	 * Keeps the caller's list, context and handler, and takes the image loader and avatar options
	 * from the ToolsUtil static fields.
	 */
	public DiamonListAdapter(List<UserDetailEntity> luser,Context mContext,Handler mHandler){
		this.luser = luser;
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mImageLoader = ToolsUtil.imageLoader;
		this.headOptions = ToolsUtil.headOptions;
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
	 * Shared holder reference, valid only for the row being bound in the current getView call.
	 */
	ViewHolder vh;
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		final UserDetailEntity item = luser.get(index);
		final int position = index;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_diamondlist_item, null);
			vh = new ViewHolder();
			vh.f_head = (RoundImageView) convertView.findViewById(R.id.f_head);
			vh.f_username = (TextView) convertView.findViewById(R.id.f_username);
			vh.f_dia = (TextView) convertView.findViewById(R.id.f_dia);
			vh.f_sex = (ImageView) convertView.findViewById(R.id.f_sex);
			vh.f_level = (ImageView) convertView.findViewById(R.id.f_level);
			vh.follow_btn = (Button) convertView.findViewById(R.id.follow_btn);
			vh.diamond_list = (TextView) convertView.findViewById(R.id.diamond_list);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		mImageLoader.displayImage(item.getHeadsmall(), vh.f_head, headOptions);
		vh.f_username.setText(item.getNickname());
		// The count is written only when it is neither null nor empty. Otherwise a recycled row
		// keeps its previous number.
		if(!"".equals(item.getCounts()) && item.getCounts() != null){
			vh.f_dia.setText(item.getCounts());
		}
		// Gender "0" and any unknown value, null included, show the male icon. Only "1" shows the
		// female icon.
		if("0".equals(item.getGender())){
			vh.f_sex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.choice_sex_male));
		}else if("1".equals(item.getGender())){
			vh.f_sex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.choice_sex_femal));
		}else{
			vh.f_sex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.choice_sex_male));
		}
		String levles = item.getLevel();
		// Levels "1", "2", "3" and "50" have their own badges. Every other value, null included,
		// uses rank_4.
		if("1".equals(levles)){
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_1));
		}else if("2".equals(levles)){
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_2));
		}else if("3".equals(levles)){
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_3));
		}else if("50".equals(levles)){
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_50));
		}else{
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_4));
		}
		// The rank is the index plus one, so the first item shows "No.1". It reflects whatever
		// order the list has.
		vh.diamond_list.setText("No."+String.valueOf(position + 1));
		// Only "0" shows "+Follow". Any other value, null included, shows "Following".
		if("0".equals(item.getIsAttention())){
        	vh.follow_btn.setText("+关注");
		}else{
			vh.follow_btn.setText("已关注");
		}
		// A new listener is attached on each bind, so the position sent matches the user now shown
		// in the row.
		vh.follow_btn.setOnClickListener(new View.OnClickListener() {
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
        TextView f_dia;
        ImageView f_sex;
        ImageView f_level;
        Button follow_btn;
        TextView diamond_list;
    }

}
