package com.fentavel.activity.live;

/**
 * List of the lives on now of the users one follows, as the hot list shows lives.
 */
public class LiveAttentionActivity extends LiveHotActivity {

	/** The liveList type of this list: "3", the lives of the users one follows. */
	@Override
	String getType() {
		return "3";
	}
}
