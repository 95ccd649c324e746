/*
 * Abstract base that keeps an Android Context for its subclasses.
 */
package com.fentavel.action;

import android.content.Context;

public abstract class BaseAction {

	protected Context context;

	public BaseAction(Context context) {
		this.context = context;
	}

}
