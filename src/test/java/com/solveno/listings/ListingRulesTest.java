/*
 * Tests the rules under the screens with LegacyListing objects built by ListingFilterTest.listing.
 * It covers ListingFilter.matches and how ListingCollection adds, sorts and refilters listings. It
 * also covers how a LegacyListing reads its raw keys, and ListingFormatter's text, serialization
 * and URLs.
 */
package com.solveno.listings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.solveno.AppTestBase;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

/** The rules the screens rest on: what a filter lets through, what a collection keeps, how a listing reads. */
public class ListingRulesTest extends AppTestBase {

	static LegacyListing listing(String... keyValues) {
		return ListingFilterTest.listing(keyValues);
	}

	@Test
	public void filterLetsThroughOnlyWhatEachCriterionAllows() {
		ListingFilter filter = new ListingFilter();
		// Bounds are inclusive: the corner 40.8, -74.0 matches, and 40.81 does not.
		filter.boundingBox = new LatLngBounds(new LatLng(40.7, -74.0), new LatLng(40.8, -73.9));
		assertTrue(filter.matches(listing("lat", "40.8", "lng", "-74.0")));
		assertFalse(filter.matches(listing("lat", "40.81")));
		// A box running east from longitude 170 to -170 crosses the antimeridian, so 175 and -175
		// fall inside and 0 falls outside.
		filter.boundingBox = new LatLngBounds(new LatLng(-10, 170), new LatLng(10, -170));
		assertTrue(filter.matches(listing("lat", "0", "lng", "175")));
		assertTrue(filter.matches(listing("lat", "0", "lng", "-175")));
		assertFalse(filter.matches(listing("lat", "0", "lng", "0")));

		filter = new ListingFilter();
		// Criteria accumulate on one filter, so each later probe carries values the earlier
		// criteria pass, such as cats set to 1.
		filter.priceRange = new ComparableRange<Integer>(1500, 2000);
		// Both ends of the price range are inclusive: 1500 and 2000 pass, 2001 fails.
		assertTrue(filter.matches(listing("price", "1500")) && filter.matches(listing("price", "2000")));
		assertFalse(filter.matches(listing("price", "2001")));
		filter.numBedrooms = Arrays.asList(2, 3);
		assertTrue(filter.matches(listing("beds", "3")));
		assertFalse(filter.matches(listing("beds", "1")));
		filter.numFullBathrooms = new ComparableRange<Integer>(1, 1);
		assertTrue(filter.matches(listing("baths", "0")));
		assertFalse(filter.matches(listing("baths", "2")));
		filter.catsRequired = true;
		assertFalse(filter.matches(listing("cats", "0")));
		assertTrue(filter.matches(listing("cats", "1")));
		filter.apartmentTypes = Collections.singleton(ApartmentType.ROOM);
		assertFalse(filter.matches(listing("cats", "1", "aptType", "1")));
		assertTrue(filter.matches(listing("cats", "1", "aptType", "3")));
		filter.listingSources = Collections.singleton(ListingSource.AIRBNB);
		assertFalse(filter.matches(listing("cats", "1", "aptType", "3")));
		assertTrue(filter.matches(listing("cats", "1", "aptType", "3", "source", "59")));
		// A required-id list rejects the listing, whose id is the default 1 and not 7.
		filter.requiredListingIds = Arrays.asList("7");
		assertFalse(filter.matches(listing("cats", "1", "aptType", "3", "source", "59")));
	}

