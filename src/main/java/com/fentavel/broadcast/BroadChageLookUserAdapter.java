package com.fentavel.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentavel.R;
import com.fentavel.global.ImageLoader;

import java.util.List;

/**
 * Adapter for choosing one viewer from a list. The selection lives in each bean's userIsNo flag,
 * not in the radio buttons.
 */
public class BroadChageLookUserAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private List<BroadLookUserBean> goodsList;
	private Context mContext;
	private ImageLoader mImageLoader;

	public BroadChageLookUserAdapter(Context context,
			List<BroadLookUserBean> list) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		this.goodsList = list;
		mImageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		final BroadLookUserBean item = goodsList.get(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.broad_chage_lookuser_item, null);

			// Creates a ViewHolder and store references to the children
			// views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.userPictrue = (ImageView) convertView
					.findViewById(R.id.Imag_Broad_Chage_Head);

			holder.userName = (TextView) convertView
					.findViewById(R.id.Text_Broad_Chage_Name);

			holder.userIsNo = (RadioButton) convertView
					.findViewById(R.id.Redio_Broad_Chage_IsNo);

			convertView.setTag(holder);

		} else {
			// Get the ViewHolder back to get fast access to the child views.
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows fall back to goods_noraml when headsmall is null or empty.
		if (item.headsmall != null && !item.headsmall.equals("")) {
			mImageLoader.getBitmap(mContext, holder.userPictrue, null,
					item.headsmall, 0, false, false, false);
		} else {
			holder.userPictrue.setImageResource(R.drawable.goods_noraml);
		}

		holder.userName.setText(item.user_name);

		// The checked state is restored from the bean on every bind because rows are recycled; the
		// listener of the row's last position is taken off first, so that restoring it calls none.
		holder.userIsNo.setOnCheckedChangeListener(null);
		if (item.isUserIsNo()) {
			holder.userIsNo.setChecked(true);
		} else {
			holder.userIsNo.setChecked(false);
		}

		// Only one user can be selected at a time
		holder.userIsNo
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A checked row clears every flag and sets its own, keeping exactly one
						// selection; an unchecked one changes nothing. notifyDataSetChanged rebinds
						// the rows so the buttons match the flags. position is the value captured
						// when this row was bound.
						if (!isChecked) {
							return;
						}
						for (int i = 0; i < goodsList.size(); i++) {
							goodsList.get(i).setUserIsNo(false);
						}
						goodsList.get(position).setUserIsNo(true);
						notifyDataSetChanged();
					}
				});
		return convertView;
	}

	static final class ViewHolder {
		ImageView userPictrue;
		TextView userName;
		RadioButton userIsNo;
	}
}
