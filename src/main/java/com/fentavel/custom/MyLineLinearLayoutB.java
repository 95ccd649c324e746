/*
 * Shows product attributes as plain, non-interactive text chips that wrap onto new rows.
 * setViewList turns each StringBean in mMap into a chip reading "name:value" on a transparent
 * background. myAddView places the chips row by row, opening a new row whenever a chip's measured
 * text width does not fit the space left. setScreenWidth sets the row width; without it the view's
 * current width is used.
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
import com.fentavel.shop.bean.AttributeBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MyLineLinearLayoutB extends LinearLayout {

	private View lView;
	private MyLinearLayout tView;
	private LinearLayout linear_layout;
	private TextView textView;
	private LayoutInflater mInflater;
	private List<MyLineBean> viewList = new ArrayList<MyLineBean>();
	private List<View> layoutList = new ArrayList<View>();
	private int residueWidth = 0;
	private int screenWidth = 0;
	private LinkedHashMap<Integer, Object> mMap = new LinkedHashMap<Integer, Object>();
	public int mKey = 0;

	public MyLineLinearLayoutB(Context context) {
		super(context);
		init();
	}

	public MyLineLinearLayoutB(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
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
			textView = (TextView) tView.findViewById(R.id.id_text_view);
			textView.setBackgroundColor(getResources().getColor(R.color.transparent));
			// Only the first attribute value is shown, so each AttributeBean needs at least one
			// value or get(0) throws; both parts are trimmed before being joined with a colon.
			textView.setText(stringBean.bean.attr_name.trim() + ":" + stringBean.bean.attr_value.get(0).attr_value.trim());
			textView.setTextColor(getResources().getColor(R.color.gray));
			tView.setRecord(key);
			// Chips follow the map's insertion order.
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
		if (screenWidth <= 0) {
			// A width of 0 before layout makes w -50, so each chip then starts its own row.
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

			if ((w - residueWidth) <= (_viewWidth)) {
				// 清空添加layout并清空剩余宽度
				lView = mInflater.inflate(R.layout.linear_layout, null);
				linear_layout = (LinearLayout) lView.findViewById(R.id.id_linear_layout);
				layoutList.add(linear_layout);
				addView(lView);
				residueWidth = 0;
			}
			// With screenWidth 400, w is 350: a 150-px chip brings residueWidth to 165, a second
			// to 330, and a third sees only 20 px left and goes to a new row.
			residueWidth = residueWidth + _viewWidth + 15;
			linear_layout.addView(viewList.get(i).view);
		}
	}

	public class StringBean {
		public AttributeBean bean;

		public StringBean(AttributeBean bean) {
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

}
