package com.fentavel.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * A server answer with a list: its state and the list.
 */
public class CommonListJson<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public State state;
	public List<T> data;

	public State getState() {
		return state;
	}

	public List<T> getData() {
		return data;
	}
}
