/*
 * Holds one named set of listings, capped at pageSize, and keeps it in step with a filter.
 * setFilter saves the filter when an editor is set, cancels any running fetch, drops held listings
 * the new filter rejects and posts the sorted remainder. If room remains, it starts a
 * ListingFetcher whose CollectionFetchCallback feeds results into addListings. addListings adds
 * only unseen listings until the cap is reached, and posts a ListingCollectionUpdate with the full
 * sorted list whenever something was added.
 */
package com.solveno.listings;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.solveno.ApplicationState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ListingCollection {
	
	public final ApplicationState state;
	public final com.squareup.otto.Bus bus;
	public final String name;
	public final String label;
	/**
	 * Used by getSortedListings; it is PriorityComparator by default, or a ListingOrderComparator
	 * bound back to this collection.
	 */
	private final Comparator sortOrder;
	/**
	 * When non-null, setFilter writes every filter field to it and commits; when null, the filter
	 * is not saved.
	 */
	public SharedPreferences.Editor prefsEditor;
	public final Set listings;
	/**
	 * Cap on how many listings addListings lets the collection hold, and also the number each
	 * fetch asks for.
	 */
	private int pageSize;
	
	private ListingFilter filter;
	/**
	 * The fetch in flight for the current filter, or null. It is package-private so
	 * CollectionFetchCallback can cancel it when capacity runs out.
	 */
	ListingFetcher fetcher;
	
	public ListingCollection(ApplicationState state, String name, String label) {
		// Default capacity of 100, sorted by PriorityComparator.
		this(state, name, label, 100, new PriorityComparator());
	}
	
	public ListingCollection(ApplicationState state, String name, String label, int pageSize, ListingOrderComparator sortOrder) {
		this(state, name, label, pageSize, (Comparator)sortOrder);
		// The comparator reads this collection's filter for the required-id order, so its
		// back-reference is set once construction has finished.
		sortOrder.collection = this;
	}
	
	private ListingCollection(ApplicationState state, String name, String label, int pageSize, Comparator sortOrder) {
		this.state = state;
		this.bus = ApplicationState.bus;
		this.name = name;
		this.label = label;
		this.pageSize = pageSize;
		this.sortOrder = sortOrder;
		this.filter = new ListingFilter();
		this.listings = new HashSet(pageSize);
	}
	
	@Override
	public final String toString() {
		return "<ListingCollection " + label + " (" + listings.size() + " listings)>";
	}
	
	public final ListingFilter getFilter() {
		// Returns a clone, so changing the result alters neither this collection's filter nor its
		// saved preferences; use setFilter for that.
		return (ListingFilter) filter.clone();
	}

	public final void setFilter(ListingFilter newFilter) {
		filter = newFilter;
		
		if (prefsEditor != null) {
			// persist the filter
			if (filter.priceRange != null && filter.priceRange.lower != null) {
				prefsEditor.putInt(ListingFilter.prefMinPrice, filter.priceRange.lower);
			} else {
				prefsEditor.remove(ListingFilter.prefMinPrice);
			}
			if (filter.priceRange != null && filter.priceRange.upper != null) {
				prefsEditor.putInt(ListingFilter.prefMaxPrice, filter.priceRange.upper);
			} else {
				prefsEditor.remove(ListingFilter.prefMaxPrice);
			}
			if (filter.getNumBedroomsRange() != null && filter.getNumBedroomsRange().lower != null) {
				prefsEditor.putInt(ListingFilter.prefNumBedrooms, filter.getNumBedroomsRange().lower);
			} else {
				prefsEditor.remove(ListingFilter.prefNumBedrooms);
			}
			if (filter.numFullBathrooms != null && filter.numFullBathrooms.lower != null) {
				prefsEditor.putInt(ListingFilter.prefMinFullBathrooms, filter.numFullBathrooms.lower);
			} else {
				prefsEditor.remove(ListingFilter.prefMinFullBathrooms);
			}
			prefsEditor.putBoolean(ListingFilter.prefRequireCats, filter.catsRequired);
			prefsEditor.putBoolean(ListingFilter.prefRequireDogs, filter.dogsRequired);
			// A null set means no restriction, so all type keys are removed rather than saved as
			// false; the source keys below follow the same rule.
			if (filter.apartmentTypes != null) {
				prefsEditor.putBoolean(ListingFilter.prefApartmentTypeFullLease, filter.apartmentTypes.contains(ApartmentType.FULL_LEASE));
				prefsEditor.putBoolean(ListingFilter.prefApartmentTypeSublet, filter.apartmentTypes.contains(ApartmentType.SUBLET));
				prefsEditor.putBoolean(ListingFilter.prefApartmentTypeRoom, filter.apartmentTypes.contains(ApartmentType.ROOM));
				prefsEditor.putBoolean(ListingFilter.prefApartmentTypeVacation, filter.apartmentTypes.contains(ApartmentType.VACATION));
			} else {
				prefsEditor.remove(ListingFilter.prefApartmentTypeFullLease);
				prefsEditor.remove(ListingFilter.prefApartmentTypeSublet);
				prefsEditor.remove(ListingFilter.prefApartmentTypeRoom);
				prefsEditor.remove(ListingFilter.prefApartmentTypeVacation);
			}
			if (filter.listingSources != null) {
				prefsEditor.putBoolean(ListingFilter.prefListingSourcePadlister, filter.listingSources.contains(ListingSource.PADLISTER));
				prefsEditor.putBoolean(ListingFilter.prefListingSourceApartmentSearch, filter.listingSources.contains(ListingSource.APARTMENT_SEARCH));
				prefsEditor.putBoolean(ListingFilter.prefListingSourceAirbnb, filter.listingSources.contains(ListingSource.AIRBNB));
				prefsEditor.putBoolean(ListingFilter.prefListingSourceForRent, filter.listingSources.contains(ListingSource.FOR_RENT));
				prefsEditor.putBoolean(ListingFilter.prefListingSourceHomesuite, filter.listingSources.contains(ListingSource.HOMESUITE));
				prefsEditor.putBoolean(ListingFilter.prefListingSourceKijiji, filter.listingSources.contains(ListingSource.KIJIJI));
				prefsEditor.putBoolean(ListingFilter.prefListingSourceOtherSources, filter.listingSources.contains(ListingSource.OTHER_SOURCES));
			} else {
				prefsEditor.remove(ListingFilter.prefListingSourcePadlister);
				prefsEditor.remove(ListingFilter.prefListingSourceApartmentSearch);
				prefsEditor.remove(ListingFilter.prefListingSourceAirbnb);
				prefsEditor.remove(ListingFilter.prefListingSourceForRent);
				prefsEditor.remove(ListingFilter.prefListingSourceHomesuite);
				prefsEditor.remove(ListingFilter.prefListingSourceKijiji);
				prefsEditor.remove(ListingFilter.prefListingSourceOtherSources);
			}
			// SharedPreferences commit writes synchronously before returning.
			prefsEditor.commit();
		}
		
		// Copy for the update event, so the event does not share the object the collection now
		// holds.
		ListingFilter newFilterCopy = (ListingFilter) newFilter.clone();
		
		if (fetcher != null) {
			// Cancelling first means late batches from the old filter are dropped by the fetcher's
			// isCancelled check instead of being added after pruning.
			fetcher.cancel(true);
			fetcher = null;
		}

		List<Listing> removed = new ArrayList<Listing>(pageSize);
		for (Iterator i = listings.iterator(); i.hasNext(); ) {
			Listing l = (Listing) i.next();
			// filter is already the new filter here, so held listings are checked against the new
			// criteria.
			if (!filter.matches(l)) {
				removed.add(l);
				i.remove(); // prevent ConcurrentModificationExceptions
			}
		}

		// Posts only when pruning changed something; additions are reported separately by
		// addListings.
		if (!removed.isEmpty()) {
			bus.post(new ListingCollectionUpdate(state, this, newFilterCopy, getSortedListings()));
		}
		
		// Example: with pageSize 100 and 60 listings left after pruning, a fetch starts and
		// addListings accepts at most 40 more.
		if (getRemainingCapacity() != 0) {
			// The callback gets its own clone, so its events carry the filter in effect when this
			// fetch began.
			ListingFilter requestFilter = getFilter();
			fetcher = new ListingFetcher(state, pageSize, new CollectionFetchCallback(this, this, requestFilter));
			// From Honeycomb on, execute runs tasks one at a time, so the thread-pool executor is
			// requested explicitly; earlier platforms run execute in parallel.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				fetcher.execute(filter);
			} else {
				fetcher.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filter);
			}
		}
	}
	
	public final List getSortedListings() {
		// Sorts a copy, so the set and any lists returned earlier are unaffected.
		List out = new ArrayList(listings);
		Collections.sort(out, sortOrder);
		return out;
	}

	/**
	 * Called by CollectionFetchCallback with listings the fetcher has already matched against its
	 * filter.
	 */
	protected final Collection addListings(ListingFilter requestFilter, List listings) {
		List out = new ArrayList(pageSize);
		
		// Capacity is checked before each element, e.g. with 3 free slots and 10 results at most 3
		// are added and the rest are ignored.
		for (Iterator i = listings.iterator(); getRemainingCapacity() > 0 && i.hasNext(); ) {
			Listing l = (Listing) i.next();
			// Listings already held are skipped, so repeated or cached copies don't take up
			// capacity twice.
			if (!this.listings.contains(l)) {
				out.add(l);
				this.listings.add(l);
			}
		}

		if (!out.isEmpty()) {
			// Posts the whole sorted collection, not only out, tagged with the fetch's filter so
			// listeners can drop outdated events through isStillActive.
			bus.post(new ListingCollectionUpdate(state, this, requestFilter, getSortedListings()));
		}
		
		return out;
	}
	
	protected final int getRemainingCapacity() {
		// Free slots, e.g. 100 - 97 = 3; zero means full.
		return pageSize - listings.size();
	}
}
