/*
 * Compares two objects as Listings so that a sort puts the higher priority first; an argument that
 * is not a Listing fails the cast.
 */
package com.solveno.listings;

import java.util.Comparator;

final public class PriorityComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		Listing l = (Listing) o1;
		Listing o = (Listing) o2;
		// Highest priority first. Equal priorities compare as 0.
		return (l.getPriority() > o.getPriority()) ? -1 : (l.getPriority() < o.getPriority()) ? 1 : 0;
	}
}
