package com.fentavel.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * A server answer with a list: its state, the list and, for a paged list, its paging.
 */
public class CommonListJson<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public State state;
	public List<T> data;
	public PageInfo pageInfo;

	public State getState() {
		return state;
	}

	public List<T> getData() {
		return data;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}
}
