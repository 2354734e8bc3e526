/*
 * Holds a set of optional listing criteria and decides whether a given Listing passes all of them.
 * fromPreferences builds a filter from values stored in SharedPreferences, and matches applies
 * each criterion in turn, returning false at the first one that fails. A null field or a false
 * flag means that criterion is skipped. equals, hashCode and toString all cover the same fields,
 * so two filters built from unchanged preferences compare equal. The fields are public and
 * mutable, and clone copies only their references.
 */
package com.solveno.listings;

import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Encapsulates a query for user-specified listing filters.
 */
public final class ListingFilter implements Cloneable {

    /**
     * Keys to fetch data from SharedPreferences.
     */
    static String prefMinPrice = "com.solveno.ListingFilter.PREFERENCE_MIN_PRICE";
    static String prefMaxPrice = "com.solveno.ListingFilter.PREFERENCE_MAX_PRICE";
    /**
     * Holds the lowest bedroom count wanted; fromPreferences turns it into every count from that
     * value up to 24.
     */
    static String prefNumBedrooms = "com.solveno.ListingFilter.PREFERENCE_MIN_BEDROOMS";
    static String prefMinFullBathrooms = "com.solveno.ListingFilter.PREFERENCE_MIN_FULL_BATHROOMS";
    static String prefRequireCats = "com.solveno.ListingFilter.PREFERENCE_REQUIRE_CATS";
    static String prefRequireDogs = "com.solveno.ListingFilter.PREFERENCE_REQUIRE_DOGS";
    static String prefApartmentTypeFullLease = "com.solveno.ListingFilter.PREFERENCE_APARTMENT_TYPE_FULL_LEASE";
    static String prefApartmentTypeSublet = "com.solveno.ListingFilter.PREFERENCE_APARTMENT_TYPE_SUBLET";
    static String prefApartmentTypeRoom = "com.solveno.ListingFilter.PREFERENCE_APARTMENT_TYPE_ROOM";
    static String prefApartmentTypeVacation = "com.solveno.ListingFilter.PREFERENCE_APARTMENT_TYPE_VACATION";

    /**
     * Per-source toggles; fromPreferences treats a missing key as enabled, so with no stored
     * choices every source is included.
     */
    static String prefListingSourcePadlister = "com.solveno.ListingFilter.PREFERENCE_LISTING_SOURCE_PADLISTER";
    static String prefListingSourceApartmentSearch = "com.solveno.ListingFilter.PREFERENCE_LISTING_SOURCE_APARTMENT_SEARCH";
    static String prefListingSourceAirbnb = "com.solveno.ListingFilter.PREFERENCE_LISTING_SOURCE_AIRBNB";
    static String prefListingSourceForRent = "com.solveno.ListingFilter.PREFERENCE_LISTING_SOURCE_FOR_RENT";
    static String prefListingSourceHomesuite = "com.solveno.ListingFilter.PREFERENCE_LISTING_SOURCE_HOMESUITE";
    static String prefListingSourceKijiji = "com.solveno.ListingFilter.PREFERENCE_LISTING_SOURCE_KIJIJI";
    static String prefListingSourceOtherSources = "com.solveno.ListingFilter.PREFERENCE_LISTING_SOURCE_OTHER_SOURCES";
    
    /** Explicit list of listing ids to show */
    public List<String> requiredListingIds = null;
    /** The bounding box to constrain query to */
    public LatLngBounds boundingBox = null;
    /** Price range */
    public ComparableRange<Integer> priceRange = null;
    /** Number of bedrooms collection */
    public Collection<Integer> numBedrooms = null;
    /** Range of the number of full bathrooms */
    public ComparableRange<Integer> numFullBathrooms = null;
    /** Whether or not a cat is required */
    public boolean catsRequired = false;
    /** Whether or not a dog is required */
    public boolean dogsRequired = false;
    /** Apartment lease types */
    public Collection<ApartmentType> apartmentTypes = null;
    /** Listing sources */
    public Collection<ListingSource> listingSources = null;
    
