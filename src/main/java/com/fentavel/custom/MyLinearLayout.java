package com.fentavel.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that carries what its click listener needs: a record key (tag views) or the id
 * and name of a category (shop grid).
 */
public class MyLinearLayout extends LinearLayout {

	private int record;
	private int classifyId;
	private String mName;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRecord(int record) {
		this.record = record;
	}

	public int getRecord() {
		return record;
	}

	public void setClassifyId(int classifyId) {
		this.classifyId = classifyId;
	}

	public int getClassifyId() {
		return classifyId;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmName() {
		return mName;
	}
}
