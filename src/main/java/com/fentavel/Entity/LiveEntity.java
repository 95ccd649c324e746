/*
 * Groups a list of LiveListEntity rows with a list of KeyListEntity entries. Both lists are stored
 * by reference, and the empty constructor leaves them null. toString prints each list through its
 * elements' own toString.
 */
package com.fentavel.Entity;

import java.io.Serializable;
import java.util.List;

public class LiveEntity implements Serializable {
	
	List<LiveListEntity> list;
	List<KeyListEntity> keylist;

	public List<LiveListEntity> getList() {
		return list;
	}

	public void setList(List<LiveListEntity> list) {
		this.list = list;
	}

	public List<KeyListEntity> getKeylist() {
		return keylist;
	}

	public void setKeylist(List<KeyListEntity> keylist) {
		this.keylist = keylist;
	}

	public LiveEntity(List<LiveListEntity> list, List<KeyListEntity> keylist) {
		super();
		this.list = list;
		this.keylist = keylist;
	}

	public LiveEntity() {
		super();
	}

	@Override
	public String toString() {
		return "LiveEntity [list=" + list + ", keylist=" + keylist + "]";
	}
	
}
