/*
 * Hosts a Google map inside a child SupportMapFragment, mirrors the active listing collection as
 * markers, and swaps a ListingPreviewFragment in and out for the selected listing. Work that needs
 * the map goes through getMapAsync callbacks (MapReadyCallback, CameraMoveCallback,
 * SelectListingCallback, SetListingsCallback), which call back into the methods here. Camera
 * position and selection wait in fields until onStart replays them. Bus events for listing changes
 * and fetch status arrive between onStart and onStop. The hosting activity must implement
 * ListingSelectListener, which is told of every shown preview.
 */
package com.solveno;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.solveno.b.LocationEvent;
import com.solveno.listings.FetchStatusUpdate;
import com.solveno.listings.Listing;
import com.solveno.listings.ListingCollection;
import com.solveno.listings.ListingCollectionUpdate;
import com.solveno.listings.ListingFetcher;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Map of listing markers plus a preview card for the selected one. markerListings and
 * listingMarkers are inverse maps that must hold the same pairs; only addMarker and removeMarker
 * change them, apart from the clear in onDestroyView().
 */
public final class MapFragment extends Fragment
{

    public MapFragment()
    {
        // The default camera is these coordinates at zoom 12, until moveMap or a location event
        // replaces it.
        cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(40.7828D, -73.9874D), 12F);
    }

    public static MapFragment newInstance()
    {
        MapFragment mapfragment = new MapFragment();
        // An empty argument bundle is attached so getArguments() is non-null.
        mapfragment.setArguments(new Bundle());
        return mapfragment;
    }

    void setInitialMapState(GoogleMap googlemap)
    {
        // A selection stored before the map existed is shown first, before any map listener is
        // attached.
        if(selectedListing != null)
            {
                showListingPreview(selectedListing, googlemap);
            }
        // A SecurityException from this first map call is ignored, so the rest of the setup still
        // runs.
        try
        {
            try
            {
                googlemap.a.c(true);
            }
            catch(RemoteException remoteexception)
            {
                throw new RuntimeRemoteException(remoteexception);
            }
        }
        catch(SecurityException securityexception)
        {
        }
        // NullInfoWindowAdapter, CameraPositionListener, MarkerClickListener and MapLoadedListener
        // are each wrapped and registered with the map in turn, and all of them hold this
        // fragment.
        NullInfoWindowAdapter infoadapter = new NullInfoWindowAdapter(this, getActivity());
        try
        {
            googlemap.a.a(new com.google.android.gms.maps.e(googlemap, infoadapter));
        }
        catch(RemoteException remoteexception)
        {
            throw new RuntimeRemoteException(remoteexception);
        }
        CameraPositionListener camerapositionlistener = new CameraPositionListener(this, googlemap);
        try
        {
            googlemap.a.a(new com.google.android.gms.maps.f(googlemap, camerapositionlistener));
        }
        catch(RemoteException remoteexception)
        {
            throw new RuntimeRemoteException(remoteexception);
        }
        MarkerClickListener markerclicklistener = new MarkerClickListener(this, googlemap);
        try
        {
            googlemap.a.a(new com.google.android.gms.maps.d(googlemap, markerclicklistener));
        }
        catch(RemoteException remoteexception)
        {
            throw new RuntimeRemoteException(remoteexception);
        }
        MapLoadedListener maploadedlistener = new MapLoadedListener(this);
        try
        {
            googlemap.a.a(new com.google.android.gms.maps.g(googlemap, maploadedlistener));
        }
        catch(RemoteException remoteexception)
        {
            throw new RuntimeRemoteException(remoteexception);
        }
    }

    void updateRefreshButton(GoogleMap googlemap)
    {
        // The decision rests on the active collection's filter. Outside a small area the button
        // offers to zoom in (blue); otherwise it offers to refresh (dark gray). Each case gets its
        // own click listener.
        if(!ListingFetcher.isSmallArea(appState.activeCollection.getFilter()))
            {
                refreshButton.setText("Zoom In For Listings");
                refreshButton.setBackgroundColor(Color.BLUE);
                refreshButton.setOnClickListener(new ZoomToListingsClickListener(this, googlemap));
            }
        else
            {
                refreshButton.setText("Refresh Listings");
                refreshButton.setBackgroundColor(Color.DKGRAY);
                refreshButton.setOnClickListener(new RefreshListingsClickListener(this));
            }
    }

    void showListingPreview(Listing listing, GoogleMap googlemap)
    {
        // firstView is true only when no preview was open, so only that preview's transaction is
        // put on the back stack. Later swaps between previews add no entries.
        boolean firstView = false;
        if(selectedListing == null)
            {
                firstView = true;
            }
        // Hiding restores the old marker's icon, or drops the marker if its listing has left the
        // collection. It also removes the old preview and clears selectedListing, which is why the
        // flag is read first.
        hideListingPreview();

        selectedListing = listing;
        // selectMarker looks the marker up by selectedListing rather than by its argument, so the
        // field must be set first.
        selectMarker(selectedListing, googlemap);
        ListingPreviewFragment fragment = new ListingPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("listing", listing);
        fragment.setArguments(bundle);
        previewFragment = fragment;

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if(firstView == true)
            {
                fragmentTransaction.addToBackStack(null);
            }
        fragmentTransaction.add(R.id.listing_preview_container, previewFragment, "com.solveno.FragmentMapView.listingPreviewFragment");
        fragmentTransaction.commit();
        // Once recorded as seen, the listing's marker turns gray when it is later deselected,
        // unless the listing is a favorite.
        appState.seenListingsStore.add(selectedListing);
        listener.onListingSelected(selectedListing);
    }

    final void hideListingPreview()
    {
        boolean activityGone;
        // isDestroyed exists only from API 17, so on older versions only isFinishing is checked.
        // While the activity is finishing or destroyed, nothing changes, not even selectedListing.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                activityGone = getActivity().isDestroyed();
            }
        else
            {
                activityGone = false;
            }
        if(!getActivity().isFinishing() && !activityGone)
            {
                Marker marker;

                if(selectedListing == null)
                    {
                        marker = null;
                    }
                else
                    {
                        marker = (Marker) listingMarkers.get(selectedListing);
                    }
                if(marker != null)
                    {
                        ListingCollection listingcollection;

                        listingcollection = appState.activeCollection;
                        // A selected listing still in the active collection gets its normal icon
                        // back. One that has dropped out was kept on the map only while selected,
                        // so its marker is now removed.
                        if(listingcollection.listings.contains(selectedListing))
                            {
                                marker.setIcon(markerIconFor((Listing) markerListings.get(marker)));
                            }
                        else
                            {
                                removeMarker(selectedListing);
                            }
                    }
                selectedListing = null;
                if(previewFragment != null)
                    {
                        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                        fragmentTransaction.remove(previewFragment);
                        fragmentTransaction.commit();
                        previewFragment = null;
                    }
            }
    }

    final void selectMarker(Listing listing, GoogleMap googlemap)
    {
        // addMarker does nothing for a listing that already has a marker, so a selection outside
        // the current collection still gets one.
        addMarker(listing, googlemap);
        Marker marker = (Marker) listingMarkers.get(selectedListing);
        marker.setIcon(BitmapDescriptorFactory.fromResource(com.solveno.R.drawable.marker_blue));
        try
        {
            marker.a.g();
        }
        catch(RemoteException remoteexception)
        {
            throw new RuntimeRemoteException(remoteexception);
        }
    }

    /**
     * Before the map fragment exists the position is only stored, and onStart() replays it.
     */
    public final void moveMap(CameraPosition cameraposition)
    {
        if(mapFragment == null)
            {
                cameraPosition = cameraposition;
            }
        else
            {
                mapFragment.getMapAsync(new CameraMoveCallback(this, cameraposition));
            }
    }

    /**
     * Same deferral as moveMap: the selection is stored now and replayed by onStart().
     */
    public final void setSelectedListing(Listing listing)
    {
        if(mapFragment == null)
            {
                selectedListing = listing;
            }
        else
            {
                mapFragment.getMapAsync(new SelectListingCallback(this, listing));
            }
    }

    @Subscribe
    public final void onUserLocationChanged(LocationEvent locationevent)
    {
        // Each location event re-centres the map on that position at zoom 12, deferred like any
        // other moveMap call.
        moveMap(CameraPosition.fromLatLngZoom(locationevent.position, 12F));
    }

    private void checkMarkerCounts()
    {
        try
        {
            // A size mismatch between the two maps is raised and caught at once. It is only passed
            // to com.b.a.a_2.a and never stops the caller.
            if(markerListings.size() != listingMarkers.size())
                {
                    throw new RuntimeException((new StringBuilder("markerListings.size (")).append(markerListings.size()).append(") != listingMarkers.size (").append(listingMarkers.size()).append(")").toString());
                }
        }
        catch (Exception ex)
        {
            com.b.a.a_2.a(ex);
        }
    }

    final void addMarker(Listing listing, GoogleMap googlemap)
    {
        // Because the map is keyed by listing, a listing already on the map is not added twice,
        // and both maps are written together.
        if(!listingMarkers.containsKey(listing))
            {
                LatLng latlng = new LatLng(listing.getLatLng().latitude, listing.getLatLng().longitude);

                MarkerOptions markeroptions = new MarkerOptions();
                markeroptions.position = latlng;
                markeroptions.icon = markerIconFor(listing);
                Marker marker = googlemap.addMarker(markeroptions);
                markerListings.put(marker, listing);
                listingMarkers.put(listing, marker);
                checkMarkerCounts();
            }
    }

    void removeMarker(Listing listing)
    {
        // Callers pass only listings that have a marker: SetListingsCallback iterates the keys,
        // and hideListingPreview checks the marker first. Both entries are dropped before the
        // marker's own remote call.
        Marker marker = (Marker) listingMarkers.get(listing);
        listingMarkers.remove(listing);
        markerListings.remove(marker);
        try
        {
            marker.a.a();
        }
        catch(RemoteException remoteexception)
        {
            throw new RuntimeRemoteException(remoteexception);
        }
        checkMarkerCounts();
    }

    @Subscribe
    public final void onListingsFetchStatusChanged(FetchStatusUpdate fetchstatusupdate)
    {
        // Only events whose isStillActive() holds count. A successful fetch hides the button and
        // anything else shows it; the null check covers events that
        // arrive before the button is built.
        if(fetchstatusupdate.isStillActive())
            {
                if(refreshButton != null)
                    {
                        refreshButton.setVisibility(fetchstatusupdate.success ? View.INVISIBLE : View.VISIBLE);
                    }
            }
    }

    @Subscribe
    public final void onActiveListingCollectionChanged(ActiveListingCollectionEvent activelistingcollectionevent)
    {
        // This handler and onListingsChanged both pass the event's listings to setListings, and
        // ignore events whose isStillActive() is false.
        if(activelistingcollectionevent.isStillActive())
            {
                setListings(activelistingcollectionevent.listings);
            }
    }

    @Subscribe
    public final void onListingsChanged(ListingCollectionUpdate listingcollectionupdate)
    {
        if(listingcollectionupdate.isStillActive())
            {
                setListings(listingcollectionupdate.listings);
            }
    }

    private void setListings(Collection collection)
    {
        // mapFragment is set in onCreateView, before onStart registers for the events that lead
        // here. The marker diff runs in SetListingsCallback once the map is ready.
        mapFragment.getMapAsync(new SetListingsCallback(this, collection));
    }

    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The marker maps are created once per fragment instance and are only emptied in
        // onDestroyView.
        markerListings = new HashMap();
        listingMarkers = new HashMap();
        appState = (ApplicationState)getActivity().getApplicationContext();
        bus = ApplicationState.bus;
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        RelativeLayout layout = (RelativeLayout)layoutinflater.inflate(com.solveno.R.layout.fragment_map_view, viewgroup, false);
        // After recreation, the child fragments are found again by tag rather than added twice.
        // Only a missing map fragment is created.
        previewFragment = (ListingPreviewFragment)getChildFragmentManager().findFragmentByTag("com.solveno.FragmentMapView.listingPreviewFragment");
        mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentByTag("com.solveno.FragmentMapView.supportMapFragment");
        if(mapFragment == null)
            {
                mapFragment = SupportMapFragment.newInstance();
                getChildFragmentManager().beginTransaction().add(R.id.map_container, mapFragment, "com.solveno.FragmentMapView.supportMapFragment").commit();
            }
        mapFragment.getMapAsync(new MapReadyCallback(this, viewgroup, layout));
        return layout;
    }

    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // If the activity does not implement ListingSelectListener, attaching fails with a
            // ClassCastException that names the activity.
            listener = (ListingSelectListener)activity;
        }
        catch(ClassCastException classcastexception)
        {
            throw new ClassCastException((new StringBuilder()).append(activity.toString()).append(" must implement OnListingSelectedListener").toString());
        }
    }

    public final void onStart()
    {
        super.onStart();
        bus.register(this);
        // The view exists by now, so mapFragment is set and both calls take their async branches,
        // replaying the stored camera and selection onto the map.
        moveMap(cameraPosition);
        setSelectedListing(selectedListing);
    }

    /**
     * Unregisters from the bus; an IllegalArgumentException from unregister(this) is ignored.
     */
    public final void onStop()
    {
        super.onStop();
        try
        {
            bus.unregister(this);
        }
        catch(IllegalArgumentException illegalargumentexception)
        {
        }
    }

    public final void onDestroyView()
    {
        super.onDestroyView();
        // Both maps are cleared together, which keeps their sizes equal, and the selection is
        // dropped so the next view starts with none.
        listingMarkers.clear();
        markerListings.clear();
        selectedListing = null;
    }

    /**
     * Icon priority is favorite green, then seen gray, then a source id of exactly "101" yellow, else
     * red. The selected listing is made blue separately in selectMarker.
     */
    private BitmapDescriptor markerIconFor(Listing listing)
    {
        // Example: a listing that is both seen and from source "101" gets gray, because seen is
        // checked before the source id.
        return appState.favoriteListingsStore.contains(listing) ? BitmapDescriptorFactory.fromResource(com.solveno.R.drawable.marker_green) : appState.seenListingsStore.contains(listing) ? BitmapDescriptorFactory.fromResource(com.solveno.R.drawable.marker_gray) : listing.getSourceId().equals("101") ? BitmapDescriptorFactory.fromResource(com.solveno.R.drawable.marker_yellow) : BitmapDescriptorFactory.fromResource(com.solveno.R.drawable.marker_red);
    }

    /**
     * The callbacks also write these fields. refreshButton stays null until MapReadyCallback
     * creates it.
     */
    public Listing selectedListing;
    public CameraPosition cameraPosition;
    TextView refreshButton;
    private SupportMapFragment mapFragment;
    ApplicationState appState;
    private ListingSelectListener listener;
    private Bus bus;
    Map markerListings;
    Map listingMarkers;
    private ListingPreviewFragment previewFragment;
}
