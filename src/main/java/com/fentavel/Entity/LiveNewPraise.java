package com.fentavel.Entity;

import java.io.Serializable;

/**
 * The notice of a like in a live room.
 */
public class LiveNewPraise implements Serializable {

	private static final long serialVersionUID = 1L;
}