    /**
     * Generates a rules filter based on shared preferences.
     */
    public static ListingFilter fromPreferences(SharedPreferences sharedPreferences) {
        ListingFilter f = new ListingFilter();
        
        // Both bounds are inclusive, so with the defaults a price of 10000 passes and 10001 does
        // not.
        f.priceRange = new ComparableRange<Integer>(sharedPreferences.getInt(prefMinPrice, 0), sharedPreferences.getInt(prefMaxPrice, 10000));
        // Only a minimum is stored; the null upper bound leaves the bathroom count unbounded
        // above.
        f.numFullBathrooms = new ComparableRange<Integer>(sharedPreferences.getInt(prefMinFullBathrooms, 0), null);
        f.catsRequired = sharedPreferences.getBoolean(prefRequireCats, false);
        f.dogsRequired = sharedPreferences.getBoolean(prefRequireDogs, false);
        
        ArrayList<Integer> nbs = new ArrayList<Integer>();
        // Builds an explicit list of accepted counts: a stored minimum of 2 gives [2, 3, ..., 24],
        // while a minimum of 25 or more gives an empty list that no bedroom count can match.
        for (int i = sharedPreferences.getInt(prefNumBedrooms, 0); i < 25; ++i) {
            nbs.add(i);
        }
        f.numBedrooms = nbs;
        
        ArrayList<ApartmentType> aptTypes = new ArrayList<ApartmentType>();
        // Each type defaults to enabled; if all four are turned off the list is empty rather than
        // null, so matches rejects every listing.
        if (sharedPreferences.getBoolean(prefApartmentTypeFullLease, true)) { aptTypes.add(ApartmentType.FULL_LEASE); }
        if (sharedPreferences.getBoolean(prefApartmentTypeSublet, true)) { aptTypes.add(ApartmentType.SUBLET); }
        if (sharedPreferences.getBoolean(prefApartmentTypeRoom, true)) { aptTypes.add(ApartmentType.ROOM); }
        if (sharedPreferences.getBoolean(prefApartmentTypeVacation, true)) { aptTypes.add(ApartmentType.VACATION); }
        f.apartmentTypes = aptTypes;

        ArrayList<ListingSource> listingSources = new ArrayList<ListingSource>();
        if (sharedPreferences.getBoolean(prefListingSourcePadlister, true)) { listingSources.add(ListingSource.PADLISTER); }
        if (sharedPreferences.getBoolean(prefListingSourceApartmentSearch, true)) { listingSources.add(ListingSource.APARTMENT_SEARCH); }
        if (sharedPreferences.getBoolean(prefListingSourceAirbnb, true)) { listingSources.add(ListingSource.AIRBNB); }
        if (sharedPreferences.getBoolean(prefListingSourceForRent, true)) { listingSources.add(ListingSource.FOR_RENT); }
        if (sharedPreferences.getBoolean(prefListingSourceHomesuite, true)) { listingSources.add(ListingSource.HOMESUITE); }
        if (sharedPreferences.getBoolean(prefListingSourceKijiji, true)) { listingSources.add(ListingSource.KIJIJI); }
        if (sharedPreferences.getBoolean(prefListingSourceOtherSources, true)) { listingSources.add(ListingSource.OTHER_SOURCES); }
        f.listingSources = listingSources;
        
        return f;
    }
    
    public String toString() {
        return "<ListingFilter requiredListingIds=" + this.getRequiredListingIds() + ", boundingBox=" + this.boundingBox + ", priceRange=" + this.priceRange + ", numBedrooms=" + this.numBedrooms + ", numFullBathrooms=" + this.numFullBathrooms + ", requireCats=" + this.catsRequired + ", requireDogs=" + this.dogsRequired + ", apartmentTypes=" + this.apartmentTypes + ", listingSources=" + this.listingSources + ">";
    }
    
