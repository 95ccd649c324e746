package com.fentavel.activity.live.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * Pages of the live tabs' ViewPager, one ready-made View each: the same pager as SeachViewPager.
 */
public class MyPagerAdapter extends SeachViewPager {

	public MyPagerAdapter(ArrayList<View> views) {
		super(views);
	}
}
