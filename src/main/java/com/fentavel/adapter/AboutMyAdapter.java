/*
 * Binds "about me" notices to list rows: who liked or commented on the user, when, the first
 * attached picture, a short excerpt of the original post, and the replies under it. Each row's
 * replies are built in code as nested layouts. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag, and the shared vh field points at the holder of the row currently being
 * bound. Tapping a row's reply button sends message 101 with that row's position to the handler
 * given at construction.
 */
package com.fentavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavel.Entity.AboutMyEntity;
import com.fentavel.Entity.ReplyListEntity;
import com.fentavel.R;
import com.fentavel.custom.RoundImageView;
import com.fentavel.global.FeatureFunction;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.tools.ToolsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class AboutMyAdapter extends BaseAdapter {
	
	/**
	 * The caller's list reference is kept as is, not copied, so getCount, getItem and getView
	 * always read its current contents.
	 */
	List<AboutMyEntity> listLoopIten = null;
	Context mContext;
	Handler mHandler;
	
	public AboutMyAdapter(List<AboutMyEntity> listLoopIten, Handler mHandler, Context mContext) {
		this.listLoopIten = listLoopIten;
		this.mHandler = mHandler;
		this.mContext = mContext;
	
	}
	/**
	 * These are field initializers, so they read the ToolsUtil static fields once per adapter,
	 * when it is created and before the constructor body runs.
	 */
	ImageLoader imageLoader = ToolsUtil.imageLoader;
	DisplayImageOptions headOptions = ToolsUtil.headOptions;
	DisplayImageOptions options = ToolsUtil.options;
	
	@Override
	public int getCount() {
		return listLoopIten.size();
	}

	@Override
	public Object getItem(int position) {
		return listLoopIten.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	/**
	 * Holds whichever holder getView bound last. It is only meaningful during one getView call and
	 * is replaced on the next.
	 */
	ViewHolder vh;
	/**
	 * NewApi is suppressed for the setBackground call on the reply views, which the lint check
	 * flags for older API levels.
	 */
	@SuppressLint("NewApi") @Override
	public View getView(int index, View convertView, ViewGroup parent) {
		final AboutMyEntity item = listLoopIten.get(index);
		// Final copy of the index so the click listener created below can capture it.
		final int position = index;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_aboutmyshare, null);
			vh = new ViewHolder();
			vh.m_head = (RoundImageView) convertView.findViewById(R.id.m_head);
			vh.m_name = (TextView) convertView.findViewById(R.id.m_name);
			vh.m_type = (TextView) convertView.findViewById(R.id.m_type);
			vh.m_time = (TextView) convertView.findViewById(R.id.m_time);
			vh.m_replybtn = (TextView) convertView.findViewById(R.id.m_replybtn);
			vh.m_img = (ImageView) convertView.findViewById(R.id.m_img);
			vh.m_dy_content = (TextView) convertView.findViewById(R.id.m_dy_content);
			vh.m_reply_content = (TextView) convertView.findViewById(R.id.m_reply_content);
			vh.mCommentLayout = (LinearLayout) convertView.findViewById(R.id.reply_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		String isType = item.getAbout_type();
		// Only type "1" counts as a like ("liked me"). Any other value, null included, is shown as
		// a comment ("commented on me"). The reply text is hidden for likes so that a recycled
		// comment row does not keep showing its old text.
		if ("1".equals(isType)) {
			vh.m_type.setText("赞了我");
			vh.m_reply_content.setVisibility(View.GONE);
		} else {
			vh.m_type.setText("评论了我");
			vh.m_reply_content.setVisibility(View.VISIBLE);
			// The comment text goes to EmojiUtil.getExpressionString together with a pattern that
			// matches tokens such as emoji_12.
			vh.m_reply_content.setText(EmojiUtil.getExpressionString(mContext, item.getAbount_content(), "emoji_[\\d]{0,3}"));
		}
		// A null or empty avatar URL clears the picture, so a recycled row does not keep the one of
		// its previous user.
		imageLoader.displayImage(item.getUserInfo().getHeadsmall(), vh.m_head, headOptions);
		vh.m_name.setText(item.getUserInfo().getNickname());
		// about_createtime is parsed as seconds and multiplied by 1000 to get milliseconds, for
		// example "1500000000" becomes 1500000000000. A null or non-numeric value makes
		// Long.parseLong throw, and getView then fails.
		vh.m_time.setText(
				FeatureFunction.calculaterReleasedTime(mContext, new Date(Long.parseLong(item.getAbout_createtime()) * 1000), (Long.parseLong(item.getAbout_createtime()) * 1000), 0)
		);
		// Only the first picture is shown. The view is set to GONE otherwise so that a recycled
		// row loses its previous image.
		if(item.getPicture() != null && item.getPicture().size() > 0){
			vh.m_img.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.getPicture().get(0).getSmallUrl(), vh.m_img, options);
		}else{
			vh.m_img.setVisibility(View.GONE);
		}
		
		// Concatenating null writes "null", so a missing nickname or content shows as that
		// word.
		String name = "" + item.getUserInfo().getNickname();
		String content = "" + item.getContent();
		// Text longer than 50 characters is cut to its first 49: a 60-character text shows 49
		// characters, and one of exactly 50 is kept whole.
		if(content.length() > 50) {
			content = content.substring(0, 49);
		}
		vh.m_dy_content.setText( Html.fromHtml("<font color='#B25214'>"+name+":</font><font color='#000000'>" + content+"</font>"));
		
		// A new listener is attached on each bind, so a click reports the position of the current
		// item rather than the one the recycled view first showed.
		vh.m_replybtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WeiYuanCommon.sendMsg(mHandler, 101, position);
			}
		});
		// Old reply rows are removed first. Otherwise a recycled row would keep the replies of its
		// previous item and add the new ones after them.
		if(vh.mCommentLayout != null && vh.mCommentLayout.getChildCount() > 0){
			vh.mCommentLayout.removeAllViews();
		}
    	if(item.getReplyList() != null){
		List<ReplyListEntity> commentList = item.getReplyList();
		if(commentList != null && commentList.size() > 0){
    		// Each reply becomes a horizontal LinearLayout holding one TextView that reads "sender
    		// replies to receiver" followed by the reply text. The margins are in pixels.
    		for (int i = 0; i < commentList.size(); i++) {
	    			
				LinearLayout layout = new LinearLayout(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(params);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				
				TextView tvName = new TextView(mContext);
				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvParams.setMargins(5, 2, 5, 2);
				tvName.setLayoutParams(tvParams);
				tvName.setGravity(Gravity.CENTER_HORIZONTAL);
				tvName.setText(Html.fromHtml("<font color='#BE6F3A'>"+commentList.get(i).getFromUserInfo().getNickname()+"</font>"+"<font color='#000000'> 回复 </font>"+"<font color='#BE6F3A'>"+commentList.get(i).getToUserInfo().getNickname()+"</font>" + "<font color='#444444'>" + commentList.get(i).getContent()+"</font>"));
				
				tvName.setBackground(mContext.getResources().getDrawable(R.drawable.friends_long_click_bg_color));
				
				layout.addView(tvName);
				
				vh.mCommentLayout.addView(layout);
	    		}
	    	}
		}
		return convertView;
	}

	/**
	 * Caches the findViewById results for one inflated row and is stored in that row's tag.
	 */
	class ViewHolder{
        RoundImageView m_head;
        TextView m_name;
        TextView m_type;
        TextView m_time;
        TextView m_replybtn;
        TextView m_reply_content;
        ImageView m_img;
        TextView m_dy_content;
        LinearLayout mCommentLayout;
    }
	
}
