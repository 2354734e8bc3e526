/*
 * Read-only view of one rental listing: ids, position, price, room counts, contact details, pet
 * rules, lease type, source, dates and photos. Extending Serializable makes every implementation
 * serializable; ListingFetcher builds them as LegacyListing from server JSON and caches them by
 * getId.
 */
package com.solveno.listings;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.net.URL;
import java.util.Date;
import java.util.List;

/**
 * All required information for single listing.
 */
public interface Listing extends Serializable {
	
	public String getId();
	public String getSourceId();
	public LatLng getLatLng();
	public int getPrice();
	public int getBedrooms();
	public int getBathrooms();
	public String getEmail();
	public String getPhone();
	public Uri getPhoneUri();
	public Uri getOriginalUrl();
	public String getAddress();
	public String getDescription();
	public String getSourceName();
	public Date getCreatedDate();
	public Date getUpdatedDate();
	public boolean allowsCats();
	public boolean allowsDogs();
	public ApartmentType getLeaseType();
	public ListingSource getSource();
	public URL getImageUrl();
	List getPhotos();
	double getPriority();

}
