package com.fentavel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavel.Entity.RechargeHistoryEntiy;
import com.fentavel.R;

import java.util.List;

/**
 * Rows of the recharge history: amount, time, and remaining balance.
 */
public class ParforhistotyAdapter extends BaseAdapter {
	List<RechargeHistoryEntiy> cn = null;
	Context mContext;

	@SuppressWarnings("unused")
	private Handler mHandler;

	public ParforhistotyAdapter(List<RechargeHistoryEntiy> cn, Context mContext, Handler mHandler) {
		this.cn = cn;
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return cn.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every row, so callers must read entries
	 * from cn by position.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		RechargeHistoryEntiy item = cn.get(position);
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.payfor_item, null);
			vh = new ViewHolder();
			vh.umoney = (TextView) v.findViewById(R.id.moneyname);
			vh.time = (TextView) v.findViewById(R.id.creamtime_item);
			vh.uyue = (TextView) v.findViewById(R.id.yuemoney);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		// Amount and balance are shown as the entity returns them, wrapped in fixed labels with
		// the yuan unit.
		vh.umoney.setText("充值" + item.getAmount() + "元");
		vh.time.setText(item.getAdd_time());
		vh.uyue.setText("余额：" + item.getSurplus());
		return v;
	}

	class ViewHolder {
		TextView umoney;
		TextView time;
		TextView uyue;
	}
}
