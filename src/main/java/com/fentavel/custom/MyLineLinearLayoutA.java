/*
 * Shows attribute values as wrapping chips, one of which is treated as selected. setViewList
 * builds a chip for each StringBean in mMap, colours it by its bean's display flag and records the
 * last selected key in oldKey. myAddView then packs the chips into rows by measured text width. A
 * tap passes the bean to the editLabel callback, and on a true return moves the selection from
 * oldKey to the tapped key and rebuilds every chip.
 */
package com.fentavel.custom;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavel.R;
import com.fentavel.shop.bean.AttributeValueBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MyLineLinearLayoutA extends LinearLayout {

	private View lView;
	private MyLinearLayout tView;
	private LinearLayout linear_layout;
	private TextView textView;
	private LayoutInflater mInflater;
	private List<MyLineBean> viewList = new ArrayList<MyLineBean>();
	private List<View> layoutList = new ArrayList<View>();
	private int residueWidth = 0;
	private int screenWidth = 0;
	private MyLineLinearLayoutBack myLineLinearLayoutBack;
	private LinkedHashMap<Integer, Object> mMap = new LinkedHashMap<Integer, Object>();
	public int mKey = 0;
	/**
	 * Map key of the selected chip; setViewList sets it to the last non-zero entry in map order,
	 * and each accepted tap replaces it.
	 */
	private int oldKey = 1;

	public MyLineLinearLayoutA(Context context) {
		super(context);
		init();
	}

	public MyLineLinearLayoutA(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setMyLineLinearLayoutBack(MyLineLinearLayoutBack back) {
		myLineLinearLayoutBack = back;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setViewList(LinkedHashMap<Integer, Object> myMap) {
		viewList.clear();
		this.mMap = myMap;
		Set<Integer> mSet = this.mMap.keySet();
		for (Integer key : mSet) {
			StringBean stringBean = (StringBean) this.mMap.get(key);
			tView = (MyLinearLayout) mInflater.inflate(R.layout.text_view, null);
			tView.setOnClickListener(new TViewOnClickListener());
			textView = (TextView) tView.findViewById(R.id.id_text_view);
			// display 0 is unselected (bg_02, gray). Any other value is shown as selected, and
			// is the one a tap deselects.
			if (stringBean.bean.display == 0) {
				textView.setBackgroundResource(R.drawable.bg_02);
				textView.setTextColor(getResources().getColor(R.color.gray));
			} else {
				textView.setBackgroundResource(R.drawable.bg_03);
				textView.setTextColor(getResources().getColor(R.color.title_color));
				// If several entries are non-zero, the last one in map order becomes oldKey.
				oldKey = key;
			}
			textView.setText(stringBean.bean.attr_value);
			tView.setRecord(key);
			viewList.add(viewList.size(), new MyLineBean(tView, 1));
		}
		myAddView(viewList);
	}

	private void init() {
		mInflater = LayoutInflater.from(getContext());
		lView = mInflater.inflate(R.layout.linear_layout, null);
		linear_layout = (LinearLayout) lView.findViewById(R.id.id_linear_layout);
		layoutList.add(linear_layout);
	}

	/**
	 * 这个view为切割view线的方法,就是判断view的宽度如果添加不下就在插入一行
	 */
	private void myAddView(List<MyLineBean> viewList) {
		// Without setScreenWidth the view's own width is used, which is 0 before layout; w is then
		// -50, every chip fails the fit test and each starts its own row.
		if (screenWidth <= 0) {
			screenWidth = getWidth();
		}
		int w = screenWidth - 50;
		// 遍历清空view中的childView
		for (View view : layoutList) {
			LinearLayout layout = (LinearLayout) view;
			layout.removeAllViews();
		}
		// 移除所有的view
		removeAllViews();
		// 再添加第一行
		addView(lView);
		// 清空初始化一行剩余宽度
		residueWidth = 0;
		for (int i = 0; i < viewList.size(); i++) {

			/**
			 * 1.取得当前控件的宽度 2.判断父view的剩余宽度是否大于预计宽
			 * 3.如果大于则继续添加此控件，并使剩余宽度减去此控件宽度;如果小于则新加一个layout，并清空剩余宽度后添加此控件，并使剩余宽度减去此控件宽度
			 */
			TextView tv = (TextView) viewList.get(i).view.getChildAt(0);
			String ss = tv.getText().toString().trim();

			TextPaint newPaint = new TextPaint();
			float textSize = tv.getTextSize();
			newPaint.setTextSize(textSize);
			int newPaintWidth = (int) newPaint.measureText(ss);

			int _viewWidth = tv.getCompoundPaddingLeft() + newPaintWidth + tv.getCompoundPaddingRight();

			// 判断是否为EditText
			if (viewList.get(i).sign == 0) {
				_viewWidth = _viewWidth + 10;
			}

			// With w 670 and 200-px chips, residueWidth reaches 645 after three chips, so the
			// fourth finds 25 px left and opens a new row.
			if ((w - residueWidth) <= (_viewWidth)) {
				// 清空添加layout并清空剩余宽度
				lView = mInflater.inflate(R.layout.linear_layout, null);
				linear_layout = (LinearLayout) lView.findViewById(R.id.id_linear_layout);
				layoutList.add(linear_layout);
				addView(lView);
				residueWidth = 0;
			}
			residueWidth = residueWidth + _viewWidth + 15;
			linear_layout.addView(viewList.get(i).view);
		}
	}

	public class StringBean {
		public AttributeValueBean bean;

		public StringBean(AttributeValueBean bean) {
			this.bean = bean;
		}

	}

	public class MyLineBean {
		public MyLinearLayout view;
		// 控件标志 0 为EditText控件, 1为linearLayout
		public int sign;

		public MyLineBean(MyLinearLayout view, int sign) {
			this.view = view;
			this.sign = sign;
		}
	}

	class TViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MyLinearLayout layout = (MyLinearLayout) v;
			TextView tv = (TextView) layout.getChildAt(0);
			int record = layout.getRecord();// 手动设置的标志
			StringBean stringBean = (StringBean) mMap.get(record);
			// The callback gets the bean before any state changes; returning false leaves the
			// selection and chips as they were.
			boolean b = myLineLinearLayoutBack.editLabel(stringBean.bean);
			// Tapping the chip that is already selected keeps it selected, since oldKey and record
			// are then the same key and display is cleared and set again.
			if (b) {
				// 取消上一个 (none while nothing is selected)
				if (mMap.get(oldKey) != null) {
					((StringBean) mMap.get(oldKey)).bean.display = 0;
				}
				// 选中当前
				((StringBean) mMap.get(record)).bean.display = 1;
				// 保存已经选中的
				oldKey = record;
				// setViewList reads the updated display values, so the redraw shows the new
				// selection.
				setViewList(mMap);
			}
		}
	}

	public interface MyLineLinearLayoutBack {
		boolean editLabel(AttributeValueBean bean);
	}
}
