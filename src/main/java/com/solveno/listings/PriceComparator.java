package com.solveno.listings;

import java.util.Comparator;

final public class PriceComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		Listing l = (Listing) o1;
		Listing o = (Listing) o2;
		// Highest price first. Equal prices compare as 0.
		return (l.getPrice() > o.getPrice()) ? -1 : (l.getPrice() < o.getPrice()) ? 1 : 0;
	}
}
