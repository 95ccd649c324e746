package com.fentavel.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.DB.DBHelper;
import com.fentavel.DB.MessageTable;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.MessageInfo;
import com.fentavel.R;
import com.fentavel.custom.RoundImageView;
import com.fentavel.global.FeatureFunction;
import com.fentavel.tools.ToolsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for friends, each with an unread count and the latest message, both read from the local
 * message table on every bind.
 */
public class FriendListAdapter extends BaseAdapter {
	private List<Login> friendList = null;
	private Context mContext;
	private Handler mHandler;
	private ImageLoader imageLoader;
	private DisplayImageOptions optionsHead;

	public FriendListAdapter(List<Login> friendList, Context mContext,
			Handler mHandler) {
		this.friendList = friendList;
		this.mContext = mContext;
		this.mHandler = mHandler;
		imageLoader = ToolsUtil.imageLoader;
		optionsHead = ToolsUtil.headOptions;
	}

	@Override
	public int getCount() {
		return friendList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The holder is an adapter field rather than a local, and is reassigned at the start of each
	 * getView.
	 */
	ViewHolder vh = null;

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Login item = friendList.get(position);
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_friendlist,
					null);
			vh = new ViewHolder();
			vh.uHead = (RoundImageView) view.findViewById(R.id.u_head);
			vh.uName = (TextView) view.findViewById(R.id.u_name);
			vh.uFristMsg = (TextView) view.findViewById(R.id.u_frist_msg);
			vh.uLevle = (ImageView) view.findViewById(R.id.u_levle);
			vh.uSex = (ImageView) view.findViewById(R.id.u_sex);
			vh.msgTime = (TextView) view.findViewById(R.id.msg_time);
			vh.count = (TextView) view.findViewById(R.id.count);
			// The count view also carries the holder as its tag, so code holding only that view
			// can reach the row's holder.
			vh.count.setTag(vh);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();

		}

		imageLoader.displayImage(item.getHeadsmall(), vh.uHead, optionsHead);

		vh.uName.setText(item.getNickname());

		String sex = item.getGender();
		// Only "1" shows sex_man2. "0", null and any other value show sex_woman2.
		if ("1".equals(sex)) {
			vh.uSex.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.sex_man2));
		} else {
			vh.uSex.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.sex_woman2));
		}

		// Levels other than 1 to 3, including null, fall back to rank_3.
		String levle = item.getLevel();
		if ("1".equals(levle)) {
			vh.uLevle.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.rank_1));
		} else if ("2".equals(levle)) {
			vh.uLevle.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.rank_2));
		} else if ("3".equals(levle)) {
			vh.uLevle.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.rank_3));
		} else {
			vh.uLevle.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.rank_3));
		}

		// Each bind runs the same message query twice, once here and once in initMessageInfos.
		int usReadMsgSize = getUnReadSize(item);
		if (usReadMsgSize > 0) {
			vh.count.setVisibility(View.VISIBLE);
			vh.count.setText(usReadMsgSize + "");
		} else {
			vh.count.setVisibility(View.GONE);
		}

		MessageInfo msgInfo = initMessageInfos(item);
		// With no stored messages, the message and time views are emptied.
		if (msgInfo != null) {
			String content = msgInfo.getContent();
			// Content of 20 or more characters is cut to 16 plus "...", e.g. 25 characters become
			// 19.
			if (content.length() >= 20) {
				content = content.substring(0, 16);
				content = content + "...";
			}
			vh.uFristMsg.setText(content);
			// Formatted as month-day hour:minute, e.g. "03-07 14:05".
			String msgtimes = FeatureFunction.formartTime(msgInfo.time,
					"MM-dd HH:mm");
			vh.msgTime.setText(msgtimes);
		} else {
			vh.uFristMsg.setText("");
			vh.msgTime.setText("");
		}

		return view;
	}

	int isReadMsg = 0;
	String xTAG = "MSG_LIST";

	/**
	 * Returns the first row the query yields for this uid, or null when it yields none. Which
	 * message is first depends on the table's query order.
	 */
	private MessageInfo initMessageInfos(Login item) {
		SQLiteDatabase db = DBHelper.getInstance(mContext)
				.getWritableDatabase();
		MessageTable messageTable = new MessageTable(db);
		List<MessageInfo> messageInfos = messageTable.query(item.getUid(), -1, 100);
		if (messageInfos == null) {
			messageInfos = new ArrayList<MessageInfo>();
		}

		if (messageInfos.size() > 0) {
			return messageInfos.get(0);
		}
		return null;
	}

	/**
	 * Counts rows with readState 0 among those the query returns, so the result never exceeds that
	 * row count. A null result counts as 0.
	 */
	private int getUnReadSize(Login item) {
		SQLiteDatabase db = DBHelper.getInstance(mContext)
				.getWritableDatabase();
		MessageTable messageTable = new MessageTable(db);
		List<MessageInfo> messageInfos = messageTable.query(item.getUid(), -1, 100);
		if (messageInfos == null) {
			messageInfos = new ArrayList<MessageInfo>();
		}

		if (messageInfos.size() > 0) {
			int unReadSize = 0;
			for (int i = 0; i < messageInfos.size(); i++) {
				// readState 0 marks an unread message
				if (messageInfos.get(i).readState == 0) {
					unReadSize++;
				}
			}
			return unReadSize;
		}
		return 0;
	}

	class ViewHolder {
		RoundImageView uHead;
		ImageView uSex;
		ImageView uLevle;
		TextView uName;
		TextView uFristMsg;
		TextView msgTime;
		TextView count;
	}

}
