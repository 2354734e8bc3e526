/*
 * Drives the favourites list screen the way the map reaches it: favourites are stored as
 * placeholder ids, the map's menu item records an intent, and the list activity is built from that
 * intent and waited on until its rows appear. The tests then check the rows fetched by id, a row
 * opening the detail screen, the heart on each row, the share email built from every row, and the
 * scroll position kept across a recreate.
 */
package com.solveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solveno.listings.Listing;
import com.solveno.listings.PlaceholderListing;
import com.solveno.views.ApartmentMapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavoritesListTest extends AppTestBase {

	/**
	 * Extra key inside the detail intent's parent extras that names the collection the list shows.
	 */
	static final String MAP_COLLECTION = "com.solveno.views.ApartmentMapView.activeListingCollection";

	/** Favourites as a restarted app holds them: ids only, the last one added first. */
	static void favorites(String... ids) {
		for (String id : ids) {
			// A placeholder carries only the id, so the list screen has to fetch the rest, which
			// is why openFromMap waits on the row count.
			app().favoriteListingsStore.add(new PlaceholderListing(id));
		}
	}

	static Toolbar toolbar(android.app.Activity activity) {
		return (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
	}

	/** The map's favourites menu item, and the list screen started with the intent it sends. */
	static ActivityController<ActivityListView> openFromMap(int rows) {
		ApartmentMapView map = Robolectric.buildActivity(ApartmentMapView.class).setup().get();
		settle();
		// Under Robolectric the menu action only records the intent it starts; that intent is read
		// back and used to build the list activity.
		toolbar(map).getMenu().performIdentifierAction(R.id.action_favorites, 0);
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(ActivityListView.class.getName(), intent.getComponent().getClassName());
		ActivityController<ActivityListView> controller = Robolectric.buildActivity(ActivityListView.class, intent).setup();
		// Rows appear only after the fetch by id returns, so the wait is on an exact row count; a
		// wrong count runs settle to its time limit, and the asserts after it fail.
		settle(() -> list(controller.get()).getChildCount() == rows);
		return controller;
	}

	static ListView list(ActivityListView activity) {
		return (ListView) activity.findViewById(R.id.list_view_list);
	}

	static String title(View row) {
		return ((TextView) row.findViewById(R.id.listing_preview_title)).getText().toString();
	}

	@Test
	public void favouritesMenuListsTheFavouritesFetchedByIdAndARowOpensTheDetail() {
		// Favourites are added as 101, 104 and 106, and the list shows the newest first, so row 0
		// is 106, row 1 is 104 and row 2 is 101.
		favorites("101", "104", "106");
		ActivityListView activity = openFromMap(3).get();

		assertEquals("Favorite Listings (3)", activity.getTitle().toString());
		ListView list = list(activity);
		assertEquals("$6,500 - 4 Beds / 3 Baths", title(list.getChildAt(0)));
		assertEquals("201 E 69th St, New York", ((TextView) list.getChildAt(1).findViewById(R.id.listing_preview_address)).getText().toString());
		assertEquals("$3,200 - 1 Bed / 1 Bath", title(list.getChildAt(2)));

		// Position 1 holds 104; the click must start the detail screen with that listing and tell
		// it to return to this list with the favourites collection.
		assertTrue(list.performItemClick(list.getChildAt(1), 1, 1));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityListing.class.getName(), detail.getComponent().getClassName());
		assertEquals("104", ((Listing) detail.getSerializableExtra(ActivityListing.KEY_LISTING)).getId());
		assertEquals(ActivityListView.class.getCanonicalName(), detail.getStringExtra(ActivityListing.KEY_PARENT_ACTIVITY));
		assertEquals("LOCAL_COLLECTION_FAVORITE", detail.getBundleExtra(ActivityListing.KEY_PARENT_EXTRAS).getString(MAP_COLLECTION));
	}

	static int icon(View row) {
		// Reads the drawable resource the heart image was created from, so the icon can be
		// compared with resource ids.
		return shadowOf(((ImageView) row.findViewById(R.id.listing_preview_favorite)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aRowsHeartRemovesAndAddsTheFavourite() {
		favorites("104", "106");
		ListView list = list(openFromMap(2).get());
		View row = list.getChildAt(0);
		Listing listing = (Listing) list.getItemAtPosition(0);
		// A listed favourite starts with a full heart; each click flips both its place in the
		// store and the icon.
		assertEquals(R.drawable.heart_full_icon, icon(row));

		row.findViewById(R.id.listing_preview_favorite).performClick();
		assertFalse(app().favoriteListingsStore.contains(listing));
		assertEquals(R.drawable.heart_empty_icon, icon(row));
		row.findViewById(R.id.listing_preview_favorite).performClick();
		assertTrue(app().favoriteListingsStore.contains(listing));
		assertEquals(R.drawable.heart_full_icon, icon(row));
	}

	@Test
	public void shareMenuBuildsOneEmailOfAllRows() {
		favorites("101", "106");
		ActivityListView activity = openFromMap(2).get();
		toolbar(activity).getMenu().performIdentifierAction(R.id.action_email_list, 0);

		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("message/rfc822", share.getType());
		assertEquals("[Nestly] I want to share \"Favorite Listings\" with you! (2 listings)", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the start of the body is checked: rows appear in list order, 106 and then 101, each
		// with its title line, address and link, followed by a separator.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out my collection \"Favorite Listings\" from RentRadar (2 listings)\n"
				+ "\n1. $6,500 - 4 Beds / 3 Baths\n250 W 100th St, New York\nhttps://www.listings.example/show.php?id=106&source=4&src=android\n"
				+ "\n2. $3,200 - 1 Bed / 1 Bath\n212 W 79th St, New York\nhttps://www.listings.example/show.php?id=101&source=101&src=android\n"
				+ "\n---\n"));
	}

	@Test
	public void rotationKeepsTheScrollPosition() {
		// There are six favourites, but openFromMap(4) waits for four children, since a ListView
		// holds child views only for the rows it lays out.
		favorites("101", "102", "103", "104", "105", "106");
		ActivityController<ActivityListView> controller = openFromMap(4);
		// Puts item 2 at the top, shifted 30 pixels up; both the position and the offset must come
		// back after the recreate.
		list(controller.get()).setSelectionFromTop(2, -30);
		settle();

		controller.recreate();
		// The recreated activity fetches again, so the wait is for any rows before the position is
		// read.
		settle(() -> list(controller.get()).getChildCount() > 0);
		ListView list = list(controller.get());
		assertEquals("Favorite Listings (6)", controller.get().getTitle().toString());
		assertEquals(2, list.getFirstVisiblePosition());
		assertEquals(-30, list.getChildAt(0).getTop());
	}
}
