/*
 * Binds a list of RepeatLiveEntity records to list rows, inflating adapter_repeatlive for a new
 * row and caching its child views in a ViewHolder kept as the row's tag. Avatar and cover images
 * load through the image loader and display options read from ToolsUtil at construction. Text and
 * icons come straight from entity fields. Taps on the share and like icons are only reported:
 * message 105 or 106, carrying the row position, goes to the handler passed in, whose owner looks
 * up the row through getItem.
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

import com.fentavel.Entity.RepeatLiveEntity;
import com.fentavel.R;
import com.fentavel.custom.RoundImageView;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.tools.ToolsUtil;
import com.fentavel.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RepeatLiveAdapter extends BaseAdapter {
	/**
	 * Held by reference and read with no null check by getCount, getItem and getView, so it must
	 * be non-null while the adapter is attached.
	 */
	List<RepeatLiveEntity> ls = null;
	Context mContext;
	Handler mHandler;
	ImageLoader mImageLoader;
	DisplayImageOptions headOptions,newLiveoptions;
	/**
	 * The loader and both option sets are copied from ToolsUtil's static fields here, so a later
	 * reassignment of those fields does not reach this adapter.
	 */
	public RepeatLiveAdapter(List<RepeatLiveEntity> ls,Context mContext,Handler mHandler){
		this.ls = ls;
		this.mContext = mContext;
		this.mHandler = mHandler;
		mImageLoader = ToolsUtil.imageLoader;
		headOptions = ToolsUtil.headOptions;
		newLiveoptions = ToolsUtil.newLiveoptions;
	}
	@Override
	public int getCount() {
		return ls.size();
	}
	@Override
	public Object getItem(int position) {
		return ls.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when rows are inserted or removed.
		return position;
	}
	@Override
	public View getView(final int position, View mView, ViewGroup arg2) {
		ViewHolder vh;
		// Final copy of the position for the click listeners created below.
		final int posi = position;
		final RepeatLiveEntity item = ls.get(position);
		// A null view means no recycled row is available: inflate one and look up its children
		// once, then store the holder as the tag so later binds skip findViewById.
		if(mView == null){
			mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_repeatlive, null);
			vh = new ViewHolder();
			vh.re_head = (RoundImageView) mView.findViewById(R.id.re_head);
			vh.re_uname = (TextView) mView.findViewById(R.id.re_uname);
			vh.re_ulevle = (ImageView) mView.findViewById(R.id.re_ulevle);
			vh.re_addres = (TextView) mView.findViewById(R.id.re_addres);
			vh.re_kanguo = (TextView) mView.findViewById(R.id.re_kanguo);
			vh.re_cover = (ImageView) mView.findViewById(R.id.re_cover);
			vh.re_crlive = (TextView) mView.findViewById(R.id.re_crlive);
			vh.re_live = (ImageView) mView.findViewById(R.id.re_live);
			vh.re_prami = (TextView) mView.findViewById(R.id.re_prami);
			vh.re_share = (ImageView) mView.findViewById(R.id.re_share);
			mView.setTag(vh);
		}else{
			vh = (ViewHolder) mView.getTag();
		}
		mImageLoader.displayImage(item.getHeadsmall(), vh.re_head,headOptions);
		// The nickname is set only when it is neither empty nor null.
		if(!"".equals(item.getNickname()) && item.getNickname()!=null){
			vh.re_uname.setText(item.getNickname());
		}
		// Defaults to "" so a null or empty level falls through to rank_4, as does any unlisted
		// value; for example "50" shows rank_50 and "4" shows rank_4.
		String levles = "";
		if(!"".equals(item.getLevel()) && item.getLevel()!=null){
			levles = item.getLevel();
		}
		if("1".equals(levles)){
			vh.re_ulevle.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_1));
		}else if("2".equals(levles)){
			vh.re_ulevle.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_2));
		}else if("3".equals(levles)){
			vh.re_ulevle.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_3));
		}else if("50".equals(levles)){
			vh.re_ulevle.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_50));
		}else{
			vh.re_ulevle.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_4));
		}
		vh.re_addres.setText(item.getPosition());
		vh.re_kanguo.setText(item.getVisitNum()+"人看过");
		mImageLoader.displayImage(item.getLivepic(),vh.re_cover,newLiveoptions);
		// Treated as a number of type long and formatted by TimeUtil.getLiveTime; a non-numeric
		// value makes Long.parseLong throw NumberFormatException.
		if(item.getEndtime()!=null && !"".equals(item.getEndtime())){
			String time = TimeUtil.getLiveTime(Long.parseLong(item.getEndtime()));
			vh.re_crlive.setText(time);
		}
		String isPrivate = item.getIsPrivate();
		// Only "1" turns on the like_on icon; any other value, including null, shows like_off.
		if("1".equals(isPrivate)){
			vh.re_live.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like_on));
		}else{
			vh.re_live.setImageDrawable(mContext.getResources().getDrawable(R.drawable.like_off));
		}
		vh.re_prami.setText(item.getPraiseNum()+"次赞");
		// The listeners are set again on each bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		vh.re_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WeiYuanCommon.sendMsg(mHandler, 105, posi);
			}
		});
		vh.re_live.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WeiYuanCommon.sendMsg(mHandler, 106, posi);
			}
		});
		return mView;
	}

	class ViewHolder{
		RoundImageView re_head;
		TextView re_uname;
		ImageView re_ulevle;
		TextView re_addres;
		TextView re_kanguo;
		ImageView re_cover;
		TextView re_crlive;
		ImageView re_live;
		TextView re_prami;
		ImageView re_share;
	}
}
