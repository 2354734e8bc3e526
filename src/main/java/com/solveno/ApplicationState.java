/*
 * Holds process-wide state: the shared Otto bus, three listing collections with their backing
 * stores, search history, a location fetcher, and a Volley request queue with an image loader.
 * onCreate builds all of these once and makes the search-results collection active. Screens look
 * up collections by name through getListingCollection, which reapplies the stores' filters so
 * results reflect current favorites and seen listings. Changing the active collection posts an
 * event. The two producers replay the latest active collection and fetch status to each subscriber
 * as it registers. Icons are rendered from SVG at a requested dp size, with bitmap fallbacks.
 */
package com.solveno;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;
import com.solveno.listings.FetchStatusUpdate;
import com.solveno.listings.ListingCollection;
import com.solveno.listings.ListingFilter;
import com.solveno.listings.ListingOrderComparator;

import java.util.ArrayList;
import java.util.Date;

public class ApplicationState extends Application {

	/**
	 * Static so activities reach it without a context. ThreadEnforcer.MAIN requires every post and
	 * registration to happen on the main thread.
	 */
	public static Bus bus = new Bus(ThreadEnforcer.MAIN);

	com.android.volley.toolbox.ImageLoader imageLoader;
	private ListingCollection seenCollection;
	private ListingCollection favoriteCollection;
	public ListingCollection activeCollection;
	public ListingCollection filterCollection;
	com.solveno.b.SearchHistory searchHistory;
	public com.google.android.gms.analytics.s tracker;
	public com.solveno.b.LocationFetcher locationFetcher;
	com.solveno.b.ListingHistory seenListingsStore;
	com.solveno.b.ListingHistory favoriteListingsStore;
	private com.android.volley.RequestQueue requestQueue;
	private FetchStatusUpdate listingsFetchStatus;

	public final ListingCollection getFavoriteCollection() {
		// The filter is rebuilt from the favorites store on each call, so listings favorited since
		// the last call are included.
		favoriteCollection.setFilter(favoriteListingsStore.toFilter());
		return favoriteCollection;
	}

	public final ListingCollection getListingCollection(String name) {
		// Names are checked in the order filter, favorites, seen. The favorites and seen filters
		// are refreshed even when the name doesn't match them.
		if (name.equals(filterCollection.name)) {
			return filterCollection;
		} else {
			ListingCollection favorites = getFavoriteCollection();
			if (name.equals(favorites.name)) {
				return favorites;
			}
			seenCollection.setFilter(seenListingsStore.toFilter());
			if (name.equals(seenCollection.name)) {
				return seenCollection;
			} else {
				try {
					// Any other name falls back to the favorites collection.
					throw new RuntimeException("Could not get listing collection with id: " + name);
				} catch (RuntimeException e) {
					com.b.a.a_2.a(e);
					return getFavoriteCollection();
				}
			}
		}
	}

	@Override
	public void onCreate() {
		Log.d("OnCreate", "ApplicationState.onCreate called: " + new Date());
		super.onCreate();

		 a.a.a.a.f.a(this, new com.b.a.a_2());
		
		tracker = com.google.android.gms.analytics.j.a(this).b();

		Thread.UncaughtExceptionHandler myHandler = new com.google.android.gms.analytics.i(tracker,
				Thread.getDefaultUncaughtExceptionHandler(), this);
		((com.google.android.gms.analytics.i) myHandler).b = new com.solveno.a.ExceptionDescriber(
				this, new ArrayList<String>());
		// Installed as the default handler for uncaught exceptions on all threads.
		Thread.setDefaultUncaughtExceptionHandler(myHandler);

		// Cleared before this object is passed to bus.register. produceListingsFetchStatusChangedEvent
		// therefore returns null until onListingsFetchStatusChanged stores an update.
		listingsFetchStatus = null;
		bus.register(this);

		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());

		// Prepare the ImageLoader
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        // Room for three full-screen ARGB_8888 frames at 4 bytes per pixel. For example, a 1080 x
        // 1920 screen gives 1080*1920*4*3 = 24,883,200 bytes.
        int cacheBytes = ((metrics.widthPixels * metrics.heightPixels * 4)*3);

		imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue, new BitmapCache(cacheBytes));

		locationFetcher = new com.solveno.b.LocationFetcher(this);
		searchHistory = new com.solveno.b.SearchHistory(this);

		// Load stores of seen and saved listings
		seenListingsStore = new com.solveno.b.ListingHistory(this, 1, 100);
		ListingOrderComparator seenOrder = new ListingOrderComparator();
		seenCollection = new ListingCollection(this, "LOCAL_COLLECTION_SEEN", "Seen Listings", 100,
				seenOrder);

		favoriteListingsStore = new com.solveno.b.ListingHistory(this, 2, 500);
		ListingOrderComparator originalOrder = new ListingOrderComparator();
		favoriteCollection = new ListingCollection(this, "LOCAL_COLLECTION_FAVORITE",
				"Favorite Listings", 500, originalOrder);

		filterCollection = new ListingCollection(this, "LOCAL_COLLECTION_FILTER", "Search Results");
		SharedPreferences prefs = getSharedPreferences("com.solveno.PreferencesFilter",
				Context.MODE_PRIVATE);
		// The filter is restored from a private preferences file, and the collection gets an
		// editor on that same file.
		filterCollection.setFilter(ListingFilter.fromPreferences(prefs));
		filterCollection.prefsEditor = prefs.edit();

		Log.d("ApplicationState.onCreate", "About to set active listing collection to: " + filterCollection);
		// Search results are the active collection at startup. This call posts the first
		// active-collection event.
		setActiveListingCollection(filterCollection);
	}

	public final void setActiveListingCollection(ListingCollection collection) {
		Log.d("ApplicationState.onCreate", "setActiveListingCollection(" + collection + ")");
		activeCollection = collection;
		// Subscribers registered now rebuild at once. Later subscribers get the same collection
		// from the producer when they register.
		bus.post(new ActiveListingCollectionEvent(this, collection));
	}
	
	@Subscribe
	public void onListingsFetchStatusChanged(FetchStatusUpdate event) {
		// Only the latest update is kept, for the producer below to replay.
		listingsFetchStatus = event;
	}
	
	@Produce
	public FetchStatusUpdate produceListingsFetchStatusChangedEvent() {
		return listingsFetchStatus;
	}

	@Produce
	public ActiveListingCollectionEvent produceActiveListingCollectionChangedEvent() {
		Log.d("Otto", "ApplicationState.produceActiveListingCollectionChangedEvent: " + activeCollection);
		// Built fresh on every call from the current field, so it always reflects the last
		// setActiveListingCollection.
		return new ActiveListingCollectionEvent(this, activeCollection);
	}

	public final int dpToPx(int dp) {
	    float density = getResources().getDisplayMetrics().density;
	    // The result is truncated toward zero. For example, 24 dp at density 2.625 gives 63 px,
	    // and at density 1.5 gives 36 px.
	    return (int) (dp * density);
	}
	
	public final Drawable getIconDrawable(int dp, int svgid, int fallbackid) {
		// Icons are square, with the same dp value used for width and height.
		return createIconDrawable(dp, dp, svgid, fallbackid);
	}
	
	private Drawable createIconDrawable(int dpwidth, int dpheight, int svgid, int fallbackid) {
		int pxwidth = dpToPx(dpwidth);
		int pxheight = dpToPx(dpheight);
		// Only SVGParseException falls back to the bitmap. Any other exception reaches the caller.
		try {
			Bitmap bitmap = Bitmap.createBitmap(pxwidth, pxheight, Bitmap.Config.ARGB_8888);
			Canvas bitmapBuilder = new Canvas(bitmap);
			SVG svg = SVG.getFromResource(this, svgid);
			// The SVG document size is set to the bitmap's pixel size, so the drawing fills the
			// whole bitmap whatever its own declared size.
			svg.setDocumentWidth((float) pxwidth);
			svg.setDocumentHeight((float) pxheight);
			svg.renderToCanvas(bitmapBuilder);
			return new BitmapDrawable(getResources(), bitmap);
		} catch (SVGParseException e) {
			Log.d("ApartmentMapView.onCreate", "Could not load svg: " + e);
			// Load fallback image
			int fallbackwidth = dpToPx(dpwidth);
			int fallbackheight = dpToPx(dpheight);
			Bitmap fallbackimage = BitmapFactory.decodeResource(getResources(), fallbackid);
			// The fallback bitmap is scaled to the same pixel size as the SVG path, without
			// filtering.
			return new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(fallbackimage, fallbackwidth, fallbackheight, false));
		}
	}
	
	public final boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // True only when an active network exists and reports connected. No network at all gives
	    // false.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
