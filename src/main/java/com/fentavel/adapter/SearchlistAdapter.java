/*
 * Binds a list of UserDetailEntity records to adapter_followlist_item rows showing avatar, name,
 * sends count, gender, level and follow state. Child views are cached in a ViewHolder tag so
 * recycled rows skip lookup. The image loader and avatar options are read from ToolsUtil at
 * construction. The follow button changes nothing itself: a tap posts message 101 with the row
 * position to the given handler, and that handler's owner must update the entity and refresh the
 * list.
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

public class SearchlistAdapter extends BaseAdapter {
	/**
	 * Read with no null check, so it must be non-null before the list view queries the adapter.
	 */
	List<UserDetailEntity> luser;
	Context mContext;
	Handler mHandler;
	ImageLoader mImageLoader;
	DisplayImageOptions headOptions;
	public SearchlistAdapter(List<UserDetailEntity> luser,Context mContext,Handler mHandler){
		this.luser = luser;
		this.mContext = mContext;
		this.mHandler = mHandler;
		mImageLoader = ToolsUtil.imageLoader;
		headOptions = ToolsUtil.headOptions;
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
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}
	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		ViewHolder vh;
		UserDetailEntity item = luser.get(position);
		if(v==null){
			v=LayoutInflater.from(mContext).inflate(R.layout.adapter_followlist_item, null);
			vh = new ViewHolder();
			vh.f_head = (RoundImageView) v.findViewById(R.id.f_head);
			vh.f_username = (TextView) v.findViewById(R.id.f_username);
			vh.f_dia = (TextView) v.findViewById(R.id.f_dia);
			vh.f_sex = (ImageView) v.findViewById(R.id.f_sex);
			vh.f_level = (ImageView) v.findViewById(R.id.f_level);
			vh.follow_btn = (Button) v.findViewById(R.id.follow_btn);
			
			v.setTag(vh);
		}else{
			vh = (ViewHolder)v.getTag();
		}
		mImageLoader.displayImage(item.getHeadsmall(), vh.f_head, headOptions);
		vh.f_username.setText(item.getNickname());
		// Sends text is written only when it is neither empty nor null.
		if(!"".equals(item.getSends()) && item.getSends()!=null){
			vh.f_dia.setText(item.getSends());
		}
		// "1" selects the male icon; any other value, including null, selects the female icon.
		if("1".equals(item.getGender())){
			vh.f_sex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.choice_sex_male));
		}else{
			vh.f_sex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.choice_sex_femal));
		}
		// "1", "2", "3" and "50" pick their own icons; any other value, including null, shows
		// rank_3.
		String levles = item.getLevel();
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
		
		// Only "0" shows the "+关注" label; any other value, including null, shows "已关注".
		if("0".equals(item.getIsAttention())) {
			vh.follow_btn.setText("+关注");
		}else{
			vh.follow_btn.setText("已关注");
		}
		// A new listener is set on each bind, so the position it sends matches the row as
		// currently shown.
		vh.follow_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WeiYuanCommon.sendMsg(mHandler, 101, position);
			}
		});
		return v;
	}

	class ViewHolder{
		RoundImageView f_head;
		TextView f_username;
		TextView f_dia;
		ImageView f_sex;
		ImageView f_level;
		Button follow_btn;
	}
}
