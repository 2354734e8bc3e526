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
	
	/**
	 * ListingCollection keeps these in a HashSet, so equals and hashCode decide what counts as a
	 * duplicate.
	 */
	public String getId();
	public String getTitle();
	public LatLng getLatLng();
	public int getMinRent();
	public int getMaxRent();
	public int getBedrooms();
	public String getAddress();
	public String getCity();
	public Uri getUrl();
	public Uri getImageUrl();
	public String getPhone();
	public String getZip();
	public String getPropertyType();
	public Date getCreatedDate();
	public Date getUpdatedDate();
	public boolean allowsCats();
	public boolean allowsDogs();
	public ApartmentType getLeaseType();
	public ListingSource getSource();
	public URL getListingUrl();
	List getPhotos();
	double getPrice();

}
