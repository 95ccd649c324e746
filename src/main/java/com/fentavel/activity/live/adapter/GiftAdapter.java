/*
 * Binds each gift entry in the list to a row that shows a bundled gift image, the price in 嗨币 and
 * the experience gained, which is ten times the price. getView inflates a row only when no
 * recycled view is given, and keeps its child views in a ViewHolder stored as the row's tag. Later
 * calls for a reused row read the holder back instead of searching the layout again.
 */
package com.fentavel.activity.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavel.Entity.LiveGifts;
import com.fentavel.R;
import com.fentavel.tools.ToolsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GiftAdapter extends BaseAdapter {
	List<LiveGifts> lg;
	Context mContext;
	ImageLoader imageLoader;

	public GiftAdapter(List<LiveGifts> lg, Context mContext) {
		super();
		this.lg = lg;
		this.mContext = mContext;
		imageLoader = ToolsUtil.imageLoader;
	}

	@Override
	public int getCount() {
		return lg.size();
	}

	@Override
	public Object getItem(int position) {
		return lg.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids follow list order and are not stable if entries
		// move.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		LiveGifts llIveGifts = lg.get(position);
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_gift, null);
			holder = new ViewHolder();
			holder.gImage = (GifImageView) view.findViewById(R.id.gift_image);
			holder.gHaiGold = (TextView) view.findViewById(R.id.hai_gold);
			holder.gAddExp = (TextView) view.findViewById(R.id.add_exp);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// getDiamond must hold a decimal integer, or parseInt throws NumberFormatException; for
		// example "5" gives 5 嗨币 and +50 经验值.
		int haibi = Integer.parseInt(llIveGifts.getDiamond());
		int jingyan = haibi * 10;
		String name = llIveGifts.getPic();
		// Keys icon_default_gift1 to icon_default_gift8 each pick the drawable of the same name,
		// and any other key, null included, falls through to icon_default_gift9.
		if ("icon_default_gift1".equals(name)) {
			holder.gImage.setImageResource(R.drawable.icon_default_gift1);
		} else if ("icon_default_gift2".equals(name)) {
			holder.gImage.setImageResource(R.drawable.icon_default_gift2);
		} else if ("icon_default_gift3".equals(name)) {
			holder.gImage.setImageResource(R.drawable.icon_default_gift3);
		} else if ("icon_default_gift4".equals(name)) {
			holder.gImage.setImageResource(R.drawable.icon_default_gift4);
		} else if ("icon_default_gift5".equals(name)) {
			holder.gImage.setImageResource(R.drawable.icon_default_gift5);
		} else if ("icon_default_gift6".equals(name)) {
			holder.gImage.setImageResource(R.drawable.icon_default_gift6);
		} else if ("icon_default_gift7".equals(name)) {
			holder.gImage.setImageResource(R.drawable.icon_default_gift7);
		} else if ("icon_default_gift8".equals(name)) {
			holder.gImage.setImageResource(R.drawable.icon_default_gift8);
		}else{
			holder.gImage.setImageResource(R.drawable.icon_default_gift9);
		}
		
		holder.gHaiGold.setText(haibi + "嗨币");
		holder.gAddExp.setText("+" + jingyan + "经验值");
		return view;
	}

	class ViewHolder {
		GifImageView gImage;
		TextView gHaiGold;
		TextView gAddExp;
	}

}
