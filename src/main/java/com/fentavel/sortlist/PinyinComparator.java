package com.fentavel.sortlist;

import com.fentavel.Entity.Login;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Login> {

	public int compare(Login o1, Login o2) {
		// Equal keys are equal; "@" and "#" are tested before "↑" and "☆"; all other keys use plain string order.
		if (o1.sort.equals(o2.sort)) {
			return 0;
		} else if (o1.sort.equals("@")||o2.sort.equals("#")) {
			return -1;  
		}else if (o1.sort.equals("#")||o2.sort.equals("@")||o1.sort.equals("↑")||o2.sort.equals("☆")) {
			return 1;  
		}else if (o1.sort.equals("☆")||o2.sort.equals("↑")) {
			return  -2;  
		}else{
			return o1.sort.compareTo(o2.sort);
		}
	}

}
