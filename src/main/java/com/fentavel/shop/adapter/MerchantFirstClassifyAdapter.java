/*
 * Binds a list of MerchantMenu entries to rows of member_menu_item for a first-level category
 * list. getView inflates a row once, caches its child views in a ViewHolder stored as the row's
 * tag, and reuses that holder for recycled rows. The sign value passed to the constructor picks
 * one row style for the whole adapter. With 1, the entry whose own sign is 1 is drawn highlighted;
 * with any other value, every row gets the same plain background. Each row shows the entry's name
 * and its logo, or a default image when the logo is empty.
 */
package com.fentavel.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavel.Entity.MerchantMenu;
import com.fentavel.R;
import com.fentavel.global.ImageLoader;
import com.fentavel.tools.ToolsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 一级分类适配器
 *
 */
public class MerchantFirstClassifyAdapter extends BaseAdapter {

	/**
	 * The empty initializer is replaced in the constructor by the caller's list, which is kept by
	 * reference, so the caller's changes show after notifyDataSetChanged.
	 */
	private List<MerchantMenu> list = new ArrayList<MerchantMenu>();
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Fixed for the adapter's lifetime; only 1 turns on the per-entry highlight, and any other
	 * value uses the plain style.
	 */
	private int sign = 0;

	public MerchantFirstClassifyAdapter(List<MerchantMenu> list, Context mContext, int sign) {
		this.list = list;
		this.mContext = mContext;
		this.imageLoader = new ImageLoader();
		this.options = ToolsUtil.options;
		this.sign = sign;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MerchantMenu mMenu = this.list.get(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.member_menu_item, null);
			holder = new ViewHolder();
			assert convertView != null;
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.id_layout);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.imageview = (ImageView) convertView.findViewById(R.id.id_imageview);
			holder.textview = (TextView) convertView.findViewById(R.id.id_textview);
			holder.line = convertView.findViewById(R.id.id_line);
			holder.linb = (LinearLayout) convertView.findViewById(R.id.id_linlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both highlight branches set the background, the line visibility and the text color,
		// because a recycled row still carries the last position's state. For example, a row that
		// was highlighted and is reused for an entry with sign 0 goes back to fenlei_back, a
		// hidden line and black text.
		if(sign == 1){
			if(mMenu.sign == 1){
				holder.linb.setBackgroundResource(R.color.white);
				holder.line.setVisibility(View.VISIBLE);
				holder.textview.setTextColor(mContext.getResources().getColor(R.color.title_bar));
			}else{
				holder.linb.setBackgroundResource(R.color.fenlei_back);
				holder.line.setVisibility(View.INVISIBLE);
				holder.textview.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}else{
			holder.layout.setBackgroundResource(R.drawable.bg_02);
			holder.line.setVisibility(View.INVISIBLE);
			holder.textview.setTextColor(mContext.getResources().getColor(R.color.black));
		}

		holder.progressBar.setVisibility(View.GONE);
		// A null or empty logo falls back to R.drawable.normal, which also replaces the image a
		// recycled row showed for its previous entry.
		if (mMenu.logo != null && !mMenu.logo.equals("")) {
            imageLoader.getBitmap(mContext,holder.imageview, null,
					mMenu.logo,0,false,false,false);
		} else {
			holder.imageview.setImageResource(R.drawable.normal);
		}
		holder.textview.setText(mMenu.name);
		return convertView;
	}

	class ViewHolder {
		ProgressBar progressBar;
		RelativeLayout layout;
		ImageView imageview;
		TextView textview;
		LinearLayout	linb;
		View line;
	}

}
