/*
 * Shows labels as chips that wrap onto new rows, optionally followed by an input chip for adding
 * labels. setViewList turns each StringBean in the shared mMap into a chip and appends the input
 * chip when eViewB is set. myAddView then redistributes every chip over freshly cleared row
 * layouts by measured text width. Taps, long presses and the editor action go to the
 * MyLineLinearLayoutBack callback first, and only a true return changes mMap and rebuilds all
 * chips. setScreenWidth should run before setViewList, since it supplies both the row width and
 * eViewB.
 */
package com.fentavel.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavel.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MyLineLinearLayout extends LinearLayout {

	private View lView;
	private EditText editText;
	private MyLinearLayout eView;
	private MyLinearLayout tView;
	private LinearLayout linear_layout;
	private TextView textView;
	private LayoutInflater mInflater;
	private List<MyLineBean> viewList = new ArrayList<MyLineBean>();
	private List<View> layoutList = new ArrayList<View>();
	/**
	 * Width already used on the current row: each chip adds its measured width plus 15 px of
	 * spacing, and a new row resets it to 0.
	 */
	private int residueWidth = 0;
	private int screenWidth = 0;
	private boolean eViewB;
	private MyLineLinearLayoutBack myLineLinearLayoutBack;
	/**
	 * Keys are the records stored on each chip, so the click handlers look their StringBean up
	 * here; insertion order is display order.
	 */
	private LinkedHashMap<Integer, Object> mMap = new LinkedHashMap<Integer, Object>();
	/**
	 * Last key handed out for a label added through the input chip; it is pre-incremented, so with
	 * mKey at 0 the first added label gets key 1.
	 */
	public int mKey = 0;
	public String myType = "";

	public MyLineLinearLayout(Context context) {
		super(context);
		init();
	}

	public MyLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setMyLineLinearLayoutBack(MyLineLinearLayoutBack back) {
		myLineLinearLayoutBack = back;
	}

	public void setScreenWidth(int screenWidth, boolean eViewB) {
		this.eViewB = eViewB;
		this.screenWidth = screenWidth;
		// With the input chip enabled, its text is cleared and it is appended to the current chip
		// list and laid out at once.
		if (eViewB) {
			editText.setText("");
			viewList.add(new MyLineBean(eView, 20, 0));
			myAddView(viewList);
		}
	}

	public void setViewList(LinkedHashMap<Integer, Object> myMap, String myType) {
		viewList.clear();
		this.mMap = myMap;
		this.myType = myType;
		Set<Integer> mSet = this.mMap.keySet();
		for (Integer key : mSet) {
			// Every value in the map must be a StringBean, otherwise this cast throws.
			StringBean stringBean = (StringBean) this.mMap.get(key);

			tView = (MyLinearLayout) mInflater.inflate(R.layout.text_view, null);
			tView.setOnClickListener(new TViewOnClickListener());
			tView.setOnLongClickListener(new TViewOnLongClickListener());
			textView = (TextView) tView.findViewById(R.id.id_text_view);
			// display 0 draws bg_02 with black text, 3 keeps the layout's own look, and any other
			// value draws bg_03 with white text.
			if (stringBean.display == 0) {
				textView.setBackgroundResource(R.drawable.bg_02);
				textView.setTextColor(getResources().getColor(R.color.black));
			} else if (stringBean.display != 3) {
				textView.setBackgroundResource(R.drawable.bg_03);
				textView.setTextColor(getResources().getColor(R.color.white));
			}
			textView.setText(stringBean.text);
			tView.setRecord(key);
			viewList.add(viewList.size(), new MyLineBean(tView, stringBean.w, 1));
		}
		// The input chip always goes last, which MyTextWatcher relies on when it updates the last
		// entry.
		if (eViewB) {
			editText.setText("");
			viewList.add(new MyLineBean(eView, 20, 0));
		}
		myAddView(viewList);
	}

	private void init() {
		mInflater = LayoutInflater.from(getContext());
		lView = mInflater.inflate(R.layout.linear_layout, null);
		linear_layout = (LinearLayout) lView.findViewById(R.id.id_linear_layout);
		layoutList.add(linear_layout);
		eView = (MyLinearLayout) mInflater.inflate(R.layout.edit_text, null);
		editText = (EditText) eView.findViewById(R.id.id_edit_text);
		editText.addTextChangedListener(new MyTextWatcher());
		editText.setOnEditorActionListener(new MyOnEditorActionListener());
	}

	/**
	 * 这个view为切割view线的方法,就是判断view的宽度如果添加不下就在插入一行
	 */
	private void myAddView(List<MyLineBean> viewList) {
		// Usable row width is the screen width minus 50 px; for 720 this gives 670.
		int w = screenWidth - 50;
		// 遍历清空view中的childView
		for (View view : layoutList) {
			LinearLayout layout = (LinearLayout) view;
			// Rows are emptied before the chips are re-added, because a view can belong to only
			// one parent.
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

			// The estimate is the trimmed text measured at the TextView's text size plus its
			// compound padding, not the view's laid-out width.
			int _viewWidth = tv.getCompoundPaddingLeft() + newPaintWidth + tv.getCompoundPaddingRight();

			// 判断是否为EditText
			if (viewList.get(i).sign == 0) {
				_viewWidth = _viewWidth + 10;
			}

			// A chip that does not strictly fit the rest of the row opens a new one. With w 670
			// and 200-px chips, residueWidth goes 215, 430, 645, and the fourth chip finds only 25
			// px left and starts a second row.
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
			editText.requestFocus();
		}
	}

	/**
	 * mid, mtype, text and sys are handed back through the callback; display picks the chip's look
	 * and what a tap does.
	 */
	public class StringBean {
		public String mid;
		public String mtype;
		public String text;
		public int display;
		/** 对象的宽度 */
		public int w;
		public int sys;

		public StringBean(String mid, String mtype, String text, int display, int w, int sys) {
			this.mid = mid;
			this.mtype = mtype;
			this.text = text;
			this.display = display;
			this.w = w;
			this.sys = sys;
		}

	}

	public class MyLineBean {
		public MyLinearLayout view;
		// 控件宽度
		public int viewWidth;
		// 控件标志 0 为EditText控件, 1为linearLayout
		public int sign;

		public MyLineBean(MyLinearLayout view, int viewWidth, int sign) {
			this.view = view;
			this.viewWidth = viewWidth;
			this.sign = sign;
		}
	}

	class MyOnEditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Empty or whitespace-only input is ignored, but the action is still reported as
			// handled.
			String str = editText.getText().toString().trim();
			if (!TextUtils.isEmpty(str)) {
				boolean b = myLineLinearLayoutBack.addLabel(myType, str, 0);
				if (b) {
					// New labels are stored with display 1 and the input's current width;
					// setViewList then clears the input and redraws.
					mMap.put(++mKey, new StringBean("", myType, str, 1, editText.getWidth(), 0));
					setViewList(mMap, myType);
				}
			}
			return true;
		}
	}

	class TViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MyLinearLayout layout = (MyLinearLayout) v;
			TextView tv = (TextView) layout.getChildAt(0);
			int record = layout.getRecord();// 手动设置的标志
			StringBean stringBean = (StringBean) mMap.get(record);
			// Display 0 asks the callback to set "1" and display 1 asks for "0"; on success the
			// entry's display flips and setViewList redraws every chip from the new value. Display
			// 3 only passes the text to queryData, and any other value does nothing.
			if (stringBean.display == 0) {
				boolean b = myLineLinearLayoutBack.editLabel(stringBean.mtype, stringBean.mid, stringBean.text, "1",
						stringBean.sys);
				if (b) {
					tv.setBackgroundResource(R.drawable.bg_02);
					tv.setTextColor(getResources().getColor(R.color.black));
					((StringBean) mMap.get(record)).display = 1;
					setViewList(mMap, myType);
				}
			} else if (stringBean.display == 1) {
				boolean b = myLineLinearLayoutBack.editLabel(stringBean.mtype, stringBean.mid, stringBean.text, "0",
						stringBean.sys);
				if (b) {
					tv.setBackgroundResource(R.drawable.bg_03);
					tv.setTextColor(getResources().getColor(R.color.white));
					((StringBean) mMap.get(record)).display = 0;
					setViewList(mMap, myType);
				}
			} else if (stringBean.display == 3) {
				myLineLinearLayoutBack.queryData(stringBean.text);
			}
		}

	}

	class TViewOnLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			MyLinearLayout layout = (MyLinearLayout) v;
			int record = layout.getRecord();// 手动设置的标志
			StringBean stringBean = (StringBean) mMap.get(record);
			// Only when the callback accepts the deletion is the entry removed from mMap and the
			// chips redrawn; returning true consumes the long press, so no click follows.
			boolean b = myLineLinearLayoutBack.deleteLabel(stringBean.mtype, stringBean.mid, stringBean.text,
					stringBean.sys);
			if (b) {
				mMap.remove(record);
				setViewList(mMap, myType);
			}
			return true;
		}
	}

	class MyTextWatcher implements TextWatcher {
		String tmp = "";
		String digits = "/\\:,，*?<>|\"\n\t";// 增加换行符和制表符

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty text triggers a full relayout, so the input chip moves to a new row
			// once its text no longer fits.
			if (!TextUtils.isEmpty(s)) {
				int padl = editText.getCompoundPaddingLeft();
				int padr = editText.getCompoundPaddingRight();
				int kd = padl + padr + editText.getWidth();

				// Assumes viewList is non-empty and ends with the input chip, as setScreenWidth
				// and setViewList leave it when eViewB is true.
				viewList.get(viewList.size() - 1).viewWidth = kd;
				myAddView(viewList);
			}
		}
	}

	/**
	 * The host decides whether each label change is accepted; a false return leaves mMap and the
	 * chips unchanged.
	 */
	public interface MyLineLinearLayoutBack {

		boolean addLabel(String mtype, String text, int sys);

		boolean editLabel(String mtype, String mid, String text, String display, int sys);

		boolean deleteLabel(String mtype, String mid, String text, int sys);

		void queryData(String sehText);
	}
}
