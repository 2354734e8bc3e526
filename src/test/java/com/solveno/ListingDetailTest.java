/*
 * Tests the listing detail screen with listings fetched from the listing server: fetch adds a
 * placeholder favourite so that the favourites collection loads the listing into the cache, then
 * removes the placeholder, and intent builds the start intent with the listing and its parent
 * screen. The tests check the shown fields and the photo pager, the call, email, map and original
 * buttons, a listing without photos on a device without telephony, the favourite and share menu
 * items, and up navigation, along with a start that lacks one of its extras.
 */
package com.solveno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solveno.listings.Listing;
import com.solveno.listings.ListingCache;
import com.solveno.listings.PlaceholderListing;
import com.solveno.views.ApartmentMapView;

import java.util.Arrays;
import java.util.HashSet;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ListingDetailTest extends AppTestBase {

	/**
	 * Parent extras key that names the collection; the up intent has to carry it back.
	 */
	static final String MAP_COLLECTION = "com.solveno.views.ApartmentMapView.activeListingCollection";

	/** Fetches one listing by id from the server, through the favourites collection, and leaves it out of the favourites. */
	static Listing fetch(final String id) {
		PlaceholderListing placeholder = new PlaceholderListing(id);
		app().favoriteListingsStore.add(placeholder);
		// Asking for the favourites collection starts the fetch of the placeholder's id, and
		// settle waits until the cache holds that id.
		app().getFavoriteCollection();
		settle(() -> ListingCache.containsId(id));
		// Taking the placeholder out again leaves the listing out of the favourites, so the detail
		// screen starts with an empty heart.
		app().favoriteListingsStore.remove(placeholder);
		return ListingCache.getListing(id);
	}

	static Intent intent(Listing listing) {
		Bundle parentExtras = new Bundle();
		parentExtras.putString(MAP_COLLECTION, "LOCAL_COLLECTION_FAVORITE");
		return new Intent(app(), ActivityListing.class).putExtra(ActivityListing.KEY_LISTING, listing)
				.putExtra(ActivityListing.KEY_PARENT_ACTIVITY, ActivityListView.class.getCanonicalName())
				.putExtra(ActivityListing.KEY_PARENT_EXTRAS, parentExtras);
	}

	static ActivityListing open(Intent intent) {
		ActivityListing activity = Robolectric.buildActivity(ActivityListing.class, intent).setup().get();
		settle();
		return activity;
	}

	/** A feature of the device, as both of PackageManager's look-ups report it (a device lists some features always). */
	static void device(String feature) {
		FeatureInfo info = new FeatureInfo();
		info.name = feature;
		// The added FeatureInfo is what getSystemAvailableFeatures lists, and setSystemFeature is
		// what hasSystemFeature answers from.
		shadowOf(app().getPackageManager()).addSystemAvailableFeature(info);
		shadowOf(app().getPackageManager()).setSystemFeature(feature, true);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Intent click(Activity activity, int id) {
		// performClick returns true only when a click listener ran; the intent is null when
		// nothing was started, as the call without telephony shows.
		assertTrue(activity.findViewById(id).performClick());
		return shadowOf(activity).getNextStartedActivity();
	}

	static Menu menu(Activity activity) {
		return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
	}

	static int heart(Menu menu) {
		// The menu icon is compared by the drawable resource it was created from.
		return shadowOf(menu.findItem(R.id.action_filter_keep).getIcon()).getCreatedFromResId();
	}

	static String daysAgo(long seconds) {
		// Whole days between now and a time given in seconds, with integer division; 2.9 days, for
		// example, gives '2 days ago'.
		return (System.currentTimeMillis() / 1000 - seconds) / 86400 + " days ago";
	}

	@Test
	public void detailShowsTheListingAndItsPhotos() {
		ActivityListing activity = open(intent(fetch("106")));

		assertEquals("$6,500 - 4 Beds / 3 Baths", activity.getTitle().toString());
		assertEquals("$6,500", text(activity, R.id.listing_price));
		assertEquals(" 4 Beds", text(activity, R.id.listing_num_bedrooms));
		assertEquals(" 3 Baths", text(activity, R.id.listing_num_bathrooms));
		assertEquals("Allows dogs", text(activity, R.id.listing_allows_pets));
		assertEquals("Updated " + daysAgo(1714250000) + " (Added " + daysAgo(1713000000) + ")", text(activity, R.id.listing_updated));
		assertEquals("Source: ForRent", text(activity, R.id.listing_source));
		assertEquals("Four-bedroom duplex with three baths and a private terrace. Contact us to schedule a viewing.\nNo broker fee.",
				text(activity, R.id.listing_description));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.listing_images);
		// Two photos give two pages labelled 1/2 and 2/2; the labels come from the pager's
		// children, whose order is not fixed, so they are compared as a set.
		assertEquals(2, pager.getAdapter().getCount());
		HashSet<String> pages = new HashSet<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(((TextView) pager.getChildAt(i).findViewById(R.id.image_carousel_page_num)).getText().toString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("1/2", "2/2")), pages);
		assertEquals(View.GONE, activity.findViewById(R.id.listing_gallery_placeholder).getVisibility());

		// A swipe on the gallery turns the photo page (the street view lies beneath the pager).
		View gallery = activity.findViewById(R.id.listing_gallery);
		// Eleven events 10 ms apart, from a down at x 250 through moves of 20 px each to an up at
		// x 50, make a 200 px swipe to the left.
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			gallery.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 250 - i * 20, 100, 0));
		}
		settle();
		assertEquals(1, pager.getCurrentItem());

		pager = (ViewPager) open(intent(fetch("104"))).findViewById(R.id.listing_images);
		// A ViewPager keeps one page on each side of the current one by default, so after the jump
		// only two children are left.
		pager.setCurrentItem(2, false); // the first photo leaves the pager
		settle();
		assertEquals(2, pager.getChildCount());
	}

	@Test
	public void buttonsCallEmailAndOpenTheMapAndTheOriginal() {
		// With telephony present, the call button must start ACTION_CALL with the listing's
		// number.
		device("android.hardware.telephony");
		Listing listing = fetch("106");
		ActivityListing activity = open(intent(listing));

		Intent call = click(activity, R.id.listing_call);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:2125550106"), call.getData());

		Intent email = click(activity, R.id.listing_email);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] {"rent106@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("[Nestly] Inquiry about $6,500 - 4 Beds / 3 Baths (250 W 100th St, New York)",
				email.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only a piece of the body is checked: the title line, the address and the listing link.
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("$6,500 - 4 Beds / 3 Baths\n250 W 100th St, New York\n"
				+ "https://www.listings.example/show.php?id=106&source=4&src=android\n"));

		Intent map = click(activity, R.id.listing_show_on_map);
		assertEquals(ApartmentMapView.class.getName(), map.getComponent().getClassName());
		// The map intent carries the listing itself as the selected listing.
		assertEquals(listing, map.getSerializableExtra("com.solveno.views.ApartmentMapView.selectedListing"));

		Intent original = click(activity, R.id.listing_view_original);
		assertEquals(Intent.ACTION_VIEW, original.getAction());
		assertEquals(Uri.parse("http://listings.example.com/listing/106"), original.getData());
	}

	@Test
	public void listingWithoutPhotosShowsStreetViewAndCallShowsTheContactWithoutTelephony() {
		device("android.hardware.touchscreen"); // no telephony
		ActivityListing activity = open(intent(fetch("103")));

		// Listing 103 shows Studio, hides the pets line, and its updated line has only the added
		// part.
		assertEquals(" Studio", text(activity, R.id.listing_num_bedrooms));
		assertEquals(View.GONE, activity.findViewById(R.id.listing_allows_pets).getVisibility());
		assertEquals("Added " + daysAgo(1714200000), text(activity, R.id.listing_updated));
		assertEquals(View.GONE, activity.findViewById(R.id.listing_images).getVisibility());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.listing_street_view).isVisible());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.listing_gallery_placeholder).getVisibility());
		assertEquals("Preview unavailable for this listing", text(activity, R.id.listing_gallery_placeholder_text));
		assertFalse(activity.findViewById(R.id.listing_email).isEnabled());

		// Without telephony the call button starts nothing and shows the number and listing in a
		// dialog instead.
		assertNull(click(activity, R.id.listing_call));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("(212) 555-0103\n\n$1,850 - Studio / 1 Bath\n140 W 88th St, New York",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void favouriteMenuTogglesItsIconAndShareBuildsTheEmail() {
		Listing listing = fetch("106");
		ActivityListing activity = open(intent(listing));
		Menu menu = menu(activity);
		// fetch left the listing out of the favourites, so the heart starts empty; each menu
		// action flips both the store and the icon.
		assertEquals(R.drawable.heart_empty_icon, heart(menu));

		menu.performIdentifierAction(R.id.action_filter_keep, 0);
		assertTrue(app().favoriteListingsStore.contains(listing));
		assertEquals(R.drawable.heart_full_icon, heart(menu));
		menu.performIdentifierAction(R.id.action_filter_keep, 0);
		assertFalse(app().favoriteListingsStore.contains(listing));
		assertEquals(R.drawable.heart_empty_icon, heart(menu));

		menu.performIdentifierAction(R.id.action_email_listing, 0);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("message/rfc822", share.getType());
		assertEquals("[Nestly] Check out this listing: $6,500 - 4 Beds / 3 Baths (250 W 100th St, New York)",
				share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body opens with an intro line, then the listing's title, address and link, then a
		// separator.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out this listing from Nestly\n\n$6,500 - 4 Beds / 3 Baths\n"
				+ "250 W 100th St, New York\nhttps://www.listings.example/show.php?id=106&source=4&src=android\n\n---\n"));
	}

	@Test
	public void upGivesTheParentWithItsExtrasAndAStartWithoutThemFinishes() {
		Listing listing = fetch("101");
		ActivityListing activity = open(intent(listing));
		// The up intent names the parent class given in the start intent and carries its extras.
		Intent up = activity.getSupportParentActivityIntent();
		assertEquals(ActivityListView.class.getName(), up.getComponent().getClassName());
		assertEquals("LOCAL_COLLECTION_FAVORITE", up.getStringExtra(MAP_COLLECTION));

		// A null listing finishes the screen at start; so does a missing parent class or missing
		// parent extras, each removed on its own in the loop.
		assertTrue(open(intent(listing).putExtra(ActivityListing.KEY_LISTING, (Listing) null)).isFinishing());
		for (String key : new String[] {ActivityListing.KEY_PARENT_ACTIVITY, ActivityListing.KEY_PARENT_EXTRAS}) {
			Intent without = intent(listing);
			without.removeExtra(key);
			assertTrue(key, open(without).isFinishing());
		}
	}
}
