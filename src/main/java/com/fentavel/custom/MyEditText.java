package com.fentavel.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that knows the list row it belongs to.
 */
public class MyEditText extends EditText {

	private int index;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
