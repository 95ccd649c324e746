/*
 * Feeds a list view with avatars of users watching a broadcast. getView inflates a row only when
 * no recycled row is given and caches its image view in a ViewHolder stored as the row's tag. On
 * every bind it either has the ImageLoader fetch the user's headsmall image or shows a placeholder
 * drawable. The adapter keeps a reference to the list it was given, so getCount and getItem read
 * that list at call time.
 */
package com.fentavel.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentavel.R;
import com.fentavel.global.ImageLoader;

import java.util.List;

/**
 * 观看用户adapter
 */
public class BroadLookUserAdapter extends BaseAdapter {

	private final LayoutInflater mInflater; 
	private Context mContext; // 上下文 
	private ImageLoader mImageLoader; // 图片加载器  
	private List<BroadLookUserBean> goodsList;
	
	/**
	 * The list must be non-null, since getCount calls size() on it directly.
	 */
	public BroadLookUserAdapter(Context context,List<BroadLookUserBean> list) { 
		mInflater = (LayoutInflater) context.getSystemService( 
				Context.LAYOUT_INFLATER_SERVICE); 
		mContext = context; 
		goodsList = list;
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
		// The position doubles as the row id; items carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;		
		BroadLookUserBean item = goodsList.get(position);	
		
		// A new row is built only when there is no row to recycle; otherwise the holder saved in
		// the tag is reused.
		if (convertView == null) { 
			convertView = mInflater.inflate(R.layout.broad_lookuser_item, null); 
			holder = new ViewHolder(); 
			holder.userPictrue = (ImageView) convertView
					.findViewById(R.id.Round_LookUser_item_Pic);  			
			convertView.setTag(holder); 
		} else { 
			holder = (ViewHolder) convertView.getTag(); 
		} 
		
		// The placeholder is set explicitly in the else branch so a recycled row does not keep the
		// previous user's avatar.
		if (item.headsmall != null && !item.headsmall.equals("")) {		
			mImageLoader.getBitmap(mContext,holder.userPictrue, null,item.headsmall, 0, false, false, false);
		}else{
			holder.userPictrue.setImageResource(R.drawable.goods_noraml);
		} 
		
		return convertView;
	}

	/**
	 * Caches the avatar view so findViewById runs once per inflated row.
	 */
	static final class ViewHolder {
		ImageView userPictrue;	
	}

}
