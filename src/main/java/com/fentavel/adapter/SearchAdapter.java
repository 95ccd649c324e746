/*
 * Binds a list of SearchEntiy records to seach_item rows, inflating a row when none is recycled
 * and reusing the child views cached in its ViewHolder tag. The image loader and avatar options
 * are supplied by the caller. Each bind loads the avatar and sets gender and level icons plus name
 * and sign text. getCount returns 0 for a null list, while getItem and getItemId return fixed
 * values, so callers must read rows from the list they passed in.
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

import com.fentavel.Entity.SearchEntiy;
import com.fentavel.R;
import com.fentavel.custom.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchAdapter extends BaseAdapter{
	/**
	 * May be null; getCount then reports 0 rows.
	 */
	List<SearchEntiy> sea = null;
	Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions optionsHead;
	private DisplayImageOptions options;
	private Handler mHandler;
	public SearchAdapter(List<SearchEntiy> sea,Context mContext
			,Handler mHandler
			,ImageLoader imageLoader
			,DisplayImageOptions optionsHead){
		this.sea = sea;
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.imageLoader = imageLoader;
		this.optionsHead = optionsHead;
	}
	@Override
	public int getCount() {
		return sea==null?0:sea.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position; callers read entries from the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// Every row has id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		ViewHolder vh;
		// Reached only for positions below getCount, so a null list never gets here.
		SearchEntiy item = sea.get(position);
		if(v ==null){
			v = LayoutInflater.from(mContext).inflate(R.layout.seach_item, null);
			vh= new ViewHolder();
			
			vh.uHead = (RoundImageView) v.findViewById(R.id.shead);
			vh.uSex = (ImageView) v.findViewById(R.id.ssex);
			vh.uName = (TextView) v.findViewById(R.id.sname);
			vh.uSign = (TextView) v.findViewById(R.id.ssign);
			vh.uLevle = (ImageView) v.findViewById(R.id.srank);
			vh.uguanzhu = (Button) v.findViewById(R.id.sbutton);
			v.setTag(vh);
		}else{
			vh = (ViewHolder)v.getTag();
		}
		// The loader fetches the image asynchronously into the recycled view.
		imageLoader.displayImage(item.getHeadsmall(), vh.uHead, optionsHead);
		String sex = item.getGender();
		// Only "1" selects the male icon; any other value, including null, gets the female icon.
		if("1".equals(sex)){
			vh.uSex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.choice_sex_male));
		}else{
			vh.uSex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.choice_sex_femal));
		}
		vh.uName.setText(item.getNickname());
		vh.uSign.setText(item.getSign());
		String lel = item.getLevel();
		// "1" to "3" map to their own rank icons; anything else, including null and "50", shows
		// rank_4.
		if("1".equals(lel)){
			vh.uLevle.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_1));
		}else if("2".equals(lel)){
			vh.uLevle.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_2));
		}else if("3".equals(lel)){
			vh.uLevle.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_3));
		}else{
			vh.uLevle.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rank_4));
		}
		return v;
	}
	class ViewHolder{
		RoundImageView uHead;
		ImageView uSex;
		TextView uName;
		TextView uSign;
		ImageView uLevle;
		Button uguanzhu;
	}
}
