/*
 * Hosts the map fragment and decides where the map opens and which listing is selected.
 * handleIntent, run from onCreate and onNewIntent, takes the first source available in this order:
 * saved instance state, a listing passed in the intent, coordinates passed in the intent, values
 * stored in SharedPreferences, and finally the location client when nothing else is found.
 * onSaveInstanceState writes the same keys to both the Bundle and SharedPreferences, so a later
 * launch can reopen at that spot. Between onResume and onPause the activity is registered on the
 * event bus to receive fetch status updates, and onResume also makes the filter collection active.
 */
package com.solveno.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.solveno.ApplicationState;
import com.solveno.ListingSelectListener;
import com.solveno.MapFragment;
import com.solveno.R;
import com.solveno.b.LocationFetcher;
import com.solveno.listings.FetchStatusUpdate;
import com.solveno.listings.Listing;
import com.solveno.listings.ListingFormatter;

/**
 * The apartment viewing activity, hosting the map fragment.
 */
public class ApartmentMapView extends android.support.v7.app.AppCompatActivity implements ListingSelectListener {

    /**
     * Package-visible so the menu and upsell listeners in this package can reach the tracker and
     * the collections.
     */
    ApplicationState applicationState;

    private MapFragment mapFragment;

    private SwipeRefreshLayout swipeRefreshLayout;
    
