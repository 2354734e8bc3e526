/*
 * Shows the listings of one collection as a portrait list and keeps its scroll position when the
 * activity is recreated. The activity is registered on the shared bus only while resumed. On
 * registration the application's producer delivers the current active collection. Later
 * active-collection and listings events pass through isEventRelevant, and
 * onListingCollectionChanged then rebuilds the adapter and the title. An intent extra can pin the
 * screen to one named collection and make that collection the app's active one. The scroll state
 * saved in onSaveInstanceState is read back in onCreate and applied once, when that collection
 * next arrives.
 */
package com.solveno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.solveno.listings.CollectionUpdate;
import com.solveno.listings.ListingCollection;
import com.solveno.listings.ListingCollectionUpdate;

public class ActivityListView extends android.support.v7.app.AppCompatActivity {

	ApplicationState appState;
	private Bus bus;
	/**
	 * Collection named by the launching intent. Null means events for any collection are accepted.
	 */
	private ListingCollection activeCollection;
	private ListView listView;
	/**
	 * Scroll state carried across recreation. The id is cleared once the position has been
	 * restored, so later updates don't jump back to it.
	 */
	private String recentlyVisibleCollectionId = null;
	private int recentlyVisibleIndex = 0;
	private int recentlyVisibleTop = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		appState = (ApplicationState) getApplicationContext();
		bus = ApplicationState.bus;

		Intent intent = getIntent();
		// When the extra is present, the named collection becomes the app's active one. That posts
		// an event, but this activity is not registered until onResume, so it gets the collection
		// from the producer then.
		if (intent.getStringExtra("com.solveno.views.ApartmentMapView.activeListingCollection") != null) {
			activeCollection = appState.getListingCollection( intent.getStringExtra("com.solveno.views.ApartmentMapView.activeListingCollection"));
			Log.d("ActivityListView.onCreate", "Setting required collection = " + activeCollection);
			appState.setActiveListingCollection(activeCollection);
		}

		listView = (ListView) findViewById(R.id.list_view_list);
		listView.setOnItemClickListener(new ListingItemClickListener(this, this, intent));

		Log.d("Onscreenrotate", "savedInstanceState: " + savedInstanceState);
		if (savedInstanceState != null) {
			// Restored values wait here until the matching collection is delivered, because no
			// adapter exists yet.
			recentlyVisibleCollectionId = savedInstanceState.getString(KEY_RECENT_COLLECTION);
			recentlyVisibleIndex = savedInstanceState.getInt(KEY_RECENT_INDEX);
			recentlyVisibleTop = savedInstanceState.getInt(KEY_RECENT_TOP);
			Log.d("Onscreenrotate",
					"Restoring scroll view state: " + recentlyVisibleCollectionId + " and " + recentlyVisibleIndex);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_list_view, menu);
		menu.findItem(R.id.action_email_list).setOnMenuItemClickListener(new ShareFavoritesMenuListener(this));
		return true;
	}

	public final static String KEY_RECENT_COLLECTION = "com.solveno.ActivityListView.recentlyVisibleCollectionId";
	public final static String KEY_RECENT_INDEX = "com.solveno.ActivityListView.recentlyVisibleIndex";
	public final static String KEY_RECENT_TOP = "com.solveno.ActivityListView.recentlyVisibleTop";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d("Onscreenrotate", "Saving state: " + getListAdapter().listingRepository.name + " and " + listView.getFirstVisiblePosition());
		recentlyVisibleCollectionId = getListAdapter().listingRepository.name;
		recentlyVisibleIndex = listView.getFirstVisiblePosition();
		View listItemView = (View) listView.getChildAt(0);
		// Offset of the first visible row from the list's top padding. For example, a row scrolled
		// 30 px up past the padding gives -30, and setSelectionFromTop uses that to restore the
		// exact pixel position. It is 0 when the list has no rows.
		recentlyVisibleTop = (listItemView == null ? 0 : (listItemView.getTop() - listView.getPaddingTop()));
		
		outState.putString(KEY_RECENT_COLLECTION, recentlyVisibleCollectionId);
		outState.putInt(KEY_RECENT_INDEX, recentlyVisibleIndex);
		outState.putInt(KEY_RECENT_TOP, recentlyVisibleTop);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registering makes the bus call the application's producers, so the current active
		// collection is delivered immediately.
		bus.register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			bus.unregister(this);
		} catch (IllegalArgumentException e) {
			// Ok - if this activity was never registered
		}
	}

	final ListingPreviewAdapter getListAdapter() {
		return (ListingPreviewAdapter) listView.getAdapter();
	}

	private boolean isEventRelevant(CollectionUpdate event) {
		Log.d("Onscreenrotate", "isEventRelevant: active=" + event.isStillActive() + " required=" + activeCollection + " actual=" + event.collection);
		// Accepts the event when no collection is pinned or the pinned one matches, and only while
		// the event reports itself still active.
		return (activeCollection == null || activeCollection.equals(event.collection)) && event.isStillActive();
	}
	
	@Subscribe
	public void onListingCollectionChanged(ActiveListingCollectionEvent event) {
		if (isEventRelevant(event)) {
			// Each accepted event gets a fresh adapter. The title pairs label and count, e.g.
			// "Favorite Listings (12)".
			listView.setAdapter(new ListingPreviewAdapter(this, this, event.collection));
			setTitle(event.collection.label + " (" + event.collection.getSortedListings().size() + ")");
			// If there was a collection change, and this collection was visible recently, then scroll to the recent index
			if (this.recentlyVisibleCollectionId != null && recentlyVisibleCollectionId.equals(event.collection.name)) {
				this.listView.setSelectionFromTop(recentlyVisibleIndex, recentlyVisibleTop);
				this.recentlyVisibleCollectionId = null; 
				this.recentlyVisibleIndex = 0;
			}
		}
	}
	
	@Subscribe
	public void onListingsChanged(ListingCollectionUpdate event) {
		if (isEventRelevant(event)) {
			Log.d("Onscreenrotate", "ActivityListView.onListingsChanged fired with listings: " + event.collection.label);
			// Wraps the updated collection as an active-collection event so both paths share one
			// rebuild. The relevance check then runs again on the new event.
			onListingCollectionChanged(new ActiveListingCollectionEvent(appState, event.collection));
		}
	}
	
}
