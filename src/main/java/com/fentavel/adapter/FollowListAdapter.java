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

/**
 * Adapter for a follow/fan list. Only the follow button reacts to taps, and it reports back
 * through mHandler.
 */
public class FollowListAdapter extends BaseAdapter {

	List<UserDetailEntity> luser;
	Context mContext;
	Handler mHandler;
	ImageLoader mImageLoader;
	DisplayImageOptions headOptions;

	public FollowListAdapter(List<UserDetailEntity> luser, Context mContext,
			Handler mHandler) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		final UserDetailEntity item = luser.get(position);

		// Rows are recycled, so every view below has to be set on each bind. A field left
		// untouched keeps the previous user's value.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_followlist_item, null);
			vh = new ViewHolder();
			vh.f_head = (RoundImageView) convertView.findViewById(R.id.f_head);
			vh.f_username = (TextView) convertView
					.findViewById(R.id.f_username);
			vh.f_dia = (TextView) convertView.findViewById(R.id.f_dia);
			vh.f_sex = (ImageView) convertView.findViewById(R.id.f_sex);
			vh.f_level = (ImageView) convertView.findViewById(R.id.f_level);
			vh.follow_btn = (Button) convertView.findViewById(R.id.follow_btn);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		mImageLoader.displayImage(item.getHeadsmall(), vh.f_head, headOptions);

		vh.f_username.setText(item.getNickname());
		// f_dia is only overwritten for non-null, non-empty text. Otherwise a recycled row keeps
		// its earlier text.
		if (!"".equals(item.getSends()) && item.getSends() != null) {
			vh.f_dia.setText(item.getSends());
		}

		// Only "1" shows the female icon. "0", null and any other value show the male icon.
		if ("0".equals(item.getGender())) {
			vh.f_sex.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.choice_sex_male));
		} else if ("1".equals(item.getGender())) {
			vh.f_sex.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.choice_sex_femal));
		} else {
			vh.f_sex.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.choice_sex_male));
		}

		// Only levels 1, 2, 3 and 50 have their own badge. Any other value, including null, falls
		// back to rank_3.
		String levles = item.getLevel();
		if ("1".equals(levles)) {
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.rank_1));
		} else if ("2".equals(levles)) {
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.rank_2));
		} else if ("3".equals(levles)) {
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.rank_3));
		} else if ("50".equals(levles)) {
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.rank_50));
		} else {
			vh.f_level.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.rank_3));
		}

		// Isfan takes precedence over Isfollow. "0" shows the follow label and any other non-null
		// value the followed label. When both are null the button text is left as it was.
		if (item.getIsfan() != null) {
			if ("0".equals(item.getIsfan())) {
				vh.follow_btn.setText("+关注");
			} else {
				vh.follow_btn.setText("已关注");
			}
		} else if (item.getIsfollow() != null) {
			if ("0".equals(item.getIsfollow())) {
				vh.follow_btn.setText("+关注");
			} else {
				vh.follow_btn.setText("已关注");
			}
		}

		// The listener is replaced on every bind so the captured position matches this row. The
		// handler gets the position, not the entity, so it must index the same luser list.
		vh.follow_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WeiYuanCommon.sendMsg(mHandler, 101, position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		RoundImageView f_head;
		ImageView f_sex, f_level;
		TextView f_username, f_dia;
		Button follow_btn;
	}
}
