/*
 * Binds live-room chat entries to rows of one text line, picking between two looks. A system
 * message is an entry with no uid and a message id other than the empty string; it hides the rank
 * badge and shows the text under a fixed 系统消息 label. Any other entry gets a rank badge, a
 * shortened nickname and an HTML-escaped body. Tapping a user row passes the handler, code 2097153
 * and the row position to WeiYuanCommon.sendMsg.
 */
package com.fentavel.activity.live.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.Entity.LiveMsgs;
import com.fentavel.R;
import com.fentavel.global.WeiYuanCommon;

import java.util.List;

public class LiveMsgAdapter extends BaseAdapter {
	List<LiveMsgs> lm;
	Context mContext;
	Handler mHandler;

	public LiveMsgAdapter(List<LiveMsgs> lm, Context mContext, Handler mHandler) {
		super();
		this.lm = lm;
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return lm.size();
	}

	@Override
	public Object getItem(int position) {
		return lm.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		LiveMsgs lMsgs = lm.get(position);
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_livemsg, null);
			holder = new ViewHolder();
			holder.dengji = (ImageView) view.findViewById(R.id.hai_levle);
			holder.msg = (TextView) view.findViewById(R.id.msg);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// "".equals(null) is false, so a null message id also passes the first half of this test.
		if (!"".equals(lMsgs.getMessageid()) && lMsgs.getUid() == null) {
			holder.dengji.setVisibility(View.GONE);
			holder.msg.setText(Html.fromHtml("<font color='#CC9900'>" + "系统消息:"
					+ "</font>" + "<font color='#ffffff'>" + lMsgs.getMsg()
					+ "</font>"));
		} else {
			holder.dengji.setVisibility(View.VISIBLE);
			// Levels "1", "2" and "3" get their own badge, and any other level, null included,
			// reuses rank_3.
			if ("1".equals(lMsgs.getLevel())) {
				holder.dengji.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.rank_1));
			} else if ("2".equals(lMsgs.getLevel())) {
				holder.dengji.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.rank_2));
			} else if ("3".equals(lMsgs.getLevel())) {
				holder.dengji.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.rank_3));
			} else {
				holder.dengji.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.rank_3));
			}
			String nickName = lMsgs.getUname();
			// Names over six characters keep the first five plus "...", so "abcdefg" becomes
			// "abcde...", while a six-character name is shown whole.
			if (nickName.length() > 6) {
				nickName = nickName.substring(0, 5);
				nickName += "...";
			}
			
			String msgText = lMsgs.getMsg() == null ? "" : lMsgs.getMsg();
			// Both nickname and body go through htmlEncode, so markup sent by users shows as
			// literal text inside the two coloured font spans.
			holder.msg.setText(Html.fromHtml("<font color='#CC9900'>"
					+ TextUtils.htmlEncode(nickName) + ":" + "</font>"
					+ "<font color='#ffffff'>"
					+ TextUtils.htmlEncode(msgText) + "</font>"));

			// The listener captures this call's position and is set again on every user-row bind,
			// so a reused row reports the position it now shows.
			holder.msg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					WeiYuanCommon.sendMsg(mHandler, 2097153, position);
				}
			});

		}
		return view;
	}

	class ViewHolder {
		ImageView dengji;
		TextView msg;
		TextView nickName;
	}
}
