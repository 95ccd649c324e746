package com.fentavel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the main screen's tabs: setupViews runs once the tab's view exists.
 */
public abstract class BaseFragment extends Fragment {

	abstract void setupViews(View contentView);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews(view);
	}
}
