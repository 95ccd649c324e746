/*
 * Lists the user's bank cards, showing each card number and a bank name chosen from the card's
 * type code.
 */
package com.fentavel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavel.Entity.BandcardEntity;
import com.fentavel.R;

import java.util.List;

public class BandcardAdater extends BaseAdapter {
	List<BandcardEntity> card = null;
	Context mContext;
	private Handler mHandler;
	public BandcardAdater(List<BandcardEntity> card,Context mContext,Handler mHandler){
		this.card = card;
		this.mContext = mContext;
		this.mHandler = mHandler;
	}
	
	@Override
	public int getCount() {
		return card.size();
	}

	/**
	 * Always returns null, and getItemId always returns 0, so code that needs the entity reads it
	 * from the list passed to the constructor.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	ViewHolder vh;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BandcardEntity item = card.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bandcard_item, null);
			vh = new ViewHolder();
			
			vh.uNum = (TextView) convertView.findViewById(R.id.cardnum_item);
			vh.uCard = (TextView) convertView.findViewById(R.id.bank_item);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.uNum.setText(item.getCardNumber());
		// Codes "1" to "4" each map to a fixed bank name, and any other code shows the text
		// "invalid card number". A null cardType throws here, because equals is called on it.
		if(item.getCardType().equals("1")){
			vh.uCard.setText("中国银行");
		}else if(item.getCardType().equals("2")){
			vh.uCard.setText("农业银行");
		}else if(item.getCardType().equals("3")){
			vh.uCard.setText("工商银行");
		}else if(item.getCardType().equals("4")){
			vh.uCard.setText("建设银行");
		}else{
			vh.uCard.setText("无效的卡号");
		}
		
		return convertView;
	}
	class ViewHolder{
		TextView uNum;
		TextView uCard;
    }
	

}