    /**
     * Taken from ApplicationState.bus in onCreate; this activity is registered on it only between
     * onResume and onPause.
     */
    private com.squareup.otto.Bus bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        new UpsellTask(this).execute();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solveno);
        
        // The cast requires the application object to be an ApplicationState; otherwise it throws
        // ClassCastException.
        applicationState = (ApplicationState)getApplicationContext();
        bus = ApplicationState.bus;
        
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.solveno_activity);
        // Disabling stops the pull-to-refresh gesture, while setRefreshing in
        // onListingsFetchStatusChanged can still show the indicator.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
        
        // Looking up by tag reuses the fragment the FragmentManager restores after recreation, so
        // a second map fragment is not added on top.
        mapFragment = (MapFragment)getSupportFragmentManager().findFragmentByTag("com.solveno.views.ApartmentMapView.mapFragment");
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.solveno_activity, mapFragment, "com.solveno.views.ApartmentMapView.mapFragment").commit();
        }
        
        // Runs after mapFragment is assigned, because handleIntent calls setSelectedListing and
        // moveMap on it.
        handleIntent(getIntent(), savedInstanceState);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passing null skips the saved-state branch, so a new intent always decides the position.
        handleIntent(intent, null);
    }
    
    private void handleIntent(Intent intent, Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = getSharedPreferences("com.solveno.PreferencesMapView", Context.MODE_PRIVATE);

        // Restore camera position and selected bubble
        boolean restoredState = false;
        MapViewState state = new MapViewState(this);

        // If we're recreating, prefer saved activity state over incoming intent state.
        if (savedInstanceState != null) {
            restoredState = true;
            
            double lat = savedInstanceState.getDouble("com.solveno.FragmentMapView.latitude");
            double lng = savedInstanceState.getDouble("com.solveno.FragmentMapView.longitude");
            float zoom = savedInstanceState.getFloat("com.solveno.FragmentMapView.zoom");
            state.cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(lat, lng), zoom);
            
            // May be null when nothing was selected, in which case no selection is applied below.
            state.selectedListing = (Listing)savedInstanceState.getSerializable("com.solveno.views.ApartmentMapView.selectedListing");
        }
        
        if (!restoredState) {
            // If a specific listing is included, always use that listing.
            if (intent.getSerializableExtra("com.solveno.views.ApartmentMapView.selectedListing") != null) {
                restoredState = true;
                
                state.selectedListing = (Listing)intent.getSerializableExtra("com.solveno.views.ApartmentMapView.selectedListing");
                // Centres on the listing at zoom 12; setting restoredState also skips the
                // coordinate and preferences fallbacks.
                state.cameraPosition = CameraPosition.fromLatLngZoom(state.selectedListing.getLatLng(), 12);
            }
            
            if (!restoredState) {
                // If the map position was explicitly included, use that
                if (intent.getDoubleExtra("com.solveno.FragmentMapView.latitude", 999999) != 999999) {
                    restoredState = true;
                    
                    state.selectedListing = null;
                    // The fallback longitude and zoom here apply only when the intent carries a
                    // latitude without them.
                    state.cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(intent.getDoubleExtra("com.solveno.FragmentMapView.latitude", 40.7828), intent.getDoubleExtra("com.solveno.FragmentMapView.longitude", -73.9874)), intent.getFloatExtra("com.solveno.FragmentMapView.zoom", 12));
                }
                
                if (!restoredState) {
                    // If no saved state, attempt to restore map state from shared preferences.
                    if (sharedPreferences.contains("com.solveno.FragmentMapView.latitude")) {
                        restoredState = true;
                        
                        // Coordinates are kept as strings because SharedPreferences has no double
                        // type; onSaveInstanceState writes them by string concatenation.
                        double lat = Double.parseDouble(sharedPreferences.getString("com.solveno.FragmentMapView.latitude", "40.7828"));
                        double lng = Double.parseDouble(sharedPreferences.getString("com.solveno.FragmentMapView.longitude", "-73.9874"));
                        float zoom = sharedPreferences.getFloat("com.solveno.FragmentMapView.zoom", 12);
                        state.cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(lat, lng), zoom);
                        
                        // deserializeListing returns null on bad data, so a corrupt stored listing
                        // leaves nothing selected.
                        state.selectedListing =  sharedPreferences.contains("com.solveno.views.ApartmentMapView.selectedListing") ? ListingFormatter.deserializeListing(sharedPreferences.getString("com.solveno.views.ApartmentMapView.selectedListing", "")) : null;
                    }
                    
                    if (!restoredState) {
                        // Didn't restore any camera position, so start the location client if it is idle
                        state.selectedListing = null;
                        state.cameraPosition = null;
                        LocationFetcher locationFetcher = applicationState.locationFetcher;
                        if (!locationFetcher.apiClient.e() && !locationFetcher.apiClient.d()) {
                            locationFetcher.apiClient.b();
                        }
                    }
                }
            }
        }

        // Values are applied only when chosen; with both null the fragment keeps its own camera.
        if (state.selectedListing != null) {
            mapFragment.setSelectedListing(state.selectedListing);
        }
        if (state.cameraPosition != null) {
            mapFragment.moveMap(state.cameraPosition);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Makes the filter collection active again only when a different collection is active, so
        // an unchanged one is not reset.
        if (!applicationState.activeCollection.equals(applicationState.filterCollection)) {
            applicationState.setActiveListingCollection(applicationState.filterCollection);    
        }
        
        // Registering here and unregistering in onPause keeps bus events from reaching a paused
        // activity.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Otto throws IllegalArgumentException when unregistering an object that is not
            // registered; that case is ignored.
            bus.unregister(this);
        }
        catch(IllegalArgumentException e) {}
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Save the map state instance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reads the fragment's camera position directly; it must be non-null or the next line
        // throws.
        CameraPosition mCameraPosition = mapFragment.cameraPosition;
        outState.putDouble("com.solveno.FragmentMapView.latitude", mCameraPosition.target.latitude);
        outState.putDouble("com.solveno.FragmentMapView.longitude", mCameraPosition.target.longitude);
        outState.putFloat("com.solveno.FragmentMapView.zoom", mCameraPosition.zoom);
        
        Listing listing = mapFragment.selectedListing;
        // The Bundle keeps the listing as a Serializable object, while the preferences below keep
        // a base64 string of it.
        outState.putSerializable("com.solveno.views.ApartmentMapView.selectedListing", listing);
        
        SharedPreferences.Editor editor = getSharedPreferences("com.solveno.PreferencesMapView", Context.MODE_PRIVATE).edit();
        // Concatenation yields Double.toString text, which handleIntent parses back with
        // Double.parseDouble.
        editor.putString("com.solveno.FragmentMapView.latitude", "" + mCameraPosition.target.latitude);
        editor.putString("com.solveno.FragmentMapView.longitude", "" + mCameraPosition.target.longitude);
        editor.putFloat("com.solveno.FragmentMapView.zoom", mCameraPosition.zoom);
        editor.putString("com.solveno.views.ApartmentMapView.selectedListing", ListingFormatter.serializeListing(listing));
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_solveno, menu);

        // Each listener receives this activity twice, as the activity to start from and as the
        // intent's context.
        menu.findItem(R.id.action_search).setOnMenuItemClickListener(new SearchMenuClickListener(this, this));
        menu.findItem(R.id.action_favorites).setOnMenuItemClickListener(new FavoritesMenuClickListener(this, this));
        menu.findItem(R.id.action_filter).setOnMenuItemClickListener(new FilterMenuClickListener(this, this));


        return true;
    }
    
    @com.squareup.otto.Subscribe
    public void onListingsFetchStatusChanged(FetchStatusUpdate status) {
        if (status.isStillActive()) {
            // The refresh indicator shows while status.success is true and hides otherwise.
            swipeRefreshLayout.setRefreshing(status.success);
            if (status.errorMessage != null) {
                View rootView = findViewById(android.R.id.content);
                if (rootView != null) {
                    // The message is shown whenever errorMessage is set, independent of success,
                    // anchored to the content root view.
                    Snackbar.make(rootView, status.errorMessage, Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onListingSelected(Listing listing) {
    }

}
