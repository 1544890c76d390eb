/*
 * Sorts customers by their sort letters. Equal letters tie, "#" goes after any other value, and
 * the rest use String order, so "#" against "B" returns 1.
 */
package com.weldevan.HouseSale.ContactSortListview;

import com.weldevan.HouseSale.entity.CustomerInfoJsonData.CustomerInfoSecond;

import java.util.Comparator;

/**
 * Orders customers by sort letter, A to Z, with "#" last.
 */
public class PinyinComparator implements Comparator<CustomerInfoSecond> {

	@Override
	public int compare(CustomerInfoSecond o1, CustomerInfoSecond o2) {
		String s1 = o1.getSortLetters();
		String s2 = o2.getSortLetters();
		if (s1.equals(s2)) {
			return 0;
		} else if (s1.equals("#")) {
			return 1;
		} else if (s2.equals("#")) {
			return -1;
		}
		return s1.compareTo(s2);
	}
}