    /**
     * Object.clone copies field values, so the copy shares the same lists, ranges and bounds with
     * this filter; changing a collection through one shows in the other, while reassigning a field
     * does not.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {

        }
        // Because the class implements Cloneable, super.clone does not throw here, so o holds the
        // copy rather than null.
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) { return false; }
        if (o == this) { return true; }
        if (!(o instanceof ListingFilter)) { return false; }
        
        ListingFilter l = (ListingFilter)o;
        
        // Compares every field that toString prints; objectsEqual treats two nulls as equal and
        // otherwise defers to the first value's equals.
        return objectsEqual(getRequiredListingIds(), l.getRequiredListingIds()) &&
               objectsEqual(boundingBox, l.boundingBox) &&
               objectsEqual(priceRange, l.priceRange) &&
               objectsEqual(numBedrooms, l.numBedrooms) &&
               objectsEqual(numFullBathrooms, l.numFullBathrooms) &&
               catsRequired == l.catsRequired &&
               dogsRequired == l.dogsRequired &&
               objectsEqual(apartmentTypes, l.apartmentTypes) &&
               objectsEqual(listingSources, l.listingSources);
    }
    
    private static boolean objectsEqual(Object a, Object b) {
        return (a == null) ? b == null : a.equals(b);
    }
    
    @Override
    public int hashCode() {
        // Derives the hash from toString, which prints the same fields that equals compares.
        return toString().hashCode();
    }
    
    public boolean matches(Listing listing) {
        // An id list, when set, is an extra requirement: the listing must be in it and must still
        // pass every later check.
        if (getRequiredListingIds() != null && !getRequiredListingIds().contains(listing.getId())) {
            return false;
        }

        if (boundingBox != null) {
            LatLngBounds bounds = boundingBox;
            LatLng latLng = listing.getLatLng();
            double latitude = latLng.latitude;
            boolean inBounds;
            // Latitude is a plain inclusive interval between the southwest and northeast corners,
            // with no wrapping.
            if (bounds.southwest.latitude <= latitude && latitude <= bounds.northeast.latitude) {
                double longitude = latLng.longitude;
                // The longitude span may wrap around the antimeridian
                if (bounds.southwest.longitude <= bounds.northeast.longitude) {
                    inBounds = bounds.southwest.longitude <= longitude && longitude <= bounds.northeast.longitude;
                } else {
                    // When the southwest longitude is greater than the northeast one, the box
                    // crosses the antimeridian and either side passes: with 170 and -170,
                    // longitudes 175 and -175 pass while 0 fails.
                    inBounds = bounds.southwest.longitude <= longitude || longitude <= bounds.northeast.longitude;
                }
            } else {
                inBounds = false;
            }
            if (!inBounds) {
                return false;
            }
        }

        // The price range is tested against the listing's price.
        if (priceRange != null && !priceRange.contains(listing.getPrice()) ) {
            return false;
        }

        // Uses Collection.contains, so the bedroom count must equal one of the listed values
        // rather than fall inside a range.
        if (numBedrooms != null && !numBedrooms.contains(listing.getBedrooms())) {
            return false;
        }

        if (catsRequired && !listing.allowsCats()) {
            return false;
        }

        if (dogsRequired && !listing.allowsDogs()) {
            return false;
        }

        // An empty collection rejects every listing here, whereas a null one skips the check.
        if (apartmentTypes != null && !apartmentTypes.contains(listing.getLeaseType())) {
            return false;
        }

        if (listingSources != null && !listingSources.contains(listing.getSource())) {
            return false;
        }

        // A count of zero or less is treated as one, so with the default minimum of 0 every
        // listing passes, and a minimum of 2 rejects listings whose count is zero or missing.
        int numBathrooms = (listing.getBathrooms() > 0) ? listing.getBathrooms() : 1;
        if (numFullBathrooms != null && !numFullBathrooms.contains(numBathrooms)) {
            return false;
        }

        return true;
    }

    /**
     * @return Defensive copy of array of required IDs.
     */
    public List<String> getRequiredListingIds() {
        // Returns a fresh copy on each call, so callers cannot change requiredListingIds through it.
        return (requiredListingIds == null) ? null : new ArrayList<String>(requiredListingIds);
    }

    public ComparableRange<Integer> getNumBedroomsRange() {
        // Reduces the collection to its smallest and largest values, so [2, ..., 24] becomes
        // <2-24>; an empty collection makes Collections.min throw NoSuchElementException.
        return (numBedrooms == null) ? null : new ComparableRange<Integer>(Collections.min(numBedrooms), Collections.max(numBedrooms));
    }
}
