package com.fentavel.Entity;

import java.io.Serializable;

/**
 * A gift that can be sent in a live room, and its price in coins.
 */
public class LiveGifts implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String pic;
	public String diamond;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getDiamond() {
		return diamond;
	}
}
