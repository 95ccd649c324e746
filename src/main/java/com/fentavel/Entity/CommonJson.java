package com.fentavel.Entity;

import java.io.Serializable;

/**
 * A server answer: its state and its data.
 */
public class CommonJson<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public State state;
	public T data;

	public State getState() {
		return state;
	}

	public T getData() {
		return data;
	}
}
