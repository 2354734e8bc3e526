/*
 * Runs the search screen, ActivitySearch, under Robolectric with two shadows. SyncGeocoderShadow
 * answers geocoding from whatever answer() last set, and ManifestSearchables gives SearchManager
 * the searchable configuration the manifest names. Each test sets the geocoder's answer first. It
 * then delivers an ACTION_SEARCH intent, either at setup through search() or to a running screen
 * through controller.newIntent, and calls settle. Finally it checks the started map intent, the
 * status text and the app's search history, which lists the newest query first.
 */
package com.solveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solveno.views.ApartmentMapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Both shadows apply to every test in the class.
 */
@Config(shadows = {SyncGeocoderShadow.class, SearchScreenTest.ManifestSearchables.class})
public class SearchScreenTest extends AppTestBase {

	/** The host's search manager: answers with the searchable configuration the manifest names, as Android does. */
	@Implements(SearchManager.class)
	public static class ManifestSearchables {
		@Implementation
		protected SearchableInfo getSearchableInfo(ComponentName name) throws PackageManager.NameNotFoundException {
			// Reads the activity's meta-data from the package manager and builds the
			// SearchableInfo from it; an unknown component throws NameNotFoundException.
			ActivityInfo info = app().getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA);
			return SearchableInfo.getActivityMetaData(app(), info, 0);
		}
	}

	static Address address(String line, String thoroughfare, String locality, String postalCode) {
		// Every address sits at the same coordinates, 42.3601, -71.0589; only its detail fields
		// vary.
		Address address = new Address(Locale.US);
		address.setLatitude(42.3601);
		address.setLongitude(-71.0589);
		// A non-null line gives two address lines, the line and Boston, which the screen joins as
		// "1 Main St, Boston"; without a line the address has no lines at all.
		if (line != null) {
			address.setAddressLine(0, line);
			address.setAddressLine(1, "Boston");
		}
		address.setThoroughfare(thoroughfare);
		address.setLocality(locality);
		address.setPostalCode(postalCode);
		return address;
	}

	static void answer(Address... addresses) {
		// The error is cleared first, so a miss and an error never combine; with no arguments the
		// list is empty, which the shadow returns as an empty result, a miss.
		SyncGeocoderShadow.host.setErrorMessage(null);
		SyncGeocoderShadow.host.setFromLocation(new ArrayList<Address>(Arrays.asList(addresses)));
	}

	static Intent searchIntent(String query) {
		return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
	}

	static ActivityController<ActivitySearch> search(String query) {
		// The query is in the launch intent, so the search runs during setup.
		ActivityController<ActivitySearch> controller = Robolectric.buildActivity(ActivitySearch.class, searchIntent(query)).setup();
		settle();
		return controller;
	}

	static String text(ActivitySearch activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String row(ActivitySearch activity, int position) {
		ListView list = activity.findViewById(R.id.search_recent_queries);
		// Reads a row by child index, so it sees only the rows the list has laid out as child
		// views.
		return ((TextView) list.getChildAt(position)).getText().toString();
	}

	@Test
	public void aFoundPlaceOpensTheMapThereAndLeadsTheRecentQueries() {
		app().searchHistory.queries.add("Cambridge");
		app().searchHistory.save();
		answer(address("1 Main St", "Main St", "Boston", "02108"));

		ActivitySearch activity = search("main street").get();

		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(ApartmentMapView.class.getName(), map.getComponent().getClassName());
		assertEquals(42.3601, map.getDoubleExtra("com.solveno.FragmentMapView.latitude", 0), 1e-9);
		assertEquals(-71.0589, map.getDoubleExtra("com.solveno.FragmentMapView.longitude", 0), 1e-9);
		// With a thoroughfare, locality and postal code, the map opens at zoom 12 on the address's
		// coordinates.
		assertEquals(12f, map.getFloatExtra("com.solveno.FragmentMapView.zoom", 0), 0);
		// History stores the found address's joined lines, not the typed "main street", ahead of
		// the older query, and the list shows the same order.
		assertEquals(Arrays.asList("1 Main St, Boston", "Cambridge"), new ArrayList<Object>(app().searchHistory.queries));
		assertEquals("1 Main St, Boston", row(activity, 0));
		assertEquals("Cambridge", row(activity, 1));
	}

	@Test
	public void aMissOrAGeocoderErrorSaysCouldntFindAndKeepsTheQuery() {
		answer();
		ActivityController<ActivitySearch> controller = search("Atlantis");
		ActivitySearch activity = controller.get();
		// An empty answer keeps the indicator visible with the miss text and the spinner hidden,
		// starts nothing, and still puts the query at the head of history.
		assertEquals("Couldn't find \"Atlantis\"", text(activity, R.id.search_loading_description));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_loading_indicator).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_loading_spinner).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Atlantis", app().searchHistory.queries.getFirst());

		// An error makes the shadow throw IOException, which the screen reports with the same text
		// as a miss.
		SyncGeocoderShadow.host.setErrorMessage("geocoder unavailable");
		controller.newIntent(searchIntent("Xanadu"));
		settle();
		assertEquals("Couldn't find \"Xanadu\"", text(activity, R.id.search_loading_description));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(Arrays.asList("Xanadu", "Atlantis"), new ArrayList<Object>(app().searchHistory.queries));
	}

	@Test
	public void zoomFollowsTheAddressDetailAndAnAddressWithoutLinesKeepsTheQuery() {
		ActivityController<ActivitySearch> controller = Robolectric.buildActivity(ActivitySearch.class).setup();
		// Three levels of detail, searched one after another on the same screen: a locality with
		// address lines, a postal code alone, and nothing.
		float[] zooms = new float[3];
		Address[] addresses = {address("Boston", null, "Boston", null), address(null, null, null, "02108"),
				address(null, null, null, null)};
		for (int i = 0; i < 3; i++) {
			answer(addresses[i]);
			controller.newIntent(searchIntent("place " + i));
			settle();
			// Each search starts the map, and its zoom extra is read off the started intent.
			zooms[i] = shadowOf(controller.get()).getNextStartedActivity().getFloatExtra("com.solveno.FragmentMapView.zoom", 0);
		}
		// Zoom tracks detail: 11 for the locality and for the postal code, and 3 for an empty
		// address, against 12 with the thoroughfare in the first test.
		assertEquals("[11.0, 11.0, 3.0]", Arrays.toString(zooms));
		// Newest first: the two addresses without lines keep their typed query, and the first
		// address is stored as its joined lines.
		assertEquals(Arrays.asList("place 2", "place 1", "Boston, Boston"), new ArrayList<Object>(app().searchHistory.queries));
	}

	@Test
	public void aTappedRecentQueryIsSearchedAgainAndMovesToTheTopAndClearHistoryEmptiesTheList() {
		// Every search in this test is a miss, so queries stay in history as typed.
		answer();
		ActivityController<ActivitySearch> controller = search("Atlantis");
		controller.newIntent(searchIntent("Boston"));
		settle();
		ActivitySearch activity = controller.get();
		assertEquals("Atlantis", row(activity, 1));

		ListView list = activity.findViewById(R.id.search_recent_queries);
		// Tapping the second row re-submits its query as a search intent rather than geocoding in
		// place; the test hands that intent back to the screen.
		shadowOf(list).performItemClick(1);
		// The host delivers the search view's search to the single-top screen.
		Intent again = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEARCH, again.getAction());
		assertEquals("Atlantis", again.getStringExtra(SearchManager.QUERY));
		controller.newIntent(again);
		settle();
		assertEquals("Couldn't find \"Atlantis\"", text(activity, R.id.search_loading_description));
		// Searching Atlantis again moves it to the top without adding a second entry.
		assertEquals(Arrays.asList("Atlantis", "Boston"), new ArrayList<Object>(app().searchHistory.queries));
		assertEquals("Atlantis", row(activity, 0));

		Toolbar toolbar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		// The clear-history item must be handled; it empties both the stored queries and the
		// list's adapter and hides the status indicator.
		assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_search_clear_history, 0));
		assertTrue(app().searchHistory.queries.isEmpty());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.search_loading_indicator).getVisibility());
	}

	@Test
	public void collapsingTheSearchViewClosesTheScreen() {
		ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
		Toolbar toolbar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		ArrayList<View> collapse = new ArrayList<View>();
		// The collapse button is found by the toolbar's collapse content-description string.
		toolbar.findViewsWithText(collapse, activity.getString(android.support.v7.appcompat.R.string.abc_toolbar_collapse_description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		collapse.get(0).performClick();
		// Collapsing the expanded search view finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
