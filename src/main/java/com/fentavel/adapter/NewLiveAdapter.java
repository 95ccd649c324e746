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
import com.fentavel.tools.ToolsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows live entries as a cover picture and a title.
 */
public class NewLiveAdapter extends BaseAdapter {
	List<LiveListEntity> ll = null;
	Context mContext;
	int width;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public NewLiveAdapter(List<LiveListEntity> ll, Context mContext, int width) {
		this.ll = ll;
		this.mContext = mContext;
		this.width = width;
		imageLoader = ToolsUtil.imageLoader;
		options = ToolsUtil.newLiveoptions;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_newlive, null);

			vh = new ViewHolder();

			vh.head = (ImageView) convertView.findViewById(R.id.image_head);
			vh.title = (TextView) convertView.findViewById(R.id.title);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// An empty livepic skips the load, and the recycled view keeps whatever image it had. A
		// null livepic passes this check and goes to the loader.
		if (!"".equals(ll.get(position).getLivepic())) {
			imageLoader.displayImage(ll.get(position).getLivepic(), vh.head);
		}

		// The title is set on every bind so recycled rows never show a stale title.
		vh.title.setText(ll.get(position).getLiveTitle());

		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView title;
	}

}
