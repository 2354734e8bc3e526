/*
 * Tests what an ApplicationState brings back when it starts again on the same app files: the saved
 * filter and the fetch made with it, the search and seen-listing histories, and the favourites.
 * Each restart puts a fresh bus in place before building, attaching and creating a new
 * ApplicationState, as a new process would. The fetch-failure test points the server property at a
 * closed server and restores the old value in a finally block, so later tests still reach the
 * listing server.
 */
package com.solveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.solveno.a.ExceptionDescriber;
import com.solveno.listings.ComparableRange;
import com.solveno.listings.FetchStatusUpdate;
import com.solveno.listings.Listing;
import com.solveno.listings.ListingFilter;
import com.solveno.listings.ListingFilterTest;
import com.solveno.listings.PlaceholderListing;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The app's start, and what it keeps across a restart. */
public class ApplicationStateTest extends AppTestBase {

	/** A new process on the same files: a new ApplicationState on a new bus. */
	static ApplicationState restart() {
		// The new bus has to be in place before onCreate runs, so that the new instance registers
		// on a bus of its own.
		ApplicationState.bus = new Bus(ThreadEnforcer.MAIN);
		ApplicationState next = new ApplicationState();
		// Attaching through reflection gives the new instance the running app's base context, so
		// it reads the same preferences and files; onCreate is then called by hand because nothing
		// else would start it.
		ReflectionHelpers.callInstanceMethod(Application.class, next, "attach",
				ClassParameter.from(Context.class, app().getBaseContext()));
		next.onCreate();
		return next;
	}

	/**
	 * A set makes the comparison ignore the order of the listings and any duplicate ids; each
	 * element must be a Listing or the cast fails.
	 */
	static Set<String> ids(Iterable<?> listings) {
		Set<String> ids = new HashSet<String>();
		for (Object listing : listings) {
			ids.add(((Listing) listing).getId());
		}
		return ids;
	}

	@Test
	public void appStartLoadsTheSavedFilterAndFetchesWithIt() {
		// The price range is stored through setFilter, and settle waits for the work this starts
		// before the restart reads the filter back.
		ListingFilter saved = app().filterCollection.getFilter();
		saved.priceRange = new ComparableRange<Integer>(1000, 2500);
		app().filterCollection.setFilter(saved);
		settle();

		final ApplicationState next = restart();
		assertSame(next.filterCollection, next.activeCollection);
		assertEquals(saved.priceRange, next.filterCollection.getFilter().priceRange);
		com.google.android.gms.analytics.i handler = (com.google.android.gms.analytics.i) Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler.b instanceof ExceptionDescriber);
		assertTrue(handler.b.a("main", new IllegalStateException("boom"))
				.matches("IllegalStateException \\(@com\\.solveno\\.ApplicationStateTest:appStartLoadsTheSavedFilterAndFetchesWithIt:\\d+\\) \\{main\\}: boom"));
		// Waits until a status exists and reports failure; the assert after it expects that
		// failure to carry no message.
		settle(() -> next.produceListingsFetchStatusChangedEvent() != null && !next.produceListingsFetchStatusChangedEvent().success);
		assertNull(next.produceListingsFetchStatusChangedEvent().errorMessage);

		ListingFilter area = next.filterCollection.getFilter();
		// Adding a box to the restored filter narrows the fetch; the expected six ids are what the
		// server gives for this box together with the restored price range of 1000 to 2500.
		area.boundingBox = new LatLngBounds(new LatLng(40.7, -74.05), new LatLng(40.85, -73.9));
		next.filterCollection.setFilter(area);
		settle();
		assertEquals(new HashSet<String>(Arrays.asList("103", "104", "105", "109", "110", "112")), ids(next.filterCollection.listings));
	}

	@Test
	public void fetchWithTheServerStoppedGivesTheAppsMessage() throws Exception {
		String server = System.getProperty("solveno.server");
		System.setProperty("solveno.server", MapScreenTest.closedServer());
		try {
			app().filterCollection.setFilter(app().filterCollection.getFilter());
			settle();
			FetchStatusUpdate status = app().produceListingsFetchStatusChangedEvent();
			assertEquals("We can't seem to get listings from Flatfinder. Please try again in a few minutes.", status.errorMessage);
		} finally {
			System.setProperty("solveno.server", server);
		}
	}

	@Test
	public void historiesSurviveARestartNewestFirstAndCapped() {
		ApplicationState first = app();
		ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
		// The loop runs 101 times, for i from 0 to 100, so a cap of 100 has to drop the oldest
		// entry, the one for 0.
		for (int i = 0; i <= 100; i++) {
			ActivitySearch.addRecentQuery(search, "query " + i);
			first.seenListingsStore.add(ListingFilterTest.listing("id", "" + i));
		}
		// Adding query 50 and listing 50 again moves them to the front instead of storing a second
		// copy, so the size stays 100 and the entry for 1 stays last.
		ActivitySearch.addRecentQuery(search, "query 50");
		first.seenListingsStore.add(ListingFilterTest.listing("id", "50"));
		first.favoriteListingsStore.add(new PlaceholderListing("105"));

		ApplicationState next = restart();
		assertEquals(100, next.searchHistory.queries.size());
		// The newest entry comes first: the repeated 50, then 100 and 99, down to 1 at the end.
		assertEquals(Arrays.asList("query 50", "query 100", "query 99"), next.searchHistory.queries.subList(0, 3));
		assertEquals("query 1", next.searchHistory.queries.getLast());
		List<String> seen = next.seenListingsStore.toFilter().getRequiredListingIds();
		assertEquals(100, seen.size());
		assertEquals(Arrays.asList("50", "100", "99"), seen.subList(0, 3));
		assertEquals("1", seen.get(99));
		// The favourite comes back only as a required id in the favourites filter.
		assertEquals(Arrays.asList("105"), next.getFavoriteCollection().getFilter().getRequiredListingIds());
	}
}