	@Test
	public void collectionDropsWhatANewFilterRejectsAndSkipsWhatItHolds() {
		ListingCollection collection = new ListingCollection(app(), "test", "Test");
		ListingFilter nowhere = new ListingFilter();
		// The filter is a small box around 0, 0, and every listing added below is placed there.
		nowhere.boundingBox = new LatLngBounds(new LatLng(-1, -1), new LatLng(1, 1));
		collection.setFilter(nowhere);
		settle();
		LegacyListing cheap = listing("id", "1", "price", "1000", "priority", "1.5", "lat", "0", "lng", "0");
		LegacyListing dear = listing("id", "2", "price", "5000", "priority", "4.0", "lat", "0", "lng", "0");
		// The third listing repeats id 1 and is skipped, so addListings returns two.
		assertEquals(2, collection.addListings(nowhere, Arrays.asList(cheap, dear, listing("id", "1"))).size());
		// Sorting puts higher priority first: dear at 4.0 before cheap at 1.5.
		assertEquals(Arrays.asList(dear, cheap), collection.getSortedListings());

		ListingFilter under = collection.getFilter();
		// Narrowing the price to 0 to 2000 and setting the filter again drops dear; with one
		// listing held, the remaining capacity reads 99.
		under.priceRange = new ComparableRange<Integer>(0, 2000);
		collection.setFilter(under);
		settle();
		assertEquals(Collections.singletonList(cheap), collection.getSortedListings());
		assertEquals(99, collection.getRemainingCapacity());
	}

	@Test
	public void legacyListingReadsItsKeys() throws Exception {
		assertEquals(ListingSource.PADLISTER, listing("source", "103").getSource());
		assertEquals(ListingSource.KIJIJI, listing("source", "5").getSource());
		assertEquals(ListingSource.OTHER_SOURCES, listing("source", "22").getSource());
		assertEquals(ApartmentType.FULL_LEASE, listing("aptType", "9").getLeaseType());
		// The phone URI keeps only digits and writes the extension after a semicolon; an empty
		// phone gives null.
		assertEquals("tel:2125550123;45", listing("phone", "(212) 555-0123 x45").getPhoneUri().toString());
		assertEquals(null, listing("phone", "").getPhoneUri());
		// A fullDescription holding the string null falls back to the short description.
		assertEquals("Short one", listing("fullDescription", "null", "description", "Short one").getDescription());
		assertEquals(Arrays.asList(new URL("http://x.example/a.png")), listing("images", "[\"x.example/a.png\"]").getPhotos());
		assertTrue(listing("images", "[\"x.example/a.png\"]", "sourceName", "Craigslist").getPhotos().isEmpty());
		// A LegacyListing equals a PlaceholderListing with the same id.
		assertTrue(listing("id", "9").equals(new PlaceholderListing("9")));
	}

	@Test
	public void formatterWritesSummariesAndAges() {
		// Zero beds reads as Studio, zero baths is left out, and prices get a thousands separator.
		assertEquals("$1,850 - Studio / 1 Bath", ListingFormatter.formatListingSummary(listing("price", "1850", "beds", "0", "baths", "1"), " - "));
		assertEquals("$3,200 - 2 Beds", ListingFormatter.formatListingSummary(listing("price", "3200", "beds", "2", "baths", "0"), " - "));
		assertEquals("Allows cats and dogs", ListingFormatter.formatPetPolicy(true, true));
		Date now = new Date(1714000000000L);
		// Day counts round down: 10 hours later is today, 36 hours later is 1 day ago, and exactly
		// 3 days later is 3 days ago.
		assertEquals("today", ListingFormatter.formatDaysAgo(now, new Date(now.getTime() + 36000000L)));
		assertEquals("1 day ago", ListingFormatter.formatDaysAgo(now, new Date(now.getTime() + 36 * 3600000L)));
		assertEquals("3 days ago", ListingFormatter.formatDaysAgo(now, new Date(now.getTime() + 3 * 86400000L)));
		LegacyListing listing = listing("id", "5");
		// Serialization round-trips a listing, and unreadable input gives null rather than
		// throwing.
		assertEquals(listing, ListingFormatter.deserializeListing(ListingFormatter.serializeListing(listing)));
		assertEquals(null, ListingFormatter.deserializeListing("not a listing"));
		// The source value is percent-encoded, with space as %20, & as %26 and = as %3D, and
		// src=android is appended.
		assertEquals("https://www.listings.example/show.php?id=5&source=a%20b%26c%3D1&src=android",
				ListingFormatter.buildListingUrl(listing("id", "5", "source", "a b&c=1")).toString());
	}
}
