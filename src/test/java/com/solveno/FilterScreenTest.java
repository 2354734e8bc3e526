/*
 * Tests the filter screen against the app's filter collection: the screen shows the stored filter,
 * its controls change it, and applying it stores the filter, persists it to preferences, posts the
 * active collection on the bus and fetches again. Other tests cover the price fields corrected on
 * Done and on focus loss, the bedroom and bathroom steppers with their end buttons, and the reset
 * menu item. The ids helper reads the listings that the collection fetched from the listing
 * server.
 */
package com.solveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.solveno.listings.ApartmentType;
import com.solveno.listings.ComparableRange;
import com.solveno.listings.Listing;
import com.solveno.listings.ListingFilter;
import com.solveno.listings.ListingSource;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FilterScreenTest extends AppTestBase {

	/** What the map listens to: the collection made active. */
	public static class ActiveCollections {
		/**
		 * Events are kept in arrival order; the apply test clears the list after registering, so
		 * only events from applying are counted.
		 */
		final List<ActiveListingCollectionEvent> events = new ArrayList<ActiveListingCollectionEvent>();

		@Subscribe
		public void onActive(ActiveListingCollectionEvent event) {
			events.add(event);
		}
	}

	/**
	 * Map area for the stored filter; reset has to leave it in place.
	 */
	static final LatLngBounds MANHATTAN = new LatLngBounds(new LatLng(40.7, -74.0), new LatLng(40.8, -73.9));

	static ListingFilter storedFilter() {
		ListingFilter filter = new ListingFilter();
		filter.boundingBox = MANHATTAN;
		filter.priceRange = new ComparableRange<Integer>(1000, 2000);
		// Bedroom counts from 1 to 24; the screen shows the lowest, 1, and 24 comes back as the
		// upper end of the stored range.
		filter.numBedrooms = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24);
		// At least one full bathroom, with no upper bound.
		filter.numFullBathrooms = new ComparableRange<Integer>(1, null);
		filter.catsRequired = true;
		filter.apartmentTypes = new HashSet<ApartmentType>(Arrays.asList(ApartmentType.FULL_LEASE, ApartmentType.ROOM));
		// The screen's source toggles must follow this set of three sources: the ones named here
		// read checked and the others unchecked.
		filter.listingSources = new HashSet<ListingSource>(Arrays.asList(ListingSource.PADLISTER, ListingSource.AIRBNB,
				ListingSource.OTHER_SOURCES));
		return filter;
	}

	/**
	 * The TreeSet sorts the ids, so toString gives a fixed order such as [105, 110] to compare
	 * against.
	 */
	static TreeSet<String> ids() {
		TreeSet<String> ids = new TreeSet<String>();
		for (Object listing : app().filterCollection.listings) {
			ids.add(((Listing) listing).getId());
		}
		return ids;
	}

	static String text(ActivityFilter activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static CompoundButton toggle(ActivityFilter activity, int id) {
		return (CompoundButton) activity.findViewById(id);
	}

	/**
	 * Each pass is a separate performClick, so a stepper moves by one step per pass.
	 */
	static void click(ActivityFilter activity, int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}

	@Test
	public void theScreenShowsTheStoredFilterAndLeavingItStoresPersistsActivatesAndRefetches() {
		app().filterCollection.setFilter(storedFilter());
		// Waits for the fetch with the stored filter to return its two listings before the screen
		// opens.
		settle(() -> ids().size() == 2);
		assertEquals("[105, 110]", ids().toString());

		ActivityController<ActivityFilter> controller = Robolectric.buildActivity(ActivityFilter.class).setup();
		ActivityFilter activity = controller.get();
		assertEquals("1000", text(activity, R.id.filter_min_price));
		assertEquals("2000", text(activity, R.id.filter_max_price));
		assertEquals("1", text(activity, R.id.filter_num_bedrooms));
		assertEquals("1", text(activity, R.id.filter_num_bathrooms));
		CompoundButton cats = toggle(activity, R.id.filter_require_cats);
		CompoundButton sublets = toggle(activity, R.id.filter_show_sublets);
		assertTrue(cats.isChecked());
		assertFalse(toggle(activity, R.id.filter_require_dogs).isChecked());
		assertTrue(toggle(activity, R.id.filter_show_rooms).isChecked());
		assertFalse(sublets.isChecked());
		assertTrue(toggle(activity, R.id.filter_show_airbnb).isChecked());
		assertFalse(toggle(activity, R.id.filter_show_kijiji).isChecked());
		// Index 0 is the left drawable and index 2 the right one; a checked toggle shows a right
		// drawable and an unchecked one shows none.
		assertNotNull(cats.getCompoundDrawables()[0]);
		assertNotNull(cats.getCompoundDrawables()[2]);
		assertNull(sublets.getCompoundDrawables()[2]);

		((EditText) activity.findViewById(R.id.filter_max_price)).setText("$5,000+");
		// The max text '$5,000+' is read as 5000 when applied; then cats is turned off, sublets
		// on, and bedrooms raised from 1 to 2.
		cats.performClick();
		sublets.performClick();
		click(activity, R.id.filter_num_bedrooms_inc, 1);
		assertNotNull(cats.getCompoundDrawables()[0]);
		assertNull(cats.getCompoundDrawables()[2]);
		assertNotNull(sublets.getCompoundDrawables()[2]);

		ActiveCollections active = new ActiveCollections();
		ApplicationState.bus.register(active);
		// Clearing drops anything a producer delivered at registration, so exactly one event must
		// come from applying.
		active.events.clear();
		activity.findViewById(R.id.filter_apply_filter).performClick();
		assertTrue(activity.isFinishing());
		// The activity is finishing after apply; running its pause step before reading the filter
		// is what the checks below rely on.
		controller.pause();

		ListingFilter stored = app().filterCollection.getFilter();
		assertEquals(new ComparableRange<Integer>(1000, 5000), stored.priceRange);
		assertEquals(Integer.valueOf(2), stored.getNumBedroomsRange().lower);
		assertFalse(stored.catsRequired);
		assertEquals(new HashSet<ApartmentType>(Arrays.asList(ApartmentType.FULL_LEASE, ApartmentType.SUBLET, ApartmentType.ROOM)),
				stored.apartmentTypes);
		// Reads the filter back from the named preferences file, to check that the change was
		// written there as well as kept in memory.
		ListingFilter persisted = ListingFilter.fromPreferences(
				app().getSharedPreferences("com.solveno.PreferencesFilter", Context.MODE_PRIVATE));
		assertEquals(stored.priceRange, persisted.priceRange);
		assertEquals(stored.numBedrooms, persisted.numBedrooms);
		assertFalse(persisted.catsRequired);
		assertEquals(1, active.events.size());
		assertSame(app().filterCollection, active.events.get(0).collection);
		assertEquals(stored, active.events.get(0).filter);
		// The new fetch is awaited by a listing it must add, and the result must be exactly 102
		// and 110.
		settle(() -> ids().contains("102"));
		assertEquals("[102, 110]", ids().toString());
	}

	@Test
	public void pricesAreCorrectedOnDoneAndFocusLossTheEditedFieldWinning() {
		ActivityController<ActivityFilter> controller = Robolectric.buildActivity(ActivityFilter.class).setup();
		ActivityFilter activity = controller.get();
		EditText min = activity.findViewById(R.id.filter_min_price);
		EditText max = activity.findViewById(R.id.filter_max_price);

		// The edited field wins: Done on min, with '$1,500+' against a max of 1000, raises max to
		// 1500.
		min.requestFocus();
		min.setText("$1,500+");
		max.setText("1000");
		min.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("1500 1500", min.getText() + " " + max.getText());

		// Leaving max after setting it to 1200 lowers min to 1200; then leaving min at 1800 raises
		// max to 1800.
		max.requestFocus();
		max.setText("$1,200");
		min.requestFocus();
		assertEquals("1200 1200", min.getText() + " " + max.getText());

		min.setText("1800");
		max.requestFocus();
		assertEquals("1800 1800", min.getText() + " " + max.getText());

		max.setText("900");
		// Done on max at 900 pulls min down from 1800 to 900.
		max.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("900 900", min.getText() + " " + max.getText());

		// An empty min is read as 0, which is already below 700, so max keeps its value.
		min.setText("");
		max.setText("700");
		min.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("0 700", min.getText() + " " + max.getText());

		// Eleven nines do not fit in an int; after pause the stored range is 0 to
		// Integer.MAX_VALUE, so the price parse caps the value instead of failing.
		max.setText("99999999999");
		controller.pause();
		assertEquals(new ComparableRange<Integer>(0, Integer.MAX_VALUE), app().filterCollection.getFilter().priceRange);
	}

	@Test
	public void bedroomsStepFromStudioAndBathroomsFromOneToTenWithTheEndButtonsDisabled() {
		ActivityController<ActivityFilter> controller = Robolectric.buildActivity(ActivityFilter.class).setup();
		ActivityFilter activity = controller.get();
		// Bedrooms start at Studio and bathrooms at 1, each with its decrement button disabled.
		assertEquals("Studio", text(activity, R.id.filter_num_bedrooms));
		assertFalse(activity.findViewById(R.id.filter_num_bedrooms_dec).isEnabled());
		assertEquals("1", text(activity, R.id.filter_num_bathrooms));
		assertFalse(activity.findViewById(R.id.filter_num_bathrooms_dec).isEnabled());

		// Ten increments take Studio to 10, the top, which disables the increment button.
		click(activity, R.id.filter_num_bedrooms_inc, 10);
		assertEquals("10", text(activity, R.id.filter_num_bedrooms));
		assertFalse(activity.findViewById(R.id.filter_num_bedrooms_inc).isEnabled());
		click(activity, R.id.filter_num_bedrooms_dec, 1);
		assertEquals("9", text(activity, R.id.filter_num_bedrooms));
		assertTrue(activity.findViewById(R.id.filter_num_bedrooms_inc).isEnabled());
		assertTrue(activity.findViewById(R.id.filter_num_bedrooms_dec).isEnabled());
		// From 1, nine increments reach the bathroom top of 10, and nine decrements go back to 1;
		// the single increment after them leaves 2.
		click(activity, R.id.filter_num_bathrooms_inc, 9);
		assertEquals("10", text(activity, R.id.filter_num_bathrooms));
		assertFalse(activity.findViewById(R.id.filter_num_bathrooms_inc).isEnabled());
		click(activity, R.id.filter_num_bathrooms_dec, 9);
		assertEquals("1", text(activity, R.id.filter_num_bathrooms));
		assertFalse(activity.findViewById(R.id.filter_num_bathrooms_dec).isEnabled());
		click(activity, R.id.filter_num_bathrooms_inc, 1);

		controller.pause();
		ListingFilter stored = app().filterCollection.getFilter();
		// Bedrooms at 9 are stored as the range 9 to 24; bathrooms at 2 are stored as at least 2
		// with no upper bound.
		assertEquals(new ComparableRange<Integer>(9, 24), stored.getNumBedroomsRange());
		assertEquals(new ComparableRange<Integer>(2, null), stored.numFullBathrooms);
	}

	@Test
	public void resetClearsTheFilterAndTheControlsButKeepsTheMapArea() {
		app().filterCollection.setFilter(storedFilter());
		ActivityFilter activity = Robolectric.buildActivity(ActivityFilter.class).setup().get();

		Toolbar toolbar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		// The reset item has to report that it handled the selection.
		assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_filter_reset, 0));

		ListingFilter cleared = app().filterCollection.getFilter();
		// Reset clears each filter part checked here and turns cats off, but the bounding box
		// stays MANHATTAN.
		assertNull(cleared.priceRange);
		assertNull(cleared.numBedrooms);
		assertNull(cleared.numFullBathrooms);
		assertFalse(cleared.catsRequired);
		assertNull(cleared.apartmentTypes);
		assertEquals(MANHATTAN, cleared.boundingBox);
		// With no price range the fields show the full span from 0 to 10000, and sublets reads
		// checked with its right drawable shown.
		assertEquals("0", text(activity, R.id.filter_min_price));
		assertEquals("10000", text(activity, R.id.filter_max_price));
		assertEquals("Studio", text(activity, R.id.filter_num_bedrooms));
		assertEquals("1", text(activity, R.id.filter_num_bathrooms));
		assertFalse(toggle(activity, R.id.filter_require_cats).isChecked());
		assertTrue(toggle(activity, R.id.filter_show_sublets).isChecked());
		assertNotNull(toggle(activity, R.id.filter_show_sublets).getCompoundDrawables()[2]);
	}
}
