/*
 * Treats every pair as equal, so a stable sort keeps the input order.
 */
package com.fentavel.tools;

import java.util.Comparator;

/**
 * 所有元素视为相等的比较器
 */
public class MyComparator implements Comparator {

	@Override
	public int compare(Object lhs, Object rhs) {
		return 0;
	}
	
}
