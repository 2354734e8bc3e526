/*
 * Sorts listings by each id's position in the owning collection's required-id list; collection
 * must be set before any compare.
 */
package com.solveno.listings;

import java.util.Comparator;
import java.util.List;

public final class ListingOrderComparator implements Comparator {
	ListingCollection collection;
	
	@Override
	public final int compare(Object o1, Object o2) {
		Listing l1 = (Listing) o1;
		Listing l2 = (Listing) o2;
		List<String> orderedIds = collection.getFilter().getRequiredListingIds();
		// An id missing from the list has index -1 and sorts before listed ids.
		return orderedIds.indexOf(l1.getId()) - orderedIds.indexOf(l2.getId());
	}
}
