package com.fentavel.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * An album entry: its date and its pictures.
 */
public class FriendsLoopItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String date;
	public List<Picture> listpic;
}
