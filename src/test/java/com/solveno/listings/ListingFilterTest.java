/*
 * Checks that a filter set on the app's filter collection reads back intact from the shared
 * preferences file com.solveno.PreferencesFilter. It also holds the listing() builder that
 * ListingRulesTest reuses.
 */
package com.solveno.listings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.solveno.AppTestBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class ListingFilterTest extends AppTestBase {

	/**
	 * Starts from fixed defaults and lets each key/value pair override one; with an odd number of
	 * arguments the last key reads past the end of the array and throws.
	 */
	public static LegacyListing listing(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "1");
		map.put("lat", "40.78");
		map.put("lng", "-73.97");
		map.put("price", "2000");
		map.put("beds", "2");
		map.put("baths", "1");
		map.put("source", "101");
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return new LegacyListing(map);
	}

	@Test
	public void filterSavedBySetFilterComesBackFromPreferences() {
		SharedPreferences prefs = app().getSharedPreferences("com.solveno.PreferencesFilter", Context.MODE_PRIVATE);
		ListingFilter filter = new ListingFilter();
		filter.priceRange = new ComparableRange<Integer>(1500, 3000);
		// Bedrooms 2 through 24 are given as an explicit list, and the bathroom range has no upper
		// bound (null).
		filter.numBedrooms = Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24);
		filter.numFullBathrooms = new ComparableRange<Integer>(2, null);
		filter.catsRequired = true;
		filter.apartmentTypes = new HashSet<ApartmentType>(Arrays.asList(ApartmentType.SUBLET, ApartmentType.ROOM));
		filter.listingSources = new HashSet<ListingSource>(Collections.singleton(ListingSource.AIRBNB));
		app().filterCollection.setFilter(filter);

		// The filter is read straight from the preferences file, so this checks what setFilter
		// wrote there.
		ListingFilter read = ListingFilter.fromPreferences(prefs);
		assertEquals(filter.priceRange, read.priceRange);
		assertEquals(filter.numBedrooms, read.numBedrooms);
		assertEquals(filter.numFullBathrooms, read.numFullBathrooms);
		assertTrue(read.catsRequired);
		assertFalse(read.dogsRequired);
		// Types and sources are compared as HashSets, so their read order does not matter.
		assertEquals(filter.apartmentTypes, new HashSet<ApartmentType>(read.apartmentTypes));
		assertEquals(filter.listingSources, new HashSet<ListingSource>(read.listingSources));
	}
}
