package com.fentavel.broadcast;

import java.io.Serializable;
import java.util.List;

/**
 * A page of broadcasts: the "lives" of an answer's data.
 */
public class BroadListBeanEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The page's broadcasts; null when it has none. */
	public List<BroadListBean> broadList;

	public BroadListBeanEntity(String reqString) {
		broadList = new EndBroadLiveJson(reqString).broadList;
	}
}
