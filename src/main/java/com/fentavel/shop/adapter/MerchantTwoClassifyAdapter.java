/*
 * Binds second-level MerchantMenu entries to rows that each hold a name and a MyGridView of that
 * entry's third-level children. Each time a row is bound, getView builds a fresh inner MyAdapetr
 * over the entry's menuList and sets it on the grid. The inner adapter stores each child's id and
 * name on its MyLinearLayout cell and attaches a MyClick listener. On a click, MyClick reads those
 * values back from the clicked view and passes message code 1, the name and the id to
 * WeiYuanCommon.sendMsg, together with the handler given to the constructor.
 */
package com.fentavel.shop.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentavel.Entity.MerchantMenu;
import com.fentavel.R;
import com.fentavel.custom.MyGridView;
import com.fentavel.custom.MyLinearLayout;
import com.fentavel.custom.SquareImageView;
import com.fentavel.global.ImageLoader;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.tools.ToolsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 二级分类适配器
 *
 */
public class MerchantTwoClassifyAdapter extends BaseAdapter { 

	private List<MerchantMenu> list = new ArrayList<MerchantMenu>();
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	@SuppressWarnings("unused")
	private LayoutInflater mInflater;
	/**
	 * Target for click notifications; MyClick hands it to WeiYuanCommon.sendMsg.
	 */
	private Handler mHandler;

	public MerchantTwoClassifyAdapter(List<MerchantMenu> list, Context mContext, LayoutInflater mInflater,Handler mHandler) {
		this.list = list;
		this.mContext = mContext;
		this.mInflater = mInflater;
		this.imageLoader = new ImageLoader();
		this.options = ToolsUtil.options;
		this.mHandler = mHandler;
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
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.two_classify_item, null);
			holder = new ViewHolder();
			assert convertView != null;
			holder.two_classify_name = (TextView) convertView.findViewById(R.id.id_two_classify_name);
			holder.three_classify_listview = (MyGridView) convertView.findViewById(R.id.id_three_classify_listview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A missing child list is replaced by an empty one on the entry itself, so the grid shows
		// no cells and later binds of the same entry reuse that list.
		if(mMenu.menuList == null)
			mMenu.menuList = new ArrayList<MerchantMenu>();
		// A new inner adapter on each bind means a recycled row's grid never keeps the previous
		// entry's children.
		MyAdapetr adapetr = new MyAdapetr(mMenu.menuList);
		holder.three_classify_listview.setAdapter(adapetr);

		holder.two_classify_name.setText(mMenu.name);
		return convertView;
	}
	class ViewHolder {
		MyGridView three_classify_listview;
		TextView two_classify_name;
	}

	class MyAdapetr extends BaseAdapter{
		List<MerchantMenu> mList;
		public MyAdapetr(List<MerchantMenu> menuList) {
			mList = menuList;
		}

		@Override
		public int getCount() {
			// Returns 0 for a null or empty list, so an entry with no children yields an empty
			// grid.
			return mList != null && mList.size() > 0 ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MerchantMenu mMenu = this.mList.get(position);
			MyViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.three_classify_item, null);
				holder = new MyViewHolder();
				assert convertView != null;
				holder.layout = (MyLinearLayout) convertView.findViewById(R.id.id_layout);
				holder.three_classify_name = (TextView) convertView.findViewById(R.id.id_three_classify_name);
				holder.three_classify_img = (SquareImageView) convertView.findViewById(R.id.id_three_classify_img);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}

			// The id and name are stored on the cell view rather than captured in the listener.
			// One field-less MyClick class therefore serves every cell, and a recycled cell
			// reports the values set by its latest bind.
			holder.layout.setClassifyId(mMenu.id);
			holder.layout.setmName(mMenu.name);
			holder.layout.setOnClickListener(new MyClick());

			holder.progressBar.setVisibility(View.GONE);
			if (mMenu.logo != null && !mMenu.logo.equals("")) {
				imageLoader.getBitmap(mContext, holder.three_classify_img,
						null, mMenu.logo, 0, false, false, false);
			} else {
				holder.three_classify_img.setImageResource(R.drawable.normal);
			}

			holder.three_classify_name.setText(mMenu.name);
			return convertView;
		}
		class MyViewHolder {
			MyLinearLayout layout;
			SquareImageView three_classify_img;
			TextView three_classify_name;
			ProgressBar progressBar;
		}
	}
	//点击
	class MyClick implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			// The cast relies on this listener being attached only to MyLinearLayout cells, as
			// MyAdapetr.getView does.
			int id = ((MyLinearLayout)view).getClassifyId();
			String name = ((MyLinearLayout)view).getmName();
			Log.i("-----","三级分类   id:"+id+", name:"+name);

			//通知
			WeiYuanCommon.sendMsg(mHandler, 1,name,id);
		}

	}

}
