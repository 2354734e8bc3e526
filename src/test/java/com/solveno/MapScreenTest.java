/*
 * Drives the map screen, ApartmentMapView, under Robolectric and checks it through its
 * MapFragment, found by fragment tag, and through the GoogleMap behind that fragment's child
 * SupportMapFragment. Each test starts the screen through launch, which builds and sets up the
 * activity, optionally from a saved-state bundle, and then calls settle. Marker state is read
 * through markerOf, which scans the fragment's listing-to-marker map by listing id. Tests that
 * change the solveno.server system property put the saved value back in a finally block, so later
 * launches in the run fetch as before.
 */
package com.solveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.solveno.listings.Listing;
import com.solveno.listings.ListingFetcher;
import com.solveno.listings.ListingFormatter;
import com.solveno.listings.PlaceholderListing;
import com.solveno.views.ApartmentMapView;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The map screen: markers, position, area search, device location, preview card, upsell. */
public class MapScreenTest extends AppTestBase {

	/**
	 * Looks the fragment up by tag string; a mismatch gives null, the cast of null passes, and
	 * callers then fail with NullPointerException on first use.
	 */
	static MapFragment mapFragment(ApartmentMapView activity) {
		return (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("com.solveno.views.ApartmentMapView.mapFragment");
	}

	static GoogleMap map(ApartmentMapView activity) {
		// getMapAsync hands the map to a callback, and the one-element array lets the lambda store
		// it; map[0] is still null on return unless the callback ran before getMapAsync returned.
		final GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) mapFragment(activity).getChildFragmentManager()
				.findFragmentByTag("com.solveno.FragmentMapView.supportMapFragment")).getMapAsync(m -> map[0] = m);
		return map[0];
	}

	static ApartmentMapView launch(Intent intent, Bundle state) {
		ActivityController<ApartmentMapView> controller = Robolectric.buildActivity(ApartmentMapView.class, intent);
		// A non-null bundle goes through setup(state), so the activity receives it as saved
		// instance state, as after a configuration change.
		ApartmentMapView activity = (state == null ? controller.setup() : controller.setup(state)).get();
		// The settle condition is that some dialog has been shown; upsellPageIsShownInADialog
		// reads ShadowDialog.getLatestDialog() right after launch.
		settle(() -> ShadowDialog.getLatestDialog() != null);
		return activity;
	}

	static ApartmentMapView launch() {
		return launch(new Intent(app(), ApartmentMapView.class), null);
	}

	static Marker markerOf(ApartmentMapView activity, String id) {
		// Linear scan keyed on Listing.getId(); it returns null when no listing has that id, and
		// icon() then throws NullPointerException.
		for (Object entry : mapFragment(activity).listingMarkers.entrySet()) {
			java.util.Map.Entry e = (java.util.Map.Entry) entry;
			if (((Listing) e.getKey()).getId().equals(id)) {
				return (Marker) e.getValue();
			}
		}
		return null;
	}

	static int icon(ApartmentMapView activity, String id) {
		return markerOf(activity, id).getIcon().resourceId;
	}

	static String closedServer() throws Exception {
		// Port 0 lets the system pick a free port, and try-with-resources closes the socket before
		// the URL is used, so a request there finds nothing listening.
		try (ServerSocket socket = new ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort();
		}
	}

	@Test
	public void mapShowsTheActiveListingsAsColouredMarkers() {
		app().favoriteListingsStore.add(new PlaceholderListing("102"));
		app().seenListingsStore.add(new PlaceholderListing("103"));
		ApartmentMapView activity = launch();

		// Both counts must be 11: one marker per loaded listing in the fragment's map, and the
		// same number on the GoogleMap itself.
		assertEquals(11, mapFragment(activity).listingMarkers.size());
		assertEquals(11, map(activity).a.getMarkers().size());
		// Colour follows stored state: favorited 102 is green and seen 103 is gray, while 101 and
		// 104, stored in neither, stay yellow and red.
		assertEquals(R.drawable.marker_green, icon(activity, "102"));
		assertEquals(R.drawable.marker_gray, icon(activity, "103"));
		assertEquals(R.drawable.marker_yellow, icon(activity, "101"));
		assertEquals(R.drawable.marker_red, icon(activity, "104"));
		// After the load the pull-to-refresh spinner is off and the refresh button stays visible.
		assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.solveno_activity)).isRefreshing());
		assertEquals(View.VISIBLE, mapFragment(activity).refreshButton.getVisibility());
	}

	@Test
	public void failedFetchShowsTheMessageForTheNetworkState() throws Exception {
		ApartmentMapView activity = launch();
		// The old value is kept so the finally block can put it back.
		String server = System.getProperty("solveno.server");
		System.setProperty("solveno.server", closedServer());
		try {
			mapFragment(activity).refreshButton.performClick();
			settle();
			// A refused connection while the network is up gives the message that blames the
			// listings server.
			assertEquals("We can't seem to get listings from Flatfinder. Please try again in a few minutes.", snackbarText(activity));

			ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
			// With the shadow reporting a disconnected Wi-Fi network, the same kind of failure
			// gives the connectivity message instead.
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
			mapFragment(activity).refreshButton.performClick();
			settle();
			assertEquals("We can't seem to reach the internet right now. Do you have a good connection?", snackbarText(activity));
			assertEquals(View.VISIBLE, mapFragment(activity).refreshButton.getVisibility());
			// The failed refresh leaves no markers, and the refresh button stays visible.
			assertTrue(mapFragment(activity).listingMarkers.isEmpty());

			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			try (ServerSocket silent = new ServerSocket(0)) { // takes the request, never answers: the read times out
				System.setProperty("solveno.server", "http://127.0.0.1:" + silent.getLocalPort());
				mapFragment(activity).refreshButton.performClick();
				// settle runs while the silent socket is still open, so the request is accepted
				// and left unanswered rather than refused.
				settle();
			}
			// A read timeout with the network back up is reported with the same server message as
			// a refused connection.
			assertEquals("We can't seem to get listings from Flatfinder. Please try again in a few minutes.", snackbarText(activity));
		} finally {
			System.setProperty("solveno.server", server);
		}
	}

	static String snackbarText(ApartmentMapView activity) {
		// Reads the design library's snackbar text view; if none is in the hierarchy, findViewById
		// gives null and this throws.
		return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
	}

	@Test
	public void mapPositionIsKeptInTheStateAndInPreferences() {
		// Built without launch so the controller stays at hand for saveInstanceState.
		ActivityController<ApartmentMapView> controller = Robolectric.buildActivity(ApartmentMapView.class).setup();
		settle();
		ApartmentMapView activity = controller.get();
		// Listings come from the fragment's marker-to-listing map, so they are the objects the
		// fragment itself holds.
		Listing listing = (Listing) mapFragment(activity).markerListings.get(markerOf(activity, "105"));
		Listing other = (Listing) mapFragment(activity).markerListings.get(markerOf(activity, "108"));
		mapFragment(activity).setSelectedListing(listing);
		CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(40.79, -73.96), 14);
		mapFragment(activity).moveMap(camera);
		settle();
		Bundle state = new Bundle();
		// saveInstanceState fills the bundle that the recreated activity below is set up with.
		controller.saveInstanceState(state);

		ApartmentMapView recreated = launch(new Intent(app(), ApartmentMapView.class), state);
		assertEquals(camera, mapFragment(recreated).cameraPosition);
		assertEquals(listing, mapFragment(recreated).selectedListing);

		// A plain launch with no bundle must still bring back the same camera and selection, so
		// both are also kept outside the activity's saved state.
		ApartmentMapView restarted = launch();
		assertEquals(camera, mapFragment(restarted).cameraPosition);
		assertEquals(listing, mapFragment(restarted).selectedListing);

		// A listing in the intent overrides the stored position: the camera centres on it at zoom
		// 12 and it becomes the selection.
		Intent withListing = new Intent(app(), ApartmentMapView.class).putExtra("com.solveno.views.ApartmentMapView.selectedListing", other);
		ApartmentMapView fromListing = launch(withListing, null);
		assertEquals(CameraPosition.fromLatLngZoom(other.getLatLng(), 12), mapFragment(fromListing).cameraPosition);
		assertEquals(other, mapFragment(fromListing).selectedListing);

		// Latitude, longitude and zoom extras give exactly that camera and leave nothing selected.
		Intent withPlace = new Intent(app(), ApartmentMapView.class).putExtra("com.solveno.FragmentMapView.latitude", 40.7)
				.putExtra("com.solveno.FragmentMapView.longitude", -74.0).putExtra("com.solveno.FragmentMapView.zoom", 11f);
		ApartmentMapView fromPlace = launch(withPlace, null);
		assertEquals(CameraPosition.fromLatLngZoom(new LatLng(40.7, -74.0), 11), mapFragment(fromPlace).cameraPosition);
		assertNull(mapFragment(fromPlace).selectedListing);
	}

	@Test
	public void movingTheCameraSearchesTheVisibleArea() {
		ApartmentMapView activity = launch();
		MapFragment fragment = mapFragment(activity);
		GoogleMap map = map(activity);
		Listing studio = (Listing) fragment.markerListings.get(markerOf(activity, "103"));

		// After zooming to 17 on listing 103, the area search narrows the app filter's bounding
		// box, so fewer than 11 markers remain, 103 among them, and each one matches the filter.
		fragment.moveMap(CameraPosition.fromLatLngZoom(studio.getLatLng(), 17));
		settle();
		assertEquals(map.b().a().f, app().filterCollection.getFilter().boundingBox);
		assertTrue(fragment.listingMarkers.containsKey(studio));
		assertTrue(fragment.listingMarkers.size() < 11);
		for (Object listing : fragment.listingMarkers.keySet()) {
			assertTrue(app().filterCollection.getFilter().matches((Listing) listing));
		}
		assertEquals("Refresh Listings", fragment.refreshButton.getText().toString());

		fragment.moveMap(CameraPosition.fromLatLngZoom(studio.getLatLng(), 4));
		settle();
		// At zoom 4 the area fails ListingFetcher.isSmallArea, so the button asks to zoom in and
		// all 11 markers are shown.
		assertFalse(ListingFetcher.isSmallArea(app().filterCollection.getFilter()));
		assertEquals("Zoom In For Listings", fragment.refreshButton.getText().toString());
		assertEquals(11, fragment.listingMarkers.size());
		// Clicking the zoom-in button moves the camera to zoom 12 over the same target, and the
		// button goes back to offering a refresh.
		fragment.refreshButton.performClick();
		settle();
		assertEquals(CameraPosition.fromLatLngZoom(studio.getLatLng(), 12), map.a());
		assertEquals("Refresh Listings", fragment.refreshButton.getText().toString());

		// A refresh clears the collection's listings at once, before settle, and the fetch then
		// fills in all 11 again.
		fragment.refreshButton.performClick();
		assertTrue(app().filterCollection.listings.isEmpty());
		settle();
		assertEquals(11, app().filterCollection.listings.size());
	}

	@Test
	public void deviceLocationMovesTheMapWhenNothingElseGivesAPosition() {
		ApartmentMapView activity = launch();
		assertTrue(app().locationFetcher.apiClient.e());
		// A GPS fix stamped with the current wall-clock and elapsed-realtime times, fed in through
		// the shadow location manager.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(40.75);
		location.setLongitude(-73.99);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		settle();
		// With no bundle and no position extras, the fix becomes the fragment's camera at zoom 12
		// and the map's target.
		assertEquals(CameraPosition.fromLatLngZoom(new LatLng(40.75, -73.99), 12), mapFragment(activity).cameraPosition);
		assertEquals(new LatLng(40.75, -73.99), map(activity).a().target);
	}

	@Test
	public void markerClickOpensThePreviewCard() {
		ApartmentMapView activity = launch();
		MapFragment fragment = mapFragment(activity);
		Marker marker = markerOf(activity, "104");
		Listing listing = (Listing) fragment.markerListings.get(marker);
		// The marker click must be reported as handled, true.
		assertTrue(map(activity).a.markerClickListener.a(marker));
		settle();

		View card = fragment.getChildFragmentManager().findFragmentByTag("com.solveno.FragmentMapView.listingPreviewFragment").getView();
		// The card's title is ListingFormatter's summary with a spaced dash separator, and its
		// address line is the listing's address.
		assertEquals(ListingFormatter.formatListingSummary(listing, " - "),
				((TextView) card.findViewById(R.id.listing_preview_title)).getText().toString());
		assertEquals(listing.getAddress(), ((TextView) card.findViewById(R.id.listing_preview_address)).getText().toString());
		// The selected marker turns blue, and opening the card stores the listing as seen.
		assertEquals(R.drawable.marker_blue, marker.getIcon().resourceId);
		assertTrue(app().seenListingsStore.contains(listing));

		ImageView heart = (ImageView) card.findViewById(R.id.listing_preview_favorite);
		// Each tap on the heart flips the favorite state and swaps the heart drawable to match.
		heart.performClick();
		assertTrue(app().favoriteListingsStore.contains(listing));
		assertEquals(R.drawable.heart_full_icon, shadowOf(heart.getDrawable()).getCreatedFromResId());
		heart.performClick();
		assertFalse(app().favoriteListingsStore.contains(listing));
		assertEquals(R.drawable.heart_empty_icon, shadowOf(heart.getDrawable()).getCreatedFromResId());

		View touch = card.findViewById(R.id.fragment_listing_preview);
		// A 10-pixel drag over 50 ms counts as a tap and opens ActivityListing with the listing,
		// the map screen's class name as parent and the parent's extras.
		touch(touch, 50, 50, 50, 60);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityListing.class.getName(), opened.getComponent().getClassName());
		assertEquals(listing, opened.getSerializableExtra(ActivityListing.KEY_LISTING));
		assertEquals(ApartmentMapView.class.getCanonicalName(), opened.getStringExtra(ActivityListing.KEY_PARENT_ACTIVITY));
		assertTrue(opened.hasExtra(ActivityListing.KEY_PARENT_EXTRAS));

		// A 290-pixel downward move over 50 ms is a fling: it closes the card, clears the
		// selection and leaves the marker gray, since the listing is now seen.
		touch(touch, 50, 10, 50, 300);
		settle();
		assertEquals(0, previewCards(fragment));
		assertNull(fragment.selectedListing);
		assertEquals(R.drawable.marker_gray, marker.getIcon().resourceId);

		// A second marker click shows one card again, and the map-loaded callback removes it.
		map(activity).a.markerClickListener.a(marker);
		settle();
		assertEquals(1, previewCards(fragment));
		map(activity).a.mapLoadedListener.a();
		settle();
		assertEquals(0, previewCards(fragment));
	}

	static int previewCards(MapFragment fragment) {
		// Counts the views in the preview container; 0 means no card is showing.
		return ((ViewGroup) fragment.getView().findViewById(R.id.listing_preview_container)).getChildCount();
	}

	/** A press at (x1, y1) released at (x2, y2) 50 ms later: a tap when close, else a fling. */
	static void touch(View view, float x1, float y1, float x2, float y2) {
		// Advances the main looper's clock by a second, so this press starts well apart from any
		// earlier gesture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// One move event at the midpoint, 25 ms in; for example, a press at (50, 10) released at
		// (50, 300) passes through (50, 155).
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 25, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	@Test
	public void upsellPageIsShownInADialog() {
		ApartmentMapView activity = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
		// The dialog's custom view holds a WebView, and the data it last loaded must contain an h2
		// closing tag.
		assertTrue(shadowOf(page).getLastLoadData().data.contains("</h2>"));
		assertEquals("CANCEL", ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		android.widget.Button download = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("DOWNLOAD NOW", download.getText().toString());
		// DOWNLOAD NOW starts an ACTION_VIEW intent for a market: URI whose id parameter is
		// com.solveno.search.
		download.performClick();
		settle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
		assertEquals("com.solveno.search", store.getData().getQueryParameter("id"));

		// Counts the dialogs shown so far; a launch with the server base pointed at a path under
		// /nothing must add none.
		int shown = ShadowDialog.getShownDialogs().size();
		String server = System.getProperty("solveno.server");
		System.setProperty("solveno.server", server + "/nothing");
		try {
			launch();
		} finally {
			System.setProperty("solveno.server", server);
		}
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
